package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft's EntityEffectParticleEffect (class_9381): a status-effect swirl particle with an ARGB colour. */
public final class class_9381 implements class_2394 {
    private final class_2396<class_9381> type;
    private final int color;

    private class_9381(class_2396<class_9381> type, int color) {
        this.type = type;
        this.color = color;
    }

    /** color: 0xAARRGGBB (-1 is opaque white). */
    public static class_9381 method_58256(class_2396<class_9381> type, int color) { return new class_9381(type, color); }

    public static MapCodec<class_9381> createCodec(class_2396<class_9381> type) {
        return Codec.INT.fieldOf("color").xmap(c -> new class_9381(type, c), e -> e.color);
    }

    public static class_9139<class_9129, class_9381> createPacketCodec(class_2396<class_9381> type) {
        // Writes the colour as a VarInt; Minecraft writes it as a fixed four-byte int.
        return class_9139.method_56437((buf, e) -> buf.method_10804(e.color), buf -> new class_9381(type, buf.method_10816()));
    }

    @Override public class_2396<class_9381> method_10295() { return type; }

    @Override public boolean equals(Object o) { return o instanceof class_9381 e && e.type == type && e.color == color; }
    @Override public int hashCode() { return 31 * type.hashCode() + color; }
    @Override public String toString() { return String.format("%s[#%08X]", type, color); }
}
