/**
 * Stand-in for Minecraft's Chunk (class_2791): the block states of a 16x16 column, kept in a map over the terrain the
 * generator laid (read through, not stored), and its structure references.
 */
package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Block states sit in one map keyed by packed position, not in vertical sections as in the game's
 * Chunk. A state equal to the terrain's is left out of the map.
 */
public abstract class class_2791 implements class_2810 {
    protected final class_1923 pos;
    protected final class_5539 heightLimit;
    private final Long2ObjectOpenHashMap<class_2680> states = new Long2ObjectOpenHashMap<>();
    private final int[] columnTop = new int[256];
    private final Map<class_3195, LongSet> structureReferences = new HashMap<>();
    /** The generator's terrain under what was set; null for none (air). */
    private Terrain terrain;
    private boolean full = true;
    /** Where the blocks that tick randomly are (packed positions). */
    final LongSet randomTicking = new LongOpenHashSet();

    protected class_2791(class_1923 pos, class_5539 heightLimit) {
        this.pos = pos;
        this.heightLimit = heightLimit;
        Arrays.fill(columnTop, Integer.MIN_VALUE);
    }

    public class_1923 method_12004() { return pos; }

    /** The state at a world position inside this chunk; the terrain's (or air) where nothing was set. */
    public class_2680 getBlockState(class_2338 p) {
        class_2680 s = states.get(p.method_10063());
        if (s != null) return s;
        return terrain != null ? terrain.at(p.method_10263(), p.method_10264(), p.method_10260()) : class_2246.field_10124.method_9564();
    }

    /** Stores the state and gives back the previous one. */
    public class_2680 setBlockState(class_2338 p, class_2680 state) {
        // Gives the previous state back even when it is unchanged, where the game's WorldChunk
        // gives null in that case.
        class_2680 old = getBlockState(p);
        boolean asTerrain = terrain != null ? terrain.at(p.method_10263(), p.method_10264(), p.method_10260()) == state : state.method_26215();
        if (asTerrain) states.remove(p.method_10063());
        else states.put(p.method_10063(), state);
        if (state.method_26204().settings.randomTicks) randomTicking.add(p.method_10063());
        else randomTicking.remove(p.method_10063());
        int col = (p.method_10263() & 15) + (p.method_10260() & 15) * 16;
        if (!state.method_26215()) columnTop[col] = Math.max(columnTop[col], p.method_10264());
        return old;
    }

    /** The highest block of the column (local x and z, 0 to 15) that the type counts; one below the bottom when none does. */
    public int method_12005(class_2902.class_2903 type, int x, int z) {
        int wx = pos.method_33939(x & 15), wz = pos.method_33941(z & 15), bottom = heightLimit.method_31607();
        for (int y = Math.min(columnTop[(x & 15) + (z & 15) * 16], heightLimit.method_31600()); y >= bottom; y--)
            if (type.counts(getBlockState(new class_2338(wx, y, wz)))) return y;
        return bottom - 1;
    }

    /** What the generator laid: the state at a world position of this chunk, and the top non-air y of a column. */
    public interface Terrain {
        class_2680 at(int x, int y, int z);

        int top(int x, int z);
    }

    /** Lays the generator's terrain under this chunk (once, before anything is set). */
    public void setTerrain(Terrain terrain) {
        this.terrain = terrain;
        for (int i = 0; i < 256; i++) columnTop[i] = Math.max(columnTop[i], terrain.top(pos.method_33939(i & 15), pos.method_33941(i >> 4)));
    }

    public boolean hasTerrain() { return terrain != null; }

    /** Whether generation finished here (a chunk reached while another one generates keeps its terrain only). */
    public boolean isFull() { return full; }

    public void setFull(boolean full) { this.full = full; }

    @Override public Map<class_3195, LongSet> method_12179() { return structureReferences; }

    /** Records that the structure started in the chunk with the packed position reaches into this chunk. */
    public void addStructureReference(class_3195 structure, long startChunk) {
        structureReferences.computeIfAbsent(structure, s -> new LongOpenHashSet()).add(startChunk);
    }
}
