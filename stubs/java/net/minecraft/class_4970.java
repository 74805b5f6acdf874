package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;

/** Stand-in for Minecraft's AbstractBlock (class_4970): block settings and the overridable block hooks. */
public abstract class class_4970 {
    final class_2251 settings;

    protected class_4970(class_2251 settings) {
        if (settings.key == null) throw new IllegalStateException("Block id not set");
        this.settings = settings;
    }

    protected abstract MapCodec<? extends class_2248> method_53969();

    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        // Like the game's settings codec (a unit of fresh settings): decoding builds the block from new settings.
        return new MapCodec<B>() {
            @Override public <T> DataResult<B> decode(DynamicOps<T> ops, Map<String, T> input) { return DataResult.success(factory.apply(new class_2251())); }
            @Override public <T> DataResult<Map<String, T>> encode(B value, DynamicOps<T> ops, Map<String, T> out) { return DataResult.success(out); }
        };
    }

    public abstract class_1792 method_8389();

    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_52423;
    }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    protected class_2680 method_9559(class_2680 state, class_4538 world, class_10225 tickView, class_2338 pos,
                                     class_2350 direction, class_2338 neighborPos, class_2680 neighborState, class_5819 random) {
        return state;
    }

    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {}

    /** Whether the state may stand at the position (placing it checks this). */
    boolean canPlaceAt(class_2680 state, class_1922 world, class_2338 pos) { return true; }

    /** A random tick of a block whose settings say it ticks randomly. */
    void randomTick(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {}

    protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {}

    /** Stand-in for AbstractBlock.Settings (class_4970$class_2251): what a block is built with. */
    public static class class_2251 {
        class_5321<class_2248> key;
        class_3620 mapColor = class_3620.CLEAR;
        boolean collidable = true;
        class_2498 soundGroup = class_2498.field_11544;
        ToIntFunction<class_2680> luminance = s -> 0;
        float hardness;
        float resistance;
        boolean toolRequired;
        boolean randomTicks;
        boolean opaque = true;
        boolean air;
        boolean replaceable;
        boolean dropsNothing;
        class_3619 pistonBehavior = class_3619.NORMAL;
        class_2766 instrument;
        class_3611 fluid;

        public class_2251() {}

        public static class_2251 method_9637() { return new class_2251(); }

        public static class_2251 method_9630(class_4970 block) {
            class_2251 s = new class_2251(), o = block.settings;
            s.mapColor = o.mapColor; s.collidable = o.collidable; s.soundGroup = o.soundGroup; s.luminance = o.luminance;
            s.hardness = o.hardness; s.resistance = o.resistance; s.toolRequired = o.toolRequired; s.randomTicks = o.randomTicks;
            s.opaque = o.opaque; s.air = o.air; s.replaceable = o.replaceable; s.dropsNothing = o.dropsNothing;
            s.pistonBehavior = o.pistonBehavior; s.instrument = o.instrument; s.fluid = o.fluid;
            return s;
        }

        public class_2251 method_63500(class_5321<class_2248> key) { this.key = key; return this; }
        public class_2251 method_31710(class_3620 color) { this.mapColor = color; return this; }
        public class_2251 method_9626(class_2498 group) { this.soundGroup = group; return this; }
        public class_2251 method_9631(ToIntFunction<class_2680> luminance) { this.luminance = luminance; return this; }
        public class_2251 method_9629(float hardness, float resistance) { this.hardness = hardness; this.resistance = Math.max(0.0f, resistance); return this; }
        public class_2251 method_9632(float strength) { return method_9629(strength, strength); }
        public class_2251 method_29292() { this.toolRequired = true; return this; }
        public class_2251 method_22488() { this.opaque = false; return this; }
        public class_2251 method_42327() { this.dropsNothing = true; return this; }
        public class_2251 method_50012(class_3619 behavior) { this.pistonBehavior = behavior; return this; }
        public class_2251 method_51368(class_2766 instrument) { this.instrument = instrument; return this; }

        class_2251 noCollision() { this.collidable = false; this.opaque = false; return this; }
        class_2251 ticksRandomly() { this.randomTicks = true; return this; }
        class_2251 replaceable() { this.replaceable = true; return this; }
        class_2251 air() { this.air = true; return noCollision().replaceable(); }
        class_2251 liquid(class_3611 fluid) { this.fluid = fluid; return noCollision().replaceable(); }
    }

    /** Stand-in for AbstractBlock.AbstractBlockState (class_4970$class_4971): a block with property values. */
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, java.util.Map<class_2769<?>, Comparable<?>> entries) { super(block, entries); }

        public class_2248 method_26204() { return owner; }
        public boolean method_27852(class_2248 block) { return owner == block; }
        public boolean method_26164(class_6862<class_2248> tag) { return owner.isInTag(tag); }
        public boolean method_26215() { return owner.settings.air; }
        public boolean method_45474() { return owner.settings.replaceable; }
        public float method_26214(class_1922 world, class_2338 pos) { return owner.settings.hardness; }
        public int method_26213() { return owner.settings.luminance.applyAsInt((class_2680) this); }

        /**
         * The fluid is worked out here from the settings' fluid and any waterlogged property. The
         * game instead asks the block itself, which gives empty unless the block overrides it.
         */
        public class_3610 method_26227() {
            if (owner.settings.fluid != null) return owner.settings.fluid.stillState();
            if (method_28498(class_2741.field_12508) && method_11654(class_2741.field_12508)) return class_3612.field_15910.stillState();
            return class_3612.EMPTY.stillState();
        }

        public class_265 method_26220(class_1922 world, class_2338 pos) {
            return owner.settings.collidable ? owner.method_9530((class_2680) this, world, pos, class_3726.ABSENT) : class_259.method_1073();
        }

        public boolean method_51367() {
            return owner.settings.collidable && !owner.settings.replaceable && !owner.settings.air;
        }

        public boolean method_26216() {
            return owner.settings.opaque && owner.settings.collidable && class_259.method_1077().equals(owner.method_9530((class_2680) this, null, null, class_3726.ABSENT));
        }
    }
}
