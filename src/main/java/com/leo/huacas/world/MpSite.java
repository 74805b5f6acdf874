package com.leo.huacas.world;

import com.leo.huacas.HuacasMod;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2902;
import net.minecraft.class_3195;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

/**
 * The Machu Picchu site decision, made once per world (seed and generator) and cached.
 *
 * <p>The ring candidates of {@link SeedRingPlacement#candidates} are tried in mode 0, then
 * mode 1; the first candidate that yields an origin wins. If none does, the candidate with
 * the highest surface is taken in mode 2.
 */
public final class MpSite {
    private MpSite() {
    }

    public static final int MIN = 5600;
    public static final int MAX = 7400;
    public static final int SALT = 20261101;

    public record Choice(class_1923 chunk, int mode) {
    }

    /**
     * Keyed by seed plus the generator's identity, so equal seeds on different generators get
     * separate choices. Entries are never removed.
     */
    private static final Map<String, Choice> CHOSEN = new ConcurrentHashMap<>();

    public static Choice choose(class_3195.class_7149 ctx) {
        String key = ctx.comp_567() + "|" + System.identityHashCode(ctx.comp_562());
        Choice ch = CHOSEN.get(key);
        if (ch != null) return ch;

        // Restrict the first passes to the biomes the machu_picchu structure allows, if it is registered.
        class_2378<class_3195> registry = ctx.comp_561().method_30530(class_7924.field_41246);
        class_3195 mp = registry.method_63535(HuacasMod.id("machu_picchu"));
        // If machu_picchu is not registered, every biome is accepted.
        Predicate<class_6880<class_1959>> climate =
                mp != null ? mp.method_41607()::method_40241 : b -> true;

        // Uses MpSite's own MIN, MAX and SALT, not a placement's config, so a SeedRingPlacement
        // only lines up with this site when configured with the same three values.
        List<class_1923> cand = SeedRingPlacement.candidates(ctx.comp_567(), MIN, MAX, SALT);

        // Every candidate is tried in mode 0 before any is tried in mode 1, so a later candidate
        // in mode 0 beats an earlier one in mode 1.
        picked:
        for (int mode = 0; mode < 2 && ch == null; mode++) {
            for (class_1923 c : cand) {
                if (HuacaStructure.mpOrigin(ctx, c, mode, climate).isPresent()) {
                    ch = new Choice(c, mode);
                    break picked;
                }
            }
        }
        if (ch == null) {
            // Fallback: the candidate with the highest surface.
            class_1923 best = cand.get(0);
            int bestH = Integer.MIN_VALUE;
            for (class_1923 c : cand) {
                int h = ctx.comp_562().method_18028(c.method_33940(), c.method_33942(), class_2902.class_2903.field_13195, ctx.comp_569(), ctx.comp_564());
                if (h > bestH) {
                    bestH = h;
                    best = c;
                }
            }
            // Mode 2 is taken without checking mpOrigin.
            ch = new Choice(best, 2);
        }
        HuacasMod.LOG.info("[huacas] Machu Picchu site for seed {}: chunk {} (mode {})",
                ctx.comp_567(), ch.chunk, ch.mode);
        CHOSEN.put(key, ch);
        return ch;
    }

    /** The site's origin if this chunk is the chosen ring candidate, otherwise empty. */
    public static Optional<class_2338> origin(class_3195.class_7149 ctx, class_1923 chunk) {
        List<class_1923> cand = SeedRingPlacement.candidates(ctx.comp_567(), MIN, MAX, SALT);
        // Non-ring chunks return before choose(), which may probe all 16 candidates twice.
        if (!cand.contains(chunk)) return Optional.empty();
        Choice ch = choose(ctx);
        if (!ch.chunk.equals(chunk)) return Optional.empty();
        // No biome filter here: the chosen chunk is recomputed with its stored mode and every
        // biome accepted.
        return HuacaStructure.mpOrigin(ctx, chunk, ch.mode, b -> true);
    }
}
