package com.leo.huacas.world;

import com.leo.huacas.HuacasMod;
import com.leo.huacas.fabric.neoforge.bus.api.SubscribeEvent;
import com.leo.huacas.fabric.neoforge.fml.common.EventBusSubscriber;
import com.leo.huacas.fabric.neoforge.neoforge.event.server.ServerStoppedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_2919;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_5820;
import net.minecraft.class_6872;
import net.minecraft.class_6880;
import net.minecraft.class_7059;
import net.minecraft.class_7869;
import net.minecraft.class_7924;

/**
 * Finds the nearest huaca without generating chunks. We ask the placement
 * objects directly, chunk by chunk, nearest rings first, and stop as soon as the
 * best found so far is closer than anything a farther ring could still hold.
 */
@EventBusSubscriber(modid = "huacas")
public final class HuacaLocator {
    private HuacaLocator() {}

    /**
     * There is one worker, so locates run one at a time in submit order. It is a daemon at minimum
     * priority, so it never holds the JVM open.
     */
    private static final ExecutorService EXEC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Huacas-Locator");
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    });

    /** Shared across locates: the chunk -> structure mapping is a pure function of
        (world, set, chunk), and expensive enough that we never want to compute it
        twice. Cleared when the server stops. */
    private static final Map<String, Cell> CELLS = new ConcurrentHashMap<>();
    private record Cell(String structure, class_2338 pos) {}
    /**
     * A chunk with no site is cached as NONE just like a hit, so it is not evaluated again. eval
     * and search compare it by identity.
     */
    private static final Cell NONE = new Cell("", class_2338.field_10980);

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent e) {
        CELLS.clear();
    }

    /** Search reach in blocks. */
    public static final int REACH = 12_000;

    /**
     * The returned future always completes normally. Any throwable, including errors, becomes an
     * empty result.
     */
    public static CompletableFuture<Optional<class_2338>> locate(class_3218 level, String site,
                                                                 class_2338 from, int reach) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return search(level, site, from, reach);
            } catch (Throwable t) {
                // Failures resolve to an empty result.
                HuacasMod.LOG.warn("Huacas locator failed for {}", site, t);
                return Optional.empty();
            }
        }, EXEC);
    }

    /**
     * Returns the nearest start across every spiral-spread set that lists this structure. Hits
     * within MIN_FROM_ORIGIN of spawn, or farther than reach, are dropped. Empty means nothing
     * qualified.
     */
    public static Optional<class_2338> search(class_3218 level, String site, class_2338 from, int reach) {
        class_5321<class_3195> key = class_5321.method_29179(class_7924.field_41246, HuacasMod.id(site));
        class_7869 state = level.method_14178().method_46642();
        // Sites within MIN_FROM_ORIGIN of the spawn point are skipped.
        class_2338 spawn = level.method_74854().comp_4915().comp_2208();
        // Distances are compared squared: 500 gives 250,000.
        final long MIN_SPAWN_DIST_SQ = (long)HuacaStructure.MIN_FROM_ORIGIN
                * HuacaStructure.MIN_FROM_ORIGIN;
        class_2338 best = null;
        double bestD = Double.MAX_VALUE;

        for (class_6880<class_7059> setHolder : state.method_46697()) {
            class_7059 set = setHolder.comp_349();
            if (set.comp_510().stream().noneMatch(e -> e.comp_512().method_40225(key))) continue;
            // Only class_6872 placements expose a spacing grid to walk. Sets with any other
            // placement are not searched.
            if (!(set.comp_511() instanceof class_6872 placement)) continue;
            // Our own bucket matcher already enumerates every entry itself.
            if (placement instanceof OffsetSpreadPlacement) continue;
            // Unregistered sets are keyed by identity hash, which holds only for this JVM run. The
            // cache is cleared on server stop anyway.
            String setId = setHolder.method_40230()
                    .map(k -> k.method_29177().toString())
                    .orElse(String.valueOf(System.identityHashCode(set)));

            int spacing = placement.method_41632();
            int cellBlocks = spacing * 16;
            // floorDiv rounds negatives down: block x -1 is chunk -1, which is cell -1 at spacing
            // 32.
            int ccx = Math.floorDiv(from.method_10263() >> 4, spacing);
            int ccz = Math.floorDiv(from.method_10260() >> 4, spacing);
            // For spacing 32, a cell is 512 blocks, so reach 12,000 gives maxR = 23 + 1 = 24
            // rings.
            int maxR = reach / cellBlocks + 1;

            for (int r = 0; r <= maxR; r++) {
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        // Only the ring's border is visited, because earlier rings covered the
                        // inside. Ring 0 is the centre cell alone.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                        class_1923 chunk = placement.method_40169(
                                state.method_46714(), (ccx + dx) * spacing, (ccz + dz) * spacing);
                        // The key holds seed, dimension, set and chunk, so the same chunk in another
                        // world, dimension or set never shares an entry.
                        String cellKey = state.method_46714() + "|" + level.method_27983().method_29177() + "|"
                                + setId + "|" + chunk.method_8324();
                        Cell cell = CELLS.get(cellKey);
                        if (cell == null) {
                            cell = eval(level, state, set, placement, chunk);
                            CELLS.put(cellKey, cell);
                        }
                        if (cell.structure.equals(key.method_29177().toString())) {
                            long sx = cell.pos.method_10263() - spawn.method_10263();
                            long sz = cell.pos.method_10260() - spawn.method_10260();
                            if (sx * sx + sz * sz >= MIN_SPAWN_DIST_SQ) {
                                double ddx = cell.pos.method_10263() - from.method_10263();
                                double ddz = cell.pos.method_10260() - from.method_10260();
                                double d = Math.sqrt(ddx * ddx + ddz * ddz);
                                // The outermost ring can reach past reach, so each hit is checked
                                // again here.
                                if (d < bestD && d <= reach) {
                                    bestD = d;
                                    best = cell.pos;
                                }
                            }
                        }
                    }
                }
                // Ring r lies about (r * cellBlocks) away; once the best beats
                // that, nothing farther out can win.
                if (best != null && (double) r * cellBlocks > bestD) {
                    break;
                }
            }
        }
        return Optional.ofNullable(best);
    }

    /**
     * Replays the structure set's decision for one candidate chunk: the placement
     * gate, then weighted entry draws seeded by the chunk. An entry that finds no
     * position falls through to the next draw.
     */
    private static Cell eval(class_3218 level, class_7869 state, class_7059 set, class_6872 placement, class_1923 chunk) {
        // A chunk that fails the placement gate holds no site from any entry.
        if (!placement.method_41639(state, chunk.field_9181, chunk.field_9180)) return NONE;
        List<class_7059.class_7060> list = new ArrayList<>(set.comp_510());
        // A single entry needs no weighted draw.
        if (list.size() == 1) return attempt(level, state, list.get(0), chunk);
        class_2919 rnd = new class_2919(new class_5820(0L));
        rnd.method_12663(state.method_46714(), chunk.field_9181, chunk.field_9180);
        int total = 0;
        for (class_7059.class_7060 e : list) total += e.comp_513();
        while (!list.isEmpty()) {
            // For weights 3 and 1 (total 4), a pick of 0 to 2 selects the first entry and 3
            // selects the second.
            int pick = rnd.method_43048(total);
            int index = 0;
            for (class_7059.class_7060 e : list) {
                pick -= e.comp_513();
                if (pick < 0) break;
                index++;
            }
            class_7059.class_7060 entry = list.get(index);
            Cell c = attempt(level, state, entry, chunk);
            if (c != NONE) return c;
            // The failed entry leaves the pool and its weight leaves the total, so later draws are
            // spread over what remains. The loop ends when every entry has failed.
            list.remove(index);
            total -= entry.comp_513();
        }
        return NONE;
    }

    private static Cell attempt(class_3218 level, class_7869 state, class_7059.class_7060 entry, class_1923 chunk) {
        class_3195 structure = entry.comp_512().comp_349();
        // Evaluates the structure's start position only; no chunk blocks are
        // generated or touched.
        class_2794 generator = level.method_14178().method_12129();
        class_3195.class_7149 ctx = new class_3195.class_7149(
                level.method_30349(), generator, generator.method_12098(), state.method_46713(),
                level.method_14183(), state.method_46714(), chunk, level,
                structure.method_41607()::method_40241);
        Optional<class_3195.class_7150> stub = structure.method_47932(ctx);
        if (stub.isEmpty()) return NONE;
        // An unregistered holder yields "?", which never equals a requested key, so it can never
        // be returned as a hit.
        String id = entry.comp_512().method_40230().map(k -> k.method_29177().toString()).orElse("?");
        return new Cell(id, stub.get().comp_571());
    }
}
