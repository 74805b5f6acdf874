package com.leo.huacas.world;

import com.leo.huacas.HuacasMod;
import com.leo.huacas.world.dungeons.MachuPicchuTerrain;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3195;
import net.minecraft.class_5742;
import net.minecraft.class_6872;
import net.minecraft.class_6880;
import net.minecraft.class_6908;
import net.minecraft.class_7059;
import net.minecraft.class_7151;
import net.minecraft.class_7924;

public class HuacaStructure extends class_3195 {
    public static final MapCodec<HuacaStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            method_42697(i), Dungeon.CODEC.fieldOf("dungeon").forGetter(s -> s.dungeon)
    ).apply(i, HuacaStructure::new));

    private final Dungeon dungeon;

    public HuacaStructure(class_3195.class_7302 settings, Dungeon dungeon) {
        super(settings);
        this.dungeon = dungeon;
    }

    // Minimum horizontal distance, in blocks, of a non-MP site from the world origin.
    public static final int MIN_FROM_ORIGIN = 500;

    @Override
    protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 ctx) {
        // An empty origin means this chunk holds no site.
        return origin(ctx, dungeon, ctx.comp_568())
                .map(origin -> new class_3195.class_7150(origin,
                        b -> b.method_35462(new HuacaPiece(dungeon, origin))));
    }

    static Optional<class_2338> origin(class_3195.class_7149 ctx, Dungeon dungeon, class_1923 chunk) {
        // Machu Picchu picks its origin through MpSite.
        if (dungeon == Dungeon.MACHU_PICCHU) return MpSite.origin(ctx, chunk);
        // Mode 0 here also applies the biome column check to every ordinary site.
        return origin(ctx, dungeon, chunk, 0, ctx.comp_570());
    }

    // Machu Picchu candidates: mode 0 needs a high crest in a valid biome, mode 1 a
    // lower crest on land, any other mode no minimum height.
    static Optional<class_2338> mpOrigin(class_3195.class_7149 ctx, class_1923 chunk, int mode,
                                         Predicate<class_6880<class_1959>> biome) {
        return origin(ctx, Dungeon.MACHU_PICCHU, chunk, mode, biome);
    }

    /** The full acceptance check, cheapest tests first. */
    private static Optional<class_2338> origin(class_3195.class_7149 ctx, Dungeon dungeon, class_1923 chunk, int mode,
                                                      Predicate<class_6880<class_1959>> biome) {
        boolean mp = dungeon == Dungeon.MACHU_PICCHU;
        // MP modes: needed crest height
        int need = mode == 0 ? 110 : mode == 1 ? 80 : Integer.MIN_VALUE;
        int X = chunk.method_33940(), Z = chunk.method_33942();
        // sample the centre and four diagonal points around it
        int step = Math.max(4, (int) (dungeon.radius * 0.6));
        int[][] core = {{0, 0}, {step, step}, {-step, step}, {step, -step}, {-step, -step}};
        if (mode == 0 && !biomeAnywhere(ctx, biome, X, Z)) return Optional.empty();
        // keep clear of the world origin
        if (!mp && (long)X * X + (long)Z * Z < MIN_FROM_ORIGIN * MIN_FROM_ORIGIN)
            return Optional.empty();
        // stay clear of the chosen Machu Picchu site
        if (!mp) {
            // This rejects candidates within 30 chunks on both axes of the Machu Picchu chunk, a
            // 61 by 61 chunk square.
            class_1923 mpChunk = MpSite.choose(ctx).chunk();
            if (Math.abs(mpChunk.field_9181 - chunk.field_9181) <= 30
                    && Math.abs(mpChunk.field_9180 - chunk.field_9180) <= 30)
                return Optional.empty();
        }
        // keep coast and Sillustani sites away from the other sets' potential sites
        if (dungeon.set().equals("coast") && nearPotential(ctx, "dungeons", chunk, 7))
            return Optional.empty();
        // These set checks come before any height sampling because they are cheaper.
        if (dungeon.set().equals("sillustani") && (nearPotential(ctx, "dungeons", chunk, 7)
                || nearPotential(ctx, "coast", chunk, 6)))
            return Optional.empty();
        // Sol y Luna needs sea nearby
        if (dungeon == Dungeon.HUACAS_SOL_LUNA && !seaNearby(ctx, X, Z, dungeon.radius))
            return Optional.empty();
        // coast land sites: the ground must not have become ocean under them
        if (dungeon.coastal() && !dryFootprint(ctx, X, Z, dungeon.radius - 7)) return Optional.empty();
        // terrain: the anchor sits on the median of the five samples; MP rejects
        // when three of them read below the needed height
        int[] hs = new int[core.length];
        int low = 0;
        for (int i = 0; i < core.length; i++) {
            hs[i] = ctx.comp_562().method_18028(X + core[i][0], Z + core[i][1],
                    class_2902.class_2903.field_13194, ctx.comp_569(), ctx.comp_564()) - 1;
            // Machu Picchu gives up at the third low sample without reading the rest.
            if (mp && hs[i] < need && ++low >= 3) return Optional.empty();
        }
        Arrays.sort(hs);
        // After sorting, hs[2] is the median of the five, then raised to at least method_16398().
        int ground = Math.max(hs[2], ctx.comp_562().method_16398());
        // rooms built downward from the anchor must sit above the bottom, and the
        // anchor must be below the build ceiling
        int minY = dungeon == Dungeon.MACHU_PICCHU && MachuPicchuTerrain.SCALED
                ? ctx.comp_569().method_31607() + 40
                : ctx.comp_569().method_31607() + dungeon.below + 2;
        if (ground < minY || ground > ctx.comp_569().method_31600() + 1 - dungeon.above - 2)
            return Optional.empty();
        if (dungeon == Dungeon.MACHU_PICCHU) {
            // need is tested before the anchor is raised.
            if (ground < need) return Optional.empty();
            if (mode == 1 && !landAt(ctx, X, Z)) return Optional.empty();
            // Raise the anchor toward the highest point on a 72-block ring, to at
            // most 6 below it, capped at the build ceiling.
            ground = Math.max(ground, 110);
            int top = ground;
            // Twelve samples at 30° steps. An anchor at 120 with a highest sample of 140 rises to
            // 134, then is capped at the ceiling.
            for (int a = 0; a < 12; a++) {
                double ang = a * Math.PI / 6.0;
                top = Math.max(top, ctx.comp_562().method_18028(
                        X + (int) (72 * Math.cos(ang)), Z + (int) (72 * Math.sin(ang)),
                        class_2902.class_2903.field_13194, ctx.comp_569(), ctx.comp_564()) - 1);
            }
            ground = Math.min(ctx.comp_569().method_31600() + 1 - dungeon.above - 2,
                    Math.max(ground, top - 6));
        }
        return Optional.of(new class_2338(X, ground, Z));
    }

    /** Whether the given set places a potential site within {@code chunks} chunks of
        this one, checking this spacing cell and its neighbours. */
    private static boolean nearPotential(class_3195.class_7149 ctx, String setId, class_1923 chunk, int chunks) {
        class_7059 set = ctx.comp_561().method_30530(class_7924.field_41248)
                .method_63535(HuacasMod.id(setId));
        if (set == null || !(set.comp_511() instanceof class_6872 pl)) return false;
        int s = pl.method_41632();
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            class_1923 c = pl.method_40169(ctx.comp_567(),
                    chunk.field_9181 + dx * s, chunk.field_9180 + dz * s);
            if (Math.abs(c.field_9181 - chunk.field_9181) <= chunks
                    && Math.abs(c.field_9180 - chunk.field_9180) <= chunks) return true;
        }
        return false;
    }

    private static boolean seaNearby(class_3195.class_7149 ctx, int x, int z, int radius) {
        var src = ctx.comp_562().method_12098();
        var sampler = ctx.comp_564().method_42371();
        int q = class_5742.method_33100(ctx.comp_562().method_16398());
        // 36 samples on three rings, 16, 48 and 96 blocks past the radius, all at the height given
        // by method_16398().
        for (int d : new int[]{radius + 16, radius + 48, radius + 96})
            for (int a = 0; a < 12; a++) {
                double ang = a * Math.PI / 6.0;
                var b = src.method_38109(class_5742.method_33100(x + (int)(d * Math.cos(ang))), q,
                        class_5742.method_33100(z + (int)(d * Math.sin(ang))), sampler);
                if (b.method_40220(class_6908.field_36509)
                        || b.method_40220(class_6908.field_36510)) return true;
            }
        return false;
    }

    /** No water over the centre and eight points on an ellipse around it. */
    private static boolean dryFootprint(class_3195.class_7149 ctx, int x, int z, int r) {
        var g = ctx.comp_562();
        // i = -1 is the centre. The ellipse's z axis is 0.8 of r, so HUACAS_SOL_LUNA's r of 40
        // reaches 32 blocks along z.
        for (int i = -1; i < 8; i++) {
            int ox = x, oz = z;
            if (i >= 0) { double ang = i * Math.PI / 4.0;
                ox += (int)(r * Math.cos(ang)); oz += (int)(r * 0.8 * Math.sin(ang)); }
            int floor = g.method_18028(ox, oz, class_2902.class_2903.field_13195, ctx.comp_569(), ctx.comp_564());
            int up = g.method_18028(ox, oz, class_2902.class_2903.field_13194, ctx.comp_569(), ctx.comp_564());
            // The two heights differ, or the floor sits more than one below method_16398(), so the
            // column is rejected.
            if (up > floor || floor < g.method_16398() - 1) return false;
        }
        return true;
    }

    /** Does the biome source contain a qualifying biome anywhere in this column?
        Sampled every 16 blocks from y 64 to y 304. */
    private static boolean biomeAnywhere(class_3195.class_7149 ctx,
                                           Predicate<class_6880<class_1959>> biome, int x, int z) {
        var src = ctx.comp_562().method_12098();
        var sampler = ctx.comp_564().method_42371();
        // 16 samples: 64, 80, and so on up to 304.
        for (int y = 64; y <= 304; y += 16)
            if (biome.test(src.method_38109(class_5742.method_33100(x), class_5742.method_33100(y),
                    class_5742.method_33100(z), sampler))) return true;
        return false;
    }

    /** Whether the biome at y 96 of this column is land. */
    private static boolean landAt(class_3195.class_7149 ctx, int x, int z) {
        var b = ctx.comp_562().method_12098().method_38109(
                class_5742.method_33100(x), class_5742.method_33100(96), class_5742.method_33100(z),
                ctx.comp_564().method_42371());
        return !b.method_40220(class_6908.field_36509)
                && !b.method_40220(class_6908.field_36511);
    }

    @Override
    public Optional<class_3195.class_7150> method_47932(class_3195.class_7149 ctx) {
        // Machu Picchu uses its own origin directly
        if (dungeon == Dungeon.MACHU_PICCHU) return method_38676(ctx);
        return super.method_47932(ctx);
    }

    @Override
    public class_7151<?> method_41618() {
        return ModWorldgen.HUACA.get();
    }
}
