/** Stand-in for Minecraft's Chunk (class_2791): the block states of a 16x16 column, kept in a map, and its structure references. */
package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class class_2791 implements class_2810 {
    protected final class_1923 pos;
    protected final class_5539 heightLimit;
    private final Long2ObjectOpenHashMap<class_2680> states = new Long2ObjectOpenHashMap<>();
    private final int[] columnTop = new int[256];
    private final Map<class_3195, LongSet> structureReferences = new HashMap<>();

    protected class_2791(class_1923 pos, class_5539 heightLimit) {
        this.pos = pos;
        this.heightLimit = heightLimit;
        Arrays.fill(columnTop, Integer.MIN_VALUE);
    }

    public class_1923 method_12004() { return pos; }

    /** The state at a world position inside this chunk; air where nothing was set. */
    public class_2680 getBlockState(class_2338 p) {
        class_2680 s = states.get(p.method_10063());
        return s != null ? s : class_2246.field_10124.method_9564();
    }

    /** Stores the state and gives back the previous one. */
    public class_2680 setBlockState(class_2338 p, class_2680 state) {
        class_2680 old = state.method_26215() ? states.remove(p.method_10063()) : states.put(p.method_10063(), state);
        int col = (p.method_10263() & 15) + (p.method_10260() & 15) * 16;
        if (!state.method_26215()) columnTop[col] = Math.max(columnTop[col], p.method_10264());
        return old != null ? old : class_2246.field_10124.method_9564();
    }

    /** One above the highest block of the column (local x and z, 0 to 15) that the type counts; the bottom when none does. */
    public int method_12005(class_2902.class_2903 type, int x, int z) {
        int wx = pos.method_33939(x & 15), wz = pos.method_33941(z & 15), bottom = heightLimit.method_31607();
        for (int y = Math.min(columnTop[(x & 15) + (z & 15) * 16], heightLimit.method_31600()); y >= bottom; y--)
            if (type.counts(getBlockState(new class_2338(wx, y, wz)))) return y + 1;
        return bottom;
    }

    @Override public Map<class_3195, LongSet> method_12179() { return structureReferences; }

    /** Records that the structure started in the chunk with the packed position reaches into this chunk. */
    public void addStructureReference(class_3195 structure, long startChunk) {
        structureReferences.computeIfAbsent(structure, s -> new LongOpenHashSet()).add(startChunk);
    }
}
