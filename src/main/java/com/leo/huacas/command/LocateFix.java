/*
 * Handles /huacas locate by combining two searches, HuacaLocator's and a bucket scan over
 * offset_spread sets, and keeping whichever start lies nearer. register installs the command
 * nodes. locate chains the locator's result, runs search in its continuation and posts the report
 * to the server thread. search scans a square of chunks for each set that lists the site, and
 * firstStart asks that set's entries, in order, for a start in one accepted chunk. The steps share
 * only the start point, site and reach that locate captures.
 */
package com.leo.huacas.command;

import com.leo.huacas.HuacasMod;
import com.leo.huacas.fabric.neoforge.bus.api.SubscribeEvent;
import com.leo.huacas.fabric.neoforge.fml.common.EventBusSubscriber;
import com.leo.huacas.fabric.neoforge.neoforge.event.RegisterCommandsEvent;
import com.leo.huacas.world.HuacaLocator;
import com.leo.huacas.world.OffsetSpreadPlacement;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2794;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7059;
import net.minecraft.class_7869;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Completes /huacas locate for the sites in offset_spread sets, which HuacaLocator leaves to this
 * bucket matcher: every chunk within reach that the shifted placement accepts is a bucket, and
 * each entry of the set is tried there in turn.
 */
@EventBusSubscriber(modid = "huacas")
public final class LocateFix {
    private LocateFix() {}

    /**
     * Runs on each commands event. The site argument alone searches HuacaLocator.REACH blocks, and
     * the optional reach accepts only 500 to 100000, so brigadier rejects other values before
     * locate runs.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent e) {
        // The same nodes as HuacasCommand's locate, in the same dispatcher: registering them again
        // replaces their executes with the ones below, which search both kinds of set.
        e.getDispatcher().register(class_2170.method_9247("huacas")
                .requires(class_2170.method_71774(class_2170.field_31839))
                .then(class_2170.method_9247("locate")
                        .then(class_2170.method_9244("site", StringArgumentType.word())
                                .executes(c -> locate(c.getSource(),
                                        StringArgumentType.getString(c, "site"), HuacaLocator.REACH))
                                .then(class_2170.method_9244("reach",
                                                IntegerArgumentType.integer(500, 100000))
                                        .executes(c -> locate(c.getSource(),
                                                StringArgumentType.getString(c, "site"),
                                                IntegerArgumentType.getInteger(c, "reach")))))));
    }

    /** Returns 1 at once; the nearer of the two searches is reported on the server thread. */
    private static int locate(class_2168 src, String site, int reach) {
        // The start point is fixed once here and captured by every later step, so both searches
        // and the reported distance measure from the same place.
        class_2338 from = class_2338.method_49638(src.method_9222());
        // Timing starts before either search, so the reported milliseconds cover the locator, the
        // chunk scan and the wait for the server thread.
        long t0 = System.nanoTime();
        class_3218 level = src.method_9225();
        MinecraftServer server = src.method_9211();
        // search starts only once the locator's result is in, inside thenApply. thenAccept then
        // hands the message to server.execute, so logging and feedback happen on the server
        // thread.
        HuacaLocator.locate(level, site, from, reach)
                .thenApply(r -> {
                    try {
                        // nearer keeps r on a tie, so a bucket match at equal distance does not
                        // replace the locator's answer.
                        return nearer(from, r, search(level, site, from, reach));
                    } catch (RuntimeException ex) {
                        // A site that is no id (or any failure here) leaves the locator's result.
                        HuacasMod.LOG.warn("Huacas locate failed for {}", site, ex);
                        return r;
                    }
                })
                .thenAccept(r -> server.execute(() -> {
                    // Integer division truncates: 2,999,999 ns is reported as 2 ms.
                    long ms = (System.nanoTime() - t0) / 1_000_000L;
                    String msg = r.map(b -> {
                        // Distance is horizontal only, and the start's y is printed but not
                        // counted: dx 300 and dz 400 give 500 blocks, and the int cast drops any
                        // fraction.
                        double dx = b.method_10263() - from.method_10263();
                        double dz = b.method_10260() - from.method_10260();
                        return "[huacas] " + site + " at " + b.method_10263() + " " + b.method_10264()
                                + " " + b.method_10260() + " (" + (int) Math.sqrt(dx * dx + dz * dz)
                                + " blocks, " + ms + " ms)";
                    }).orElse("[huacas] " + site + " not found within " + reach + " blocks (" + ms + " ms)");
                    HuacasMod.LOG.info(msg);
                    src.method_9226(() -> class_2561.method_43470(msg), false);
                }));
        // The count says only that the command was accepted; a missing site shows up later in the
        // message.
        return 1;
    }

    /**
     * An empty side yields the other, and two empties yield empty. With both present, the smaller
     * method_10262 value against from wins, with a tie going to a.
     */
    private static Optional<class_2338> nearer(class_2338 from, Optional<class_2338> a, Optional<class_2338> b) {
        if (a.isEmpty()) return b;
        if (b.isEmpty()) return a;
        return a.get().method_10262(from) <= b.get().method_10262(from) ? a : b;
    }

    /** The nearest start of the site in the offset_spread sets that list it, within reach. */
    static Optional<class_2338> search(class_3218 level, String site, class_2338 from, int reach) {
        // An invalid site name throws here, and that exception reaches the catch in locate.
        class_5321<class_3195> key = class_5321.method_29179(class_7924.field_41246, HuacasMod.id(site));
        class_7869 state = level.method_14178().method_46642();
        class_2338 best = null;
        // The best distance starts at reach, so only starts inside a circle of that radius count,
        // though the scan covers a square. With reach 1000, a start 900 blocks off on both axes
        // lies about 1273 away and is dropped.
        double bestD = reach;
        // Shifting right by 4 floor-divides by 16: block x -17 becomes chunk -2, and reach 1000
        // becomes 62, a 125 by 125 square of chunks per matching set.
        int fx = from.method_10263() >> 4, fz = from.method_10260() >> 4, r = reach >> 4;
        for (class_6880<class_7059> setHolder : state.method_46697()) {
            class_7059 set = setHolder.comp_349();
            // Sets with any other placement are left to HuacaLocator.
            if (!(set.comp_511() instanceof OffsetSpreadPlacement placement)) continue;
            // A set with no entry for the site is skipped before its chunk scan, the costly part.
            if (set.comp_510().stream().noneMatch(en -> en.comp_512().method_40225(key))) continue;
            for (int cx = fx - r; cx <= fx + r; cx++) {
                for (int cz = fz - r; cz <= fz + r; cz++) {
                    // The placement test rejects most chunks cheaply, so firstStart, which builds
                    // a generation context per entry, runs only where it passes.
                    if (!placement.method_41639(state, cx, cz)) continue;
                    class_2338 pos = firstStart(level, state, set, cx, cz, key);
                    if (pos == null) continue;
                    double dx = pos.method_10263() - from.method_10263();
                    double dz = pos.method_10260() - from.method_10260();
                    double d = Math.sqrt(dx * dx + dz * dz);
                    // With <=, a later start at exactly the same distance replaces an earlier one.
                    if (d <= bestD) {
                        bestD = d;
                        best = pos;
                    }
                }
            }
        }
        return Optional.ofNullable(best);
    }

    /** The start of the first entry that finds a position in this chunk, if that entry is the site. */
    private static class_2338 firstStart(class_3218 level, class_7869 state, class_7059 set, int cx, int cz,
                                         class_5321<class_3195> key) {
        class_2794 generator = level.method_14178().method_12129();
        // Entries are tried in listed order, and the first that yields a start owns the chunk. If
        // that entry is another structure, the chunk reports nothing, even when the site could
        // have started there too.
        for (class_7059.class_7060 entry : set.comp_510()) {
            class_3195 structure = entry.comp_512().comp_349();
            // A fresh context is built per entry and chunk; its last argument is a predicate taken
            // from that structure's own method_41607.
            class_3195.class_7149 ctx = new class_3195.class_7149(
                    level.method_30349(), generator, generator.method_12098(), state.method_46713(),
                    level.method_14183(), state.method_46714(), new class_1923(cx, cz), level,
                    structure.method_41607()::method_40241);
            Optional<class_3195.class_7150> start = structure.method_47932(ctx);
            // The first start ends the loop either way; the key decides whether its position or
            // null comes back.
            if (start.isPresent()) return entry.comp_512().method_40225(key) ? start.get().comp_571() : null;
        }
        return null;
    }
}
