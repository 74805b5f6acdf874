/*
 * Collects particle requests per server level during a tick and flushes them once per level at
 * tick end. send appends to a shared per-level queue under a lock. endOfTick takes and clears that
 * queue, then filters the entries for each player down to those near them. It sends either one
 * batched Net.Particles payload, when Net.hasMod reports the player can receive it, or one vanilla
 * class_2675 packet per entry. pending reads the queue size without draining it.
 */
package com.leo.huacas;

import com.leo.huacas.fabric.neoforge.bus.api.SubscribeEvent;
import com.leo.huacas.fabric.neoforge.fml.common.EventBusSubscriber;
import com.leo.huacas.fabric.neoforge.neoforge.event.tick.LevelTickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2675;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** End-of-tick particle batcher: a tick's queued particles go out at the end of the tick, as ONE packet per modded client. */
@EventBusSubscriber(modid = HuacasMod.MODID)
public final class Fx {
    private Fx() {}

    public record Entry(class_2394 particle, double x, double y, double z, int count, float dx, float dy, float dz, float speed) {}

    /**
     * Weak keys let an unloaded level drop its queue; WeakHashMap is not thread-safe, so every
     * access synchronizes on the map itself.
     */
    private static final Map<class_3218, List<Entry>> PENDING = new WeakHashMap<>();

    /**
     * Offsets and speed are narrowed to float here, matching what the Particles wire format
     * carries.
     */
    public static void send(class_3218 level, class_2394 particle, double x, double y, double z, int count,
                            double dx, double dy, double dz, double speed) {
        synchronized (PENDING) {
            PENDING.computeIfAbsent(level, l -> new ArrayList<>())
                    .add(new Entry(particle, x, y, z, count, (float) dx, (float) dy, (float) dz, (float) speed));
        }
    }

    /** How many particles are queued for flush right now. */
    public static int pending(class_3218 level) {
        synchronized (PENDING) {
            List<Entry> l = PENDING.get(level);
            return l == null ? 0 : l.size();
        }
    }

    @SubscribeEvent
    public static void endOfTick(LevelTickEvent.Post e) {
        if (!(e.getLevel() instanceof class_3218 level)) return;
        List<Entry> all;
        synchronized (PENDING) {
            List<Entry> l = PENDING.get(level);
            if (l == null || l.isEmpty()) return;
            // Copying and clearing under the lock lets sending run without holding it, and entries
            // queued meanwhile wait for the next tick's flush.
            all = new ArrayList<>(l);
            l.clear();
        }
        for (class_3222 p : level.method_18456()) {
            class_2338 at = p.method_24515();
            // Only entries within 32 blocks of the player are sent.
            List<Entry> near = new ArrayList<>(all.size());
            for (Entry entry : all) {
                double ax = at.method_10263() + 0.5 - entry.x, ay = at.method_10264() + 0.5 - entry.y, az = at.method_10260() + 0.5 - entry.z;
                // 1024 is 32 squared, measured from the centre of the player's block; an entry 20,
                // 20 and 10 blocks off gives 400 + 400 + 100 = 900 and is kept.
                if (ax * ax + ay * ay + az * az < 1024) near.add(entry);
            }
            if (near.isEmpty()) continue;
            if (Net.hasMod(p)) {
                Net.send(p, new Net.Particles(near));
            } else {
                // Vanilla clients get one vanilla particle packet per entry.
                for (Entry entry : near) {
                    p.field_13987.method_14364(new class_2675(entry.particle, false, false,
                            entry.x, entry.y, entry.z, entry.dx, entry.dy, entry.dz, entry.speed, entry.count));
                }
            }
        }
    }
}
