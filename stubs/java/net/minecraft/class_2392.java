package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft's ItemStackParticleEffect (class_2392): a particle drawn from an item stack's texture. */
public final class class_2392 implements class_2394 {
    private final class_2396<class_2392> type;
    private final class_1799 stack;

    /**
     * Any stack is accepted here; Minecraft's constructor throws IllegalArgumentException for an
     * empty stack.
     */
    public class_2392(class_2396<class_2392> type, class_1799 stack) {
        this.type = type;
        this.stack = stack;
    }

    public static MapCodec<class_2392> createCodec(class_2396<class_2392> type) {
        return class_1799.field_24671.fieldOf("item").xmap(s -> new class_2392(type, s), e -> e.stack);
    }

    public static class_9139<class_9129, class_2392> createPacketCodec(class_2396<class_2392> type) {
        return class_9139.method_56437((buf, e) -> class_1799.field_48349.encode(buf, e.stack),
                buf -> new class_2392(type, class_1799.field_48349.decode(buf)));
    }

    @Override public class_2396<class_2392> method_10295() { return type; }

    @Override public boolean equals(Object o) { return o instanceof class_2392 i && i.type == type && class_1799.method_7973(i.stack, stack); }
    @Override public int hashCode() { return 31 * type.hashCode() + stack.method_7909().hashCode(); }
    @Override public String toString() { return type + "[" + stack + "]"; }
}
