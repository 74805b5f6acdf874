package com.leo.huacas.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1923;
import net.minecraft.class_2382;
import net.minecraft.class_5819;
import net.minecraft.class_6872;
import net.minecraft.class_6873;
import net.minecraft.class_6874;
import net.minecraft.class_6875;
import net.minecraft.class_7869;

/**
 * Deterministic ring placement: the structure may only start at one of a fixed list of
 * seed-derived candidate chunks, spread on a golden-angle spiral at a random distance
 * between {@code min} and {@code max} blocks from the world origin, shifted by
 * ({@code offset_x}, {@code offset_z}) chunks.
 */
public class SeedRingPlacement extends class_6872 {
    /** Number of ring candidates per seed. */
    public static final int CANDIDATES = 16;

    /**
     * offset_x and offset_z default to 0.
     */
    public static final MapCodec<SeedRingPlacement> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.INT.fieldOf("min").forGetter(p -> p.min),
            Codec.INT.fieldOf("max").forGetter(p -> p.max),
            Codec.INT.fieldOf("salt").forGetter(p -> p.saltValue),
            Codec.INT.optionalFieldOf("offset_x", 0).forGetter(p -> p.dx),
            Codec.INT.optionalFieldOf("offset_z", 0).forGetter(p -> p.dz)
    ).apply(i, SeedRingPlacement::new));

    final int min;
    final int max;
    final int saltValue;
    final int dx;
    final int dz;

    /** Candidate lists keyed by seed, range and salt. */
    private static final Map<String, List<class_1923>> CACHE = new ConcurrentHashMap<>();

    /** The candidate chunks for a seed; also read by {@link MpSite}. */
    public static List<class_1923> candidates(long seed, int min, int max, int salt) {
        return CACHE.computeIfAbsent(seed + "|" + min + "|" + max + "|" + salt, k -> {
            // The salt is mixed into the seed, so one seed gives a different ring per salt.
            class_5819 rng = class_5819.method_43049(seed ^ (long) salt * 0x9E3779B97F4A7C15L);
            // The draw order is the start angle, then one radius per candidate. Changing the order
            // or count moves every candidate for existing seeds.
            double base = rng.method_43058() * Math.PI * 2.0;
            double golden = 2.399963229728653; // golden angle in radians
            List<class_1923> out = new ArrayList<>(CANDIDATES);
            for (int i = 0; i < CANDIDATES; i++) {
                // Successive candidates are one golden angle apart, spreading them around the
                // origin.
                double ang = base + i * golden;
                double r = min + rng.method_43058() * (max - min);
                // Block coordinate floored to a chunk. For example, r 6000 at angle 0 gives block
                // x 6000, which is chunk 375, with z at chunk 0.
                out.add(new class_1923((int) Math.floor(r * Math.cos(ang) / 16.0),
                                     (int) Math.floor(r * Math.sin(ang) / 16.0)));
            }
            // Immutable, since the list is shared through the cache.
            return List.copyOf(out);
        });
    }

    /**
     * Uses this placement's configured range and salt.
     */
    public List<class_1923> candidates(long seed) {
        return candidates(seed, min, max, saltValue);
    }

    public SeedRingPlacement(int min, int max, int salt, int dx, int dz) {
        // Fixed grid: spacing 32, separation 8.
        super(class_2382.field_11176, class_6874.class_7154.field_37782, 1.0f, salt, Optional.empty(), 32, 8, class_6873.field_36421);
        this.min = min;
        this.max = max;
        this.saltValue = salt;
        this.dx = dx;
        this.dz = dz;
    }

    /** The shifted candidate lying in the same grid cell as the given chunk, or the cell's corner. */
    @Override
    public class_1923 method_40169(long seed, int chunkX, int chunkZ) {
        // floorDiv keeps negative chunks in the right cell. With spacing 32, cell -1 covers chunks
        // -32..-1.
        int spacing = method_41632();
        int gx = Math.floorDiv(chunkX, spacing);
        int gz = Math.floorDiv(chunkZ, spacing);
        for (class_1923 c : candidates(seed)) {
            int x = c.field_9181 + dx, z = c.field_9180 + dz;
            if (Math.floorDiv(x, spacing) == gx && Math.floorDiv(z, spacing) == gz) {
                return new class_1923(x, z);
            }
        }
        // With no candidate in the cell, the cell's corner is returned. method_40168 still refuses
        // it unless the corner is itself a shifted candidate.
        return new class_1923(gx * spacing, gz * spacing);
    }

    @Override
    protected boolean method_40168(class_7869 state, int chunkX, int chunkZ) {
        // Undoes the shift before the lookup, so only shifted candidate chunks pass.
        return candidates(state.method_46714()).contains(new class_1923(chunkX - dx, chunkZ - dz));
    }

    @Override
    public class_6875<?> method_40166() {
        return ModWorldgen.SEED_RING.get();
    }
}
