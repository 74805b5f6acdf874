/** Stand-in for Minecraft's RandomSpreadStructurePlacement (class_6872): one start per grid cell of spacing chunks, at a seeded offset. */
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/**
 * The codec reads only spacing, separation, salt and exclusion zone; the game's also reads locate
 * offset, frequency reduction method, frequency and spread type.
 */
public class class_6872 extends class_6874 {
    /** The game's random_spread placement as data: spacing, separation, salt and an optional exclusion zone. */
    public static final MapCodec<class_6872> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.intRange(0, 4096).fieldOf("spacing").forGetter(class_6872::method_41632),
            Codec.intRange(0, 4096).fieldOf("separation").forGetter(class_6872::method_41633),
            Codec.INT.fieldOf("salt").forGetter(p -> p.salt),
            class_6874.class_7152.field_37781.optionalFieldOf("exclusion_zone").forGetter(p -> p.exclusionZone)
    ).apply(i, (spacing, separation, salt, zone) -> new class_6872(class_2382.field_11176, class_6874.class_7154.field_37782,
            1.0f, salt, zone, spacing, separation, class_6873.field_36421)));

    private final int spacing, separation;
    private final class_6873 spreadType;

    public class_6872(class_2382 locateOffset, class_6874.class_7154 frequencyReductionMethod, float frequency, int salt,
                      Optional<class_6874.class_7152> exclusionZone, int spacing, int separation, class_6873 spreadType) {
        super(locateOffset, frequencyReductionMethod, frequency, salt, exclusionZone);
        // The game's codec rejects this as a decode error through validation; decoding such data
        // here throws instead.
        if (separation >= spacing) throw new IllegalArgumentException("spacing has to be larger than separation");
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
    }

    public int method_41632() { return spacing; }

    public int method_41633() { return separation; }

    /**
     * The start chunk of the cell holding the chunk: the cell corner plus an offset below spacing - separation on each
     * axis, drawn from a random seeded by the seed, the salt and the cell (the stand-in's own seeding, not the game's).
     */
    public class_1923 method_40169(long seed, int chunkX, int chunkZ) {
        int cellX = Math.floorDiv(chunkX, spacing), cellZ = Math.floorDiv(chunkZ, spacing);
        class_2919 random = new class_2919(new class_5820(0L));
        random.method_12663(seed + salt * 0x9E3779B97F4A7C15L, cellX, cellZ);
        int bound = spacing - separation;
        int dx = spreadType.get(random, bound), dz = spreadType.get(random, bound);
        return new class_1923(cellX * spacing + dx, cellZ * spacing + dz);
    }

    @Override
    public class_6875<?> method_40166() { return class_6875.RANDOM_SPREAD; }

    @Override
    protected boolean method_40168(class_7869 calculator, int chunkX, int chunkZ) {
        class_1923 start = method_40169(calculator.method_46714(), chunkX, chunkZ);
        return start.field_9181 == chunkX && start.field_9180 == chunkZ;
    }
}
