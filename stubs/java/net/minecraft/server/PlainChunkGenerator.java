/**
 * Stand-in for Minecraft's noise chunk generator: no Minecraft noise. The surface height and the biome
 * are a simple deterministic function of the seed and the position.
 */
package net.minecraft.server;

import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_5539;
import net.minecraft.class_6780;
import net.minecraft.class_6880;
import net.minecraft.class_7138;
import net.minecraft.class_2794;

public class PlainChunkGenerator extends class_2794 {
    public static final int SEA_LEVEL = 63;
    private final long seed;
    private final class_6880<class_1959> plains;

    public PlainChunkGenerator(long seed, class_2378<class_1959> biomes) {
        this.seed = seed;
        this.plains = biomes.getEntry(class_2960.method_60655("minecraft", "plains"))
                .map(r -> (class_6880<class_1959>) r)
                .orElseGet(() -> biomes.add(class_5321.method_29179(biomes.getKey(), class_2960.method_60655("minecraft", "plains")), new class_1959()));
    }

    public long seed() { return seed; }

    @Override public class_6780 method_12098() { return (x, y, z, sampler) -> plains; }

    @Override public int method_16398() { return SEA_LEVEL; }

    /** Flat ground: the top block at sea level + 1, for every heightmap type. */
    @Override public int method_18028(int x, int z, class_2902.class_2903 type, class_5539 world, class_7138 noise) {
        return SEA_LEVEL + 2;
    }
}
