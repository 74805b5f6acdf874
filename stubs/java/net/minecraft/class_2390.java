package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Stand-in for Minecraft's DustParticleEffect (class_2390): a coloured dust particle (RGB colour, scale). */
public final class class_2390 implements class_2394 {
    public static final MapCodec<class_2390> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.INT.fieldOf("color").forGetter((class_2390 e) -> e.color),
            Codec.FLOAT.fieldOf("scale").forGetter((class_2390 e) -> e.scale)).apply(i, class_2390::new));
    public static final class_9139<class_9129, class_2390> PACKET_CODEC = class_9139.method_56437(
            (buf, e) -> { buf.method_10804(e.color); buf.method_52941(e.scale); },
            buf -> new class_2390(buf.method_10816(), buf.readFloat()));

    private final int color;
    private final float scale;

    /** color: 0xRRGGBB. */
    public class_2390(int color, float scale) {
        this.color = color;
        // The scale is stored as given; the game's dust effect clamps it to the range 0.01 to 4.0.
        this.scale = scale;
    }

    @Override public class_2396<class_2390> method_10295() { return class_2398.field_11212; }

    @Override public boolean equals(Object o) { return o instanceof class_2390 d && d.color == color && Float.compare(d.scale, scale) == 0; }
    @Override public int hashCode() { return 31 * color + Float.hashCode(scale); }
    @Override public String toString() { return String.format("dust[#%06X, %s]", color & 0xFFFFFF, scale); }
}
