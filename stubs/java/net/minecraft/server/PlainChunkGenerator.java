/**
 * Stand-in for Minecraft's noise chunk generator: no Minecraft noise. The surface height and the biome are a simple
 * deterministic function of the seed and the position:
 * <ul>
 * <li>a continent value c(x, z) in [0, 1): smooth value noise on a 512-block grid, from the seed. Land (c at least
 * 0.3) is flat, its top block at y 64; the sea (c below 0.3) has its floor at 61 - (0.3 - c) * 60, under water up
 * to y 62.</li>
 * <li>biomes: ocean over the sea, beach on land with c below 0.34, elsewhere by a climate value t(x, z) (the same
 * noise on a 768-block grid): desert (t below 0.35), plains (below 0.65), windswept hills; from y 112 up (the snow
 * line) snowy slopes, the one cold biome.</li>
 * </ul>
 * A chunk's generation: its terrain (read through by the chunk, not stored); then, as the game does, the structure
 * starts of the chunks within 8 chunks (each structure set whose placement takes the chunk tries its structures, in a
 * weighted draw seeded by the chunk when it has several, a structure that finds no position leaving the draw; a
 * start is kept per chunk), a reference in this chunk for each start whose box reaches it, and each piece placed
 * with this chunk's box; last, snow on the top blocks that stand in the cold biome (the game's freeze-top-layer
 * feature). A chunk reached while another generates keeps its terrain only, and is finished when next reached.
 */
package net.minecraft.server;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_2919;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_5138;
import net.minecraft.class_5321;
import net.minecraft.class_5539;
import net.minecraft.class_5820;
import net.minecraft.class_6780;
import net.minecraft.class_6880;
import net.minecraft.class_7059;
import net.minecraft.class_7138;
import net.minecraft.class_7869;

public class PlainChunkGenerator extends class_2794 {
    public static final int SEA_LEVEL = 63;
    /** The top block of land. */
    public static final int LAND = SEA_LEVEL + 1;
    /** Where the cold biome starts. */
    public static final int SNOW_LINE = 112;
    /** How far (in chunks) a structure start reaches, as in the game. */
    public static final int REACH = 8;

    private final long seed;
    private final class_6880<class_1959> ocean, beach, desert, plains, hills, snowy;
    /**
     * Structure starts stay in this map by chunk for the generator's lifetime, never saved or
     * dropped, whereas the game stores each start with its start chunk's data.
     */
    private final Long2ObjectOpenHashMap<List<Start>> starts = new Long2ObjectOpenHashMap<>();
    private boolean generating;

    public PlainChunkGenerator(long seed, class_2378<class_1959> biomes) {
        this.seed = seed;
        ocean = biome(biomes, "ocean");
        beach = biome(biomes, "beach");
        desert = biome(biomes, "desert");
        plains = biome(biomes, "plains");
        hills = biome(biomes, "windswept_hills");
        snowy = biome(biomes, "snowy_slopes");
    }

    private static class_6880<class_1959> biome(class_2378<class_1959> biomes, String name) {
        class_2960 id = class_2960.method_60655("minecraft", name);
        return biomes.getEntry(id).map(r -> (class_6880<class_1959>) r)
                .orElseGet(() -> biomes.add(class_5321.method_29179(biomes.getKey(), id), new class_1959()));
    }

    public long seed() { return seed; }

    // ---- the terrain and biome functions

    /** Smooth value noise in [0, 1) on a grid of the given cell size, from the seed and a salt. */
    private double noise(int x, int z, int cell, long salt) {
        int ix = Math.floorDiv(x, cell), iz = Math.floorDiv(z, cell);
        double tx = (x - (double) ix * cell) / cell, tz = (z - (double) iz * cell) / cell;
        tx = tx * tx * (3 - 2 * tx);
        tz = tz * tz * (3 - 2 * tz);
        return (hash(ix, iz, salt) * (1 - tx) + hash(ix + 1, iz, salt) * tx) * (1 - tz)
                + (hash(ix, iz + 1, salt) * (1 - tx) + hash(ix + 1, iz + 1, salt) * tx) * tz;
    }

    private double hash(int ix, int iz, long salt) {
        long v = seed ^ salt ^ ix * 0x9E3779B97F4A7C15L ^ iz * 0xC2B2AE3D27D4EB4FL;
        v = (v ^ v >>> 30) * 0xBF58476D1CE4E5B9L;
        v = (v ^ v >>> 27) * 0x94D049BB133111EBL;
        v ^= v >>> 31;
        return (v >>> 11) * 0x1.0p-53;
    }

    private double continent(int x, int z) { return noise(x, z, 512, 0x636F6E74L); }

    /** The top block of the ground (under any water). */
    public int ground(int x, int z) {
        double c = continent(x, z);
        return c >= 0.3 ? LAND : 61 - (int) ((0.3 - c) * 60);
    }

    private class_6880<class_1959> biome(int x, int y, int z) {
        if (y >= SNOW_LINE) return snowy;
        double c = continent(x, z);
        if (c < 0.3) return ocean;
        if (c < 0.34) return beach;
        double t = noise(x, z, 768, 0x636C696DL);
        return t < 0.35 ? desert : t < 0.65 ? plains : hills;
    }

    /** Biomes by biome cell (block coordinate >> 2). */
    @Override public class_6780 method_12098() { return (x, y, z, sampler) -> biome(x << 2, y << 2, z << 2); }

    /**
     * Sea level is 63 for every world this generator serves, the nether included, where the game's
     * nether has 32.
     */
    @Override public int method_16398() { return SEA_LEVEL; }

    /** One above the top block the heightmap type counts: the ground for the ocean floor, else the water over it. */
    @Override public int method_18028(int x, int z, class_2902.class_2903 type, class_5539 world, class_7138 noise) {
        int g = ground(x, z);
        return (type == class_2902.class_2903.field_13195 ? g : Math.max(g, SEA_LEVEL - 1)) + 1;
    }

    /** The terrain of one chunk: stone, three of dirt (sand on beaches, deserts and sea floors) and grass or sand on top, water up to y 62. */
    private class_2791.Terrain terrain(class_1923 pos) {
        int[] top = new int[256];
        boolean[] sandy = new boolean[256];
        for (int i = 0; i < 256; i++) {
            int x = pos.method_33939(i & 15), z = pos.method_33941(i >> 4);
            top[i] = ground(x, z);
            class_6880<class_1959> b = biome(x, top[i], z);
            sandy[i] = b == ocean || b == beach || b == desert;
        }
        class_2680 stone = class_2246.field_10340.method_9564(), dirt = class_2246.field_10566.method_9564(),
                grass = class_2246.field_10219.method_9564(), sand = class_2246.field_10102.method_9564(),
                water = class_2246.field_10382.method_9564(), air = class_2246.field_10124.method_9564();
        return new class_2791.Terrain() {
            @Override public class_2680 at(int x, int y, int z) {
                int i = (x & 15) + (z & 15) * 16, h = top[i];
                if (y > h) return y < SEA_LEVEL ? water : air;
                if (y == h) return sandy[i] ? sand : grass;
                return y >= h - 3 ? (sandy[i] ? sand : dirt) : stone;
            }

            @Override public int top(int x, int z) { return Math.max(top[(x & 15) + (z & 15) * 16], SEA_LEVEL - 1); }
        };
    }

    // ---- chunk generation

    /** A structure start: the structure, its start chunk, where it is and its pieces with the box around them. */
    private record Start(class_3195 structure, long chunk, class_2338 pos, List<class_3443> pieces, class_3341 box) {}

    public boolean generating() { return generating; }

    /** Generates the chunk; false when another chunk is generating (this one then keeps its terrain only). */
    public boolean generate(class_3218 world, class_2818 chunk) {
        if (!chunk.hasTerrain()) chunk.setTerrain(terrain(chunk.method_12004()));
        if (generating) {
            chunk.setFull(false);
            return false;
        }
        chunk.setFull(true);
        generating = true;
        try {
            placeStructures(world, chunk);
            // No other features follow: no caves, ores, trees or other vegetation, all of which
            // the game's generator places.
            freeze(world, chunk);
        } finally {
            generating = false;
        }
        return true;
    }

    private void placeStructures(class_3218 world, class_2818 chunk) {
        class_1923 cp = chunk.method_12004();
        class_3341 chunkBox = new class_3341(cp.method_33939(0), world.method_31607(), cp.method_33941(0),
                cp.method_33939(15), world.method_31600(), cp.method_33941(15));
        class_2919 random = new class_2919(new class_5820(0L));
        for (int dx = -REACH; dx <= REACH; dx++)
            for (int dz = -REACH; dz <= REACH; dz++)
                for (Start start : starts(world, new class_1923(cp.field_9181 + dx, cp.field_9180 + dz))) {
                    if (!start.box().method_14657(chunkBox)) continue;
                    chunk.addStructureReference(start.structure(), start.chunk());
                    for (class_3443 piece : start.pieces()) {
                        if (!piece.getBoundingBox().method_14657(chunkBox)) continue;
                        random.method_12663(seed, cp.field_9181, cp.field_9180);
                        piece.method_14931(world, new class_5138(), this, random, chunkBox, cp, start.pos());
                    }
                }
    }

    /** The structure starts of a chunk, decided once. */
    private List<Start> starts(class_3218 world, class_1923 pos) {
        List<Start> list = starts.get(pos.method_8324());
        if (list != null) return list;
        list = new ArrayList<>();
        class_7869 calculator = world.method_14178().method_46642();
        for (class_6880<class_7059> set : calculator.method_46697()) {
            if (!set.comp_349().comp_511().method_41639(calculator, pos.field_9181, pos.field_9180)) continue;
            Start start = start(world, calculator, set.comp_349(), pos);
            if (start != null) list.add(start);
        }
        starts.put(pos.method_8324(), list);
        return list;
    }

    private Start start(class_3218 world, class_7869 calculator, class_7059 set, class_1923 pos) {
        List<class_7059.class_7060> pool = new ArrayList<>(set.comp_510());
        if (pool.size() == 1) return start(world, calculator, pool.get(0).comp_512(), pos);
        class_2919 random = new class_2919(new class_5820(0L));
        random.method_12663(calculator.method_46714(), pos.field_9181, pos.field_9180);
        int total = 0;
        for (class_7059.class_7060 e : pool) total += e.comp_513();
        while (!pool.isEmpty()) {
            int pick = random.method_43048(total), i = 0;
            for (; i < pool.size() - 1; i++) if ((pick -= pool.get(i).comp_513()) < 0) break;
            class_7059.class_7060 entry = pool.remove(i);
            Start start = start(world, calculator, entry.comp_512(), pos);
            if (start != null) return start;
            total -= entry.comp_513();
        }
        return null;
    }

    private Start start(class_3218 world, class_7869 calculator, class_6880<class_3195> holder, class_1923 pos) {
        class_3195 structure = holder.comp_349();
        Optional<class_3195.class_7150> at = structure.method_47932(new class_3195.class_7149(world.method_30349(), this,
                method_12098(), calculator.method_46713(), world.method_14183(), calculator.method_46714(), pos, world,
                structure.method_41607()::method_40241));
        if (at.isEmpty()) return null;
        List<class_3443> pieces = at.get().pieces();
        if (pieces.isEmpty()) return null;
        class_3341 box = pieces.get(0).getBoundingBox();
        for (class_3443 p : pieces) {
            class_3341 b = p.getBoundingBox();
            box = new class_3341(Math.min(box.method_35415(), b.method_35415()), Math.min(box.method_35416(), b.method_35416()),
                    Math.min(box.method_35417(), b.method_35417()), Math.max(box.method_35418(), b.method_35418()),
                    Math.max(box.method_35419(), b.method_35419()), Math.max(box.method_35420(), b.method_35420()));
        }
        return new Start(structure, pos.method_8324(), at.get().comp_571(), pieces, box);
    }

    /** Snow on each top block that is solid and stands in the cold biome. */
    private void freeze(class_3218 world, class_2818 chunk) {
        class_1923 cp = chunk.method_12004();
        for (int i = 0; i < 256; i++) {
            int y = chunk.method_12005(class_2902.class_2903.field_13197, i & 15, i >> 4) + 1;
            class_2338 pos = new class_2338(cp.method_33939(i & 15), y, cp.method_33941(i >> 4));
            if (biome(pos.method_10263(), y, pos.method_10260()) != snowy || !world.method_8320(pos).method_26215()
                    || !world.method_8320(pos.method_10074()).method_51367() || y > world.method_31600()) continue;
            world.method_8652(pos, class_2246.field_10477.method_9564(), 2);
        }
    }
}
