package com.leo.huacas.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_2382;
import net.minecraft.class_6872;
import net.minecraft.class_6873;
import net.minecraft.class_6874;
import net.minecraft.class_6875;

/**
 * A random-spread placement with its chunks shifted by a fixed chunk offset
 * ({@code dx}/{@code dz} are subtracted before the inner start lookup and added back after).
 */
public class OffsetSpreadPlacement extends class_6872 {
    /**
     * exclusion_zone is optional. salt is written back from saltValue.
     */
    public static final MapCodec<OffsetSpreadPlacement> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.INT.fieldOf("spacing").forGetter(class_6872::method_41632),
            Codec.INT.fieldOf("separation").forGetter(class_6872::method_41633),
            Codec.INT.fieldOf("salt").forGetter(p -> p.saltValue),
            Codec.INT.fieldOf("offset_x").forGetter(p -> p.dx),
            Codec.INT.fieldOf("offset_z").forGetter(p -> p.dz),
            class_6874.class_7152.field_37781.optionalFieldOf("exclusion_zone")
                    .forGetter(p -> p.zone)
    ).apply(i, OffsetSpreadPlacement::new));

    private final int saltValue;
    private final int dx;
    private final int dz;
    private final Optional<class_6874.class_7152> zone;

    public OffsetSpreadPlacement(int spacing, int separation, int salt, int dx, int dz,
                                 Optional<class_6874.class_7152> zone) {
        // Only spacing, separation, salt and exclusion zone come from config. The other arguments
        // are fixed.
        super(class_2382.field_11176, class_6874.class_7154.field_37782, 1.0f, salt, zone, spacing, separation, class_6873.field_36421);
        this.saltValue = salt;
        this.dx = dx;
        this.dz = dz;
        this.zone = zone;
    }

    @Override
    public class_1923 method_40169(long seed, int x, int z) {
        // The start of the unshifted cell holding x - dx, moved by the offset. With dx 3, a base
        // start at chunk 5 lands on chunk 8.
        class_1923 c = super.method_40169(seed, x - dx, z - dz);
        return new class_1923(c.field_9181 + dx, c.field_9180 + dz);
    }

    @Override
    public class_6875<?> method_40166() {
        return ModWorldgen.OFFSET_SPREAD.get();
    }
}
