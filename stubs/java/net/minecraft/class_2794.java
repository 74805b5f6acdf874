/** Stand-in for Minecraft's ChunkGenerator (class_2794): biomes, sea level and terrain height of a world. */
package net.minecraft;

public abstract class class_2794 {
    /** The biome source (the game's BiomeSource, used here only as a supplier). */
    public abstract class_6780 method_12098();

    public abstract int method_16398();

    /** One above the top block that the heightmap type counts, in the terrain as generated. */
    public abstract int method_18028(int x, int z, class_2902.class_2903 type, class_5539 world, class_7138 noise);
}
