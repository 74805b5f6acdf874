package com.leo.huacas.item;

import com.leo.huacas.HuacasMod;
import com.leo.huacas.Journey;
import com.leo.huacas.Progression;
import com.leo.huacas.world.HuacaLocator;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Quipu guide, three behaviours:
 * 1) Right-click: chat page with relics held, the next stage and where its site is.
 *    Missing sites are located asynchronously and the page is completed when done.
 * 2) Sneak+right-click: recovery for the first unfinished stage whose site is close by —
 *    reports a living boss or its dropped relic, otherwise summons a fresh boss in front
 *    of the player (at most once per 1200 ticks).
 * 3) Held: action bar with distance and bearing to the next site, and a target tag on
 *    the stack that drives the compass needle.
 * Locate results are cached per player, dimension and site until the player moves
 * more than RESEARCH_DIST blocks from where the search was made.
 */
public class QuipuGuideItem extends class_1792 {

    /**
     * One guide per stack, since each stack carries its own target tag.
     */
    public QuipuGuideItem() {
        super(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903));
    }

    public static int relicCount(class_1657 p) { return Journey.relicCount(p); }

    /** The next stage to chase: the nearest candidate with a known site, else the first candidate. */
    public static Progression.Stage next(class_1657 p) {
        // Journey.candidates must return at least one stage, because get(0) throws on an empty
        // list. A candidate that is uncached or was not found never beats one with a known site.
        // With no site known, the first candidate is returned.
        List<Progression.Stage> c = Journey.candidates(p);
        Progression.Stage best = c.get(0);
        double bd = Double.MAX_VALUE;
        for (Progression.Stage s : c) {
            Optional<class_2338> t = cached(p, s.site());
            if (t != null && !t.isEmpty()) {
                double d = dist(p, t.get());
                if (d < bd) {
                    bd = d;
                    best = s;
                }
            }
        }
        return best;
    }

    // --- per-player locate cache, keyed by dimension and site ---

    static final int RESEARCH_DIST = 2000;

    /**
     * Creates the "huacas_guide" compound on first use, so callers can always read from it and
     * write into it.
     */
    private static class_2487 cache(class_1657 p) {
        class_2487 d = Journey.data(p);
        if (!d.method_10545("huacas_guide")) d.method_10566("huacas_guide", new class_2487());
        return d.method_68568("huacas_guide");
    }

    /** null = nothing cached for where you stand; empty = cached not-found;
     *  present = found. An entry is ignored once the player is more than
     *  RESEARCH_DIST blocks from where its search was made. */
    @Nullable
    static Optional<class_2338> cached(class_1657 p, String site) {
        class_2487 c = cache(p);
        // Keys look like "minecraft:overworld|" + site, so the same site in another dimension gets
        // its own entry.
        final String key = String.valueOf(p.method_73183().method_27983().method_29177()) + "|" + site;
        if (!c.method_10545(key)) return null;
        class_2487 e = c.method_68568(key);
        double dx = e.method_68083("sx", 0) - p.method_23317(), dz = e.method_68083("sz", 0) - p.method_23321();
        // The squared comparison avoids a square root. For example, a search made at (0,0) with
        // the player now at (1500,1500) gives 4,500,000 > 4,000,000. The entry then counts as
        // missing and is searched again.
        if (dx * dx + dz * dz > (double) RESEARCH_DIST * RESEARCH_DIST) return null;
        return e.method_68566("ok", false)
                ? Optional.of(new class_2338(e.method_68083("tx", 0), e.method_68083("ty", 0), e.method_68083("tz", 0)))
                : Optional.empty();
    }

    private static void store(class_1657 p, String site, class_2338 from, Optional<class_2338> t) {
        class_2487 e = new class_2487();
        // Only x and z of the search origin are kept, so height plays no part in the expiry check.
        e.method_10569("sx", from.method_10263()); e.method_10569("sz", from.method_10260());
        e.method_10556("ok", !t.isEmpty());
        t.ifPresent(b -> { e.method_10569("tx", b.method_10263()); e.method_10569("ty", b.method_10264()); e.method_10569("tz", b.method_10260()); });
        cache(p).method_10566(String.valueOf(p.method_73183().method_27983().method_29177()) + "|" + site, e);
    }

    // --- async locate: an in-flight search for the same player and first missing
    // stage is not started again, so a held guide can't spawn a query storm ---

    private static final Map<String, List<Runnable>> PENDING = new ConcurrentHashMap<>();

    static boolean refresh(class_3222 p, @Nullable Runnable done) {
        List<Progression.Stage> c = Journey.candidates(p);
        List<Progression.Stage> miss = c.stream().filter(s -> cached(p, s.site()) == null).toList();
        if (miss.isEmpty()) return false;
        // Only the first missing site goes into the key. While that search runs, later calls
        // return true without starting another search, whatever else is missing, and their done
        // runs when it ends.
        String key = String.valueOf(p.method_5667()) + "|" + miss.get(0).site();
        List<Runnable> waiting = PENDING.putIfAbsent(key, new ArrayList<>());
        if (waiting != null) {
            if (done != null) waiting.add(done);
            return true;
        }
        class_3218 level = p.method_51469();
        // The origin is captured now, so entries expire relative to where the search began, not
        // where the player is when it finishes.
        class_2338 from = p.method_24515();
        UUID id = p.method_5667();
        MinecraftServer server = p.method_51469().method_8503();
        List<CompletableFuture<Optional<class_2338>>> futures = miss.stream()
                .map(s -> HuacaLocator.locate(level, s.site(), from, HuacaLocator.REACH)).toList();
        CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).whenComplete((v, err) ->
                server.execute(() -> {
                    // The key is cleared before the player checks, so a player who logged out or
                    // changed dimension can search again later.
                    List<Runnable> callbacks = PENDING.remove(key);
                    class_3222 sp = server.method_3760().method_14602(id);
                    // A player who left, or is now in another level, gets nothing stored, because
                    // the results belong to the old level.
                    if (sp == null || sp.method_51469() != level) return;
                    // allOf has completed here, so every future is done and getNow returns its
                    // result. Index i of futures matches index i of miss.
                    for (int i = 0; i < miss.size(); i++)
                        store(sp, miss.get(i).site(), from, futures.get(i).getNow(Optional.empty()));
                    if (done != null) done.run();
                    callbacks.forEach(Runnable::run);
                }));
        // True means a search is running, so the caller should wait for done rather than read the
        // cache now.
        return true;
    }

    @Override
    public class_1269 method_7836(class_1937 level, class_1657 p, class_1268 hand) {
        class_1799 st = p.method_5998(hand);
        if (level instanceof class_3218 && p instanceof class_3222 sp) {
            // A 40-tick cooldown on the stack, set before recovery so both paths share it.
            p.method_7357().method_62835(st, 40);
            level.method_8396(null, p.method_24515(), class_3417.field_17481,
                    class_3419.field_15248, 1.0F, 0.8F);
            // Sneak+right-click tries recovery first; if it handled the click, no page is shown.
            if (p.method_5715() && recover(sp)) return class_1269.field_5812;
            header(sp);
            // If a search was needed, "reading" is shown now and the location line follows through
            // the callback. Otherwise the line is sent at once from the cache.
            if (refresh(sp, () -> where(sp)))
                sp.method_64398(class_2561.method_43471("item.huacas.quipu_guide.reading")
                        .method_27695(class_124.field_1080, class_124.field_1056));
            else where(sp);
        }
        // The client side returns success too, without doing anything.
        return class_1269.field_5812;
    }

    private static void header(class_3222 p) {
        Progression.Stage s = next(p);
        p.method_64398(class_2561.method_43469("item.huacas.quipu_guide.header",
                relicCount(p), Progression.MAIN.size()).method_27692(class_124.field_1054));
        class_2561 site = class_2561.method_43471("huacas.site." + s.site()).method_27692(class_124.field_1065);
        class_2561 boss = class_2561.method_43471("entity.huacas." + s.boss()).method_27692(class_124.field_1061);
        // The finale reads as complete once Inti is beaten.
        if (s == Progression.FINALE)
            p.method_64398(Journey.intiBeaten(p)
                    ? class_2561.method_43471("item.huacas.quipu_guide.complete").method_27692(class_124.field_1065)
                    : class_2561.method_43469("item.huacas.quipu_guide.finale", site, boss));
        else
            p.method_64398(class_2561.method_43469("item.huacas.quipu_guide.next", site, boss,
                    class_2561.method_43471("item.huacas." + s.relic())));
    }

    /** One chat line from the cache: distance, an 8-way bearing and the coordinates
     *  of the next site, or "lost" when no site is known. */
    private static void where(class_3222 p) {
        Progression.Stage s = next(p);
        Optional<class_2338> t = cached(p, s.site());
        // An unknown site (null) and a searched-but-not-found site (empty) both read as lost here.
        if (t == null || t.isEmpty()) {
            p.method_64398(class_2561.method_43471("item.huacas.quipu_guide.lost")
                    .method_27692(class_124.field_1080));
            return;
        }
        class_2338 b = t.get();
        double dx = b.method_10263() - p.method_23317(), dz = b.method_10260() - p.method_23321();
        // The distance is truncated to whole blocks.
        p.method_64398(class_2561.method_43469("item.huacas.quipu_guide.where",
                (int) Math.sqrt(dx * dx + dz * dz),
                class_2561.method_43471("item.huacas.quipu_guide.dir." + dir(dx, dz)),
                b.method_10263(), b.method_10260()).method_27692(class_124.field_1075));
    }

    // --- recovery for an unfinished stage whose site is within 128 blocks ---

    /** True if recovery handled the click (a boss was summoned or an explaining
     *  message was sent) — the caller must not fall through to the page reading. */
    private static boolean recover(class_3222 p) {
        class_3218 level = p.method_51469();
        // Stages are checked in MAIN order. Only the first unfinished stage whose site is known
        // and within 128 blocks is handled; later stages are not looked at.
        for (int i = 0; i < Progression.MAIN.size(); i++) {
            if (Journey.done(p, i)) continue;
            Progression.Stage s = Progression.MAIN.get(i);
            Optional<class_2338> t = cached(p, s.site());
            if (t == null || t.isEmpty() || dist(p, t.get()) > 128.0) continue;
            // A boss id with no registered entity type skips that stage.
            class_1299<?> type = class_7923.field_41177.method_17966(HuacasMod.id(s.boss())).orElse(null);
            if (type == null) continue;
            // The boss is still alive nearby.
            List<? extends class_1297> live = level.method_18023(type,
                    new class_238(p.method_24515()).method_1009(160.0, 128.0, 160.0), class_1297::method_5805);
            // The search box is centred on the player, not the site: 160 blocks sideways and 128
            // up and down.
            if (!live.isEmpty()) {
                p.method_64398(class_2561.method_43469("item.huacas.quipu_guide.recover_alive",
                        class_2561.method_43471("entity.huacas." + s.boss()))
                        .method_27692(class_124.field_1080));
                return true;
            }
            // Its relic is lying on the ground nearby.
            class_1792 relic = ModItems.RELICS.get(i).get();
            if (!level.method_8390(class_1542.class,
                    new class_238(p.method_24515()).method_1009(160.0, 128.0, 160.0),
                    e -> e.method_6983().method_31574(relic)).isEmpty()) {
                p.method_64398(class_2561.method_43471("item.huacas.quipu_guide.recover_dropped")
                        .method_27692(class_124.field_1080));
                return true;
            }
            // Truly gone: summon a fresh one in front of the player, at most once per 1200 ticks.
            long now = level.method_75260();
            class_2487 d = Journey.data(p);
            // Zero means never summoned. One timestamp covers all stages, so summoning any boss
            // blocks every stage for 1200 ticks.
            if (now - d.method_68080("huacas_recover_at", 0L) < 1200 && d.method_68080("huacas_recover_at", 0L) != 0) {
                p.method_64398(class_2561.method_43471("item.huacas.quipu_guide.recover_wait")
                        .method_27692(class_124.field_1080));
                return true;
            }
            class_243 look = p.method_5720();
            // The spawn point is 6 blocks ahead, using only the look vector's x and z.
            int x = class_3532.method_15357(p.method_23317() + look.field_1352 * 6), z = class_3532.method_15357(p.method_23321() + look.field_1350 * 6);
            // For a player at y=70: a heightmap of 90 gives 73, and a heightmap of 60 is more than
            // 6 below, so 70 is used.
            int y = Math.min(level.method_8624(class_2902.class_2903.field_13203, x, z),
                    p.method_31478() + 3);
            if (y < p.method_31478() - 6) y = p.method_31478();
            class_1297 e = type.method_5883(level, class_3730.field_16467);
            // A type that isn't a mob moves on to the next eligible stage, and no timestamp is
            // written.
            if (!(e instanceof class_1308 m)) continue;
            // Yaw + 180 turns the boss to face the player.
            m.method_5808(x + 0.5, y, z + 0.5, p.method_36454() + 180f, 0);
            m.method_5943(level, level.method_8404(m.method_24515()),
                    class_3730.field_16467, null);
            level.method_8649(m);
            // The timestamp is written only after a successful spawn.
            d.method_10544("huacas_recover_at", now);
            level.method_8396(null, m.method_24515(), class_3417.field_14792,
                    class_3419.field_15251, 1f, 1.3f);
            p.method_64398(class_2561.method_43469("item.huacas.quipu_guide.recovered",
                    class_2561.method_43471("entity.huacas." + s.boss())).method_27692(class_124.field_1065));
            return true;
        }
        // False lets the caller show the normal page.
        return false;
    }

    /** While held in the main hand or off hand, every 10 ticks: top up the locate
     *  cache, keep the stack's target tag (read by the needle) in sync with the next
     *  site, and show distance and bearing on the action bar. */
    @Override
    public void method_7888(class_1799 stack, class_3218 level, class_1297 ent, @Nullable class_1304 slot) {
        // Runs only on the server, only for players, and only on every 10th tick of the player's
        // age.
        if (level.method_8608() || !(ent instanceof class_3222 p) || p.field_6012 % 10 != 0) return;
        // The main hand is matched by slot; the off hand by identity with the off-hand stack.
        boolean held = slot == class_1304.field_6173 || p.method_6079() == stack;
        if (!held) return;
        refresh(p, null); // top up the cache (no-op while a search is still running)
        Progression.Stage s = next(p);
        Optional<class_2338> t = cached(p, s.site());
        class_2487 tag = stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
        if (t != null && !t.isEmpty()) {
            class_2338 b = t.get();
            String dim = level.method_27983().method_29177().toString();
            // The tag is written only when x, z or dimension changed, so the stack isn't rewritten
            // every 10 ticks.
            if (tag.method_68083("TargetX", 0) != b.method_10263() || tag.method_68083("TargetZ", 0) != b.method_10260()
                    || !dim.equals(tag.method_68564("TargetDim", ""))) {
                class_9279.method_57452(class_9334.field_49628, stack, c -> { c.method_10569("TargetX", b.method_10263()); c.method_10569("TargetZ", b.method_10260());
                    c.method_10582("TargetDim", dim); });
            }
            // Action bar: "here" within 24 blocks, otherwise the site name, an arrow
            // relative to the player's facing, the distance and the compass bearing.
            double dx = b.method_10263() + 0.5 - p.method_23317(), dz = b.method_10260() + 0.5 - p.method_23321();
            // Measured to the block centre, so this can differ from the chat line by under a
            // block.
            int d = (int) Math.sqrt(dx * dx + dz * dz);
            class_2561 site = class_2561.method_43471("huacas.site." + s.site())
                    .method_27692(class_124.field_1065);
            class_2561 msg = d < 24
                    ? class_2561.method_43469("item.huacas.quipu_guide.here", site)
                    : class_2561.method_43469("item.huacas.quipu_guide.bar", site,
                            arrow(p.method_36454(), dx, dz), d,
                            class_2561.method_43471("item.huacas.quipu_guide.dir." + dir(dx, dz)));
            // True sends the message to the action bar instead of chat.
            p.method_7353(msg.method_27661().method_27692(class_124.field_1075), true);
        } else {
            // Removing the target makes the needle spin.
            if (tag.method_67491("TargetX", Codec.PASSTHROUGH).isPresent()) {
                class_9279.method_57452(class_9334.field_49628, stack, c -> { c.method_10551("TargetX"); c.method_10551("TargetZ");
                    c.method_10551("TargetDim"); });
            }
            // Null means nothing has been searched from here yet; empty means a search was made
            // and found nothing.
            p.method_7353(class_2561.method_43471(t == null
                    ? "item.huacas.quipu_guide.reading" : "item.huacas.quipu_guide.lost")
                    .method_27692(class_124.field_1080), true);
        }
    }

    static String arrow(float yaw, double dx, double dz) {
        double target = Math.toDegrees(Math.atan2(-dx, dz)); // Minecraft yaw for its forward vector
        // The result is wrapped to [-180, 180). Rotations grow clockwise, so a positive rel is to
        // the right. For example, yaw 0 with dx=-10, dz=0 gives target 90, rel 90 and index 2,
        // which is "→".
        double rel = class_3532.method_15338(target - yaw);
        String[] a = {"↑", "↗", "→", "↘", "↓", "↙", "←", "↖"};
        // floorMod maps both -180 (index -4) and 180 (index 4) to "↓".
        return a[Math.floorMod((int) Math.round(rel / 45), 8)];
    }

    static double dist(class_1297 p, class_2338 b) {
        double dx = b.method_10263() - p.method_23317(), dz = b.method_10260() - p.method_23321();
        return Math.sqrt(dx * dx + dz * dz);
    }

    static String dir(double dx, double dz) {
        String[] d = {"s", "sw", "w", "nw", "n", "ne", "e", "se"};
        // 0° is +z ("s") and 90° is -x ("w"). For example, dx=10, dz=0 gives -90°, index -2, which
        // becomes "e".
        double a = Math.toDegrees(Math.atan2(-dx, dz));
        return d[Math.floorMod(Math.round(a / 45), 8)];
    }

    /** Needle in [0,1): the target's bearing relative to the holder's facing when the
     *  stack has a target in the holder's dimension, otherwise a steady spin. */
    public static float needle(class_1799 stack, @Nullable class_1309 holder, long gameTime) {
        class_9279 cd = stack.method_58694(class_9334.field_49628);
        class_2487 t = cd == null ? null : cd.method_57461();
        if (t != null && t.method_10545("TargetX") && holder != null
                && holder.method_73183().method_27983().method_29177().toString()
                        .equals(t.method_68564("TargetDim", ""))) {
            double dx = t.method_68083("TargetX", 0) + 0.5 - holder.method_23317();
            double dz = t.method_68083("TargetZ", 0) + 0.5 - holder.method_23321();
            double rel = class_3532.method_15338(Math.toDegrees(Math.atan2(-dx, dz)) - holder.method_36454());
            // The floor mod by 1 maps rel -90 to 0.75 and rel 90 to 0.25.
            return (float) class_3532.method_15367(rel / 360.0, 1.0);
        }
        // One full revolution every 40 ticks.
        return (float) ((gameTime % 40) / 40.0);
    }

    /** No re-equip animation when only the stack's data changes, e.g. the target tag. */
    public boolean shouldCauseReequipAnimation(class_1799 oldStack, class_1799 newStack, boolean slotChanged) {
        // The same item in the same slot keeps the arm still even when components differ.
        return slotChanged || oldStack.method_7909() != newStack.method_7909();
    }

    @Override
    public void method_67187(class_1799 s, class_1792.class_9635 ctx, class_10712 display, Consumer<class_2561> tip, class_1836 flag) {
        tip.accept(class_2561.method_43471("item.huacas.quipu_guide.desc").method_27695(class_124.field_1080, class_124.field_1056));
        tip.accept(class_2561.method_43471("item.huacas.quipu_guide.desc2").method_27692(class_124.field_1063));
    }
}
