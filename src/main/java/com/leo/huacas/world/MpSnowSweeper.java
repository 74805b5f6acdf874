/*
 * Keeps surface blocks cleared in Machu Picchu terrain on server levels. When a newly generated
 * chunk holds a huacas structure whose id is machu_picchu or starts with mp_tile, it is queued for
 * its level. Each level tick then drains up to six queued chunks, and in the overworld it also
 * patrols one chunk near each player standing in such terrain. Both paths hand chunks to sweep,
 * which replaces listed surface blocks. QUEUE is shared between the load and tick handlers, and
 * every access to it is synchronized on the map.
 */
package com.leo.huacas.world;

import com.leo.huacas.fabric.neoforge.bus.api.SubscribeEvent;
import com.leo.huacas.fabric.neoforge.fml.common.EventBusSubscriber;
import com.leo.huacas.fabric.neoforge.neoforge.event.level.ChunkEvent;
import com.leo.huacas.fabric.neoforge.neoforge.event.tick.LevelTickEvent;
import com.leo.huacas.world.dungeons.MachuPicchuTerrain;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7924;

@EventBusSubscriber(modid = "huacas")
public final class MpSnowSweeper {
    private MpSnowSweeper() {
    }

    /** New MP chunks waiting for a sweep, per level. Each entry: {packed chunk pos, tries}. */
    private static final Map<class_3218, ArrayDeque<long[]>> QUEUE = new WeakHashMap<>();

    /** Position of the patrol in the 17x17 chunk area around each player. */
    private static int cursor;
    @SubscribeEvent
    public static void onLoad(ChunkEvent.Load e) {
        // With scaled terrain off nothing is ever queued, so the tick drain finds no queue.
        if (!MachuPicchuTerrain.SCALED) return;
        // Only freshly generated chunks are queued; a saved chunk that is loaded again is left to
        // the patrol.
        if (!e.isNewChunk() || !(e.getLevel() instanceof class_3218 level)) return;
        class_2378<class_3195> reg = level.method_30349().method_30530(class_7924.field_41246);
        boolean mp = false;
        // This is the same id test as isMp, applied to the chunk from the event.
        for (class_3195 s : e.getChunk().method_12179().keySet()) {
            class_2960 id = reg.method_10221(s);
            if (id != null && "huacas".equals(id.method_12836())
                    && (id.method_12832().equals("machu_picchu") || id.method_12832().startsWith("mp_tile"))) {
                mp = true;
                break;
            }
        }
        if (!mp) return;
        synchronized (QUEUE) {
            // Stores the packed position rather than the chunk, so the chunk is looked up again
            // when the entry is drained.
            QUEUE.computeIfAbsent(level, l -> new ArrayDeque<>()).add(new long[] {e.getChunk().method_12004().method_8324(), 0});
        }
    }

    /**
     * Patrols around players in MP terrain, then drains up to six queued chunks; a chunk
     * that is not loaded yet is requeued, up to 400 tries.
     */
    @SubscribeEvent
    public static void onTick(LevelTickEvent.Post e) {
        if (!(e.getLevel() instanceof class_3218 level)) return;
        ArrayDeque<long[]> q;
        synchronized (QUEUE) {
            q = QUEUE.get(level);
        }
        // The patrol runs before the drain and also runs when this level has no queue.
        if (MachuPicchuTerrain.SCALED && level.method_27983() == class_1937.field_25179) patrol(level);
        if (q == null) return;
        for (int i = 0; i < 6; i++) {
            long[] entry;
            synchronized (QUEUE) {
                entry = q.poll();
            }
            if (entry == null) break;
            class_1923 cp = new class_1923(entry[0]);
            // A null result means the chunk is not loaded; that lookup does not load it.
            class_2818 c = level.method_14178().method_21730(cp.field_9181, cp.field_9180);
            if (c == null) {
                // The try count lives in the entry itself, and a requeued entry goes to the back.
                // A lone unloaded entry is therefore polled six times per tick, and its 400 tries
                // run out after about 67 ticks, at which point it is dropped.
                if (++entry[1] < 400) synchronized(QUEUE) {
                    q.add(entry);
                }
                continue;
            }
            sweep(level, c);
        }
    }

    private static void patrol(class_3218 level) {
        // Cursor runs from 0 to 288, covering 17 by 17 offsets. It is shared across all players,
        // so each player is swept at the same offset on a given tick.
        cursor = (cursor + 1) % 289;
        for (class_3222 pl : level.method_18456()) {
            class_1923 pcp = pl.method_31476();
            class_2818 here = level.method_14178().method_21730(pcp.field_9181, pcp.field_9180);
            if (here == null || !isMp(level, here)) continue; // only already loaded chunks are looked up
            // One chunk of the 17x17 area around the player per tick.
            class_2818 c = level.method_14178().method_21730(pcp.field_9181 + (cursor % 17) - 8, pcp.field_9180 + (cursor / 17) - 8);
            if (c == null || !isMp(level, c)) continue;
            sweep(level, c);
        }
    }

    /**
     * Public so MpWeather can use the same test on the chunk a player stands in.
     */
    public static boolean isMp(class_3218 level, class_2791 chunk) {
        class_2378<class_3195> reg = level.method_30349().method_30530(class_7924.field_41246);
        for (class_3195 s : chunk.method_12179().keySet()) {
            class_2960 id = reg.method_10221(s);
            if (id != null && "huacas".equals(id.method_12836())
                    && (id.method_12832().equals("machu_picchu") || id.method_12832().startsWith("mp_tile")))
                return true;
        }
        return false;
    }

    private static void sweep(class_3218 level, class_2818 chunk) {
        class_1923 cp = chunk.method_12004();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // The height comes from the chunk's own heightmap in chunk-local x and z, and is
                // then used at world coordinates.
                int y = chunk.method_12005(class_2902.class_2903.field_13202, x, z);
                class_2338 pos = new class_2338(cp.method_33939(x), y, cp.method_33941(z));
                class_2680 st = level.method_8320(pos);
                // Clear or replace the surface block, then the block beneath it.
                if (st.method_27852(class_2246.field_10477) || st.method_27852(class_2246.field_27879))
                    level.method_8652(pos, class_2246.field_10124.method_9564(), 3);
                else if (st.method_27852(class_2246.field_10491))
                    level.method_8652(pos, class_2246.field_28681.method_9564(), 3);
                // Checked separately from the surface test, so the block below is converted even
                // when the surface block was just cleared.
                if (level.method_8320(pos.method_10074()).method_27852(class_2246.field_10491))
                    level.method_8652(pos.method_10074(), class_2246.field_28681.method_9564(), 3);
            }
        }
    }
}
