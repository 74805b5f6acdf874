/** Stand-in for Minecraft's RandomSpreadStructurePlacement (class_6872): one start per grid cell of spacing chunks, at a seeded offset. */
package net.minecraft;

import java.util.Optional;

public abstract class class_6872 extends class_6874 {
    private final int spacing, separation;
    private final class_6873 spreadType;

    protected class_6872(class_2382 locateOffset, class_6874.class_7154 frequencyReductionMethod, float frequency, int salt,
                         Optional<class_6874.class_7152> exclusionZone, int spacing, int separation, class_6873 spreadType) {
        super(locateOffset, frequencyReductionMethod, frequency, salt, exclusionZone);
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
    protected boolean method_40168(class_7869 calculator, int chunkX, int chunkZ) {
        class_1923 start = method_40169(calculator.method_46714(), chunkX, chunkZ);
        return start.field_9181 == chunkX && start.field_9180 == chunkZ;
    }
}
