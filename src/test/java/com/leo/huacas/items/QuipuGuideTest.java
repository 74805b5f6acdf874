/*
 * Drives the quipu guide on the shared test server: each test joins a player on a Spot floor,
 * optionally writes search results straight into the player's "huacas_guide" data with remember,
 * then right-clicks or holds a guide and checks the chat lines, the action bar, the target stored
 * on the held stack and the needle value. Resetting the world's placed count before each test
 * keeps every test at zero placed relics, so the header reads 0 of 7 and the next stage is always
 * the one keyed huacas_sol_luna. Cache entries are keyed by dimension id and site id, and the
 * guide reads the same entries the tests write.
 */
package com.leo.huacas.items;

import static com.leo.huacas.items.Spot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.leo.huacas.Host;
import com.leo.huacas.Journey;
import com.leo.huacas.entity.AiApaecEntity;
import com.leo.huacas.item.ModItems;
import com.leo.huacas.item.QuipuGuideItem;

import java.util.List;

import net.minecraft.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The quipu guide: the page it reads, the lost guardians it calls back, and the way it points while held. */
class QuipuGuideTest {
    /** No relic has been placed on this server yet. */
    @BeforeEach
    void nothingPlaced() { Journey.World.get(Host.server()).placed = 0; }

    /**
     * Prefix of every translation key the guide speaks, so G + "header" with 0 and 7 is the header
     * for zero of seven relics placed.
     */
    private static final String G = "item.huacas.quipu_guide.";

    /**
     * A new stack on every call, so two guides in one test carry separate targets.
     */
    private static class_1799 guide() { return new class_1799(ModItems.QUIPU_GUIDE); }

    /** What an earlier search made where the player stands left in the player's data: the site found there, or none. */
    private static void remember(class_3222 p, String site, class_2338 found) {
        class_2487 d = Journey.data(p), e = new class_2487();
        // The parent compound is created on first use so the lookup at the end has somewhere to
        // put the entry; an existing one, with other sites in it, is kept.
        if (!d.method_10545("huacas_guide")) d.method_10566("huacas_guide", new class_2487());
        // With no site found the target falls back to the player's own block, so tx, ty and tz are
        // always written and only "ok" tells a miss from a hit.
        class_2338 from = p.method_24515(), t = found == null ? from : found;
        // Only the column the search started from is kept, as sx and sz, with no height.
        e.method_10569("sx", from.method_10263());
        e.method_10569("sz", from.method_10260());
        e.method_10556("ok", found != null);
        e.method_10569("tx", t.method_10263());
        e.method_10569("ty", t.method_10264());
        e.method_10569("tz", t.method_10260());
        // The key is the dimension id, a bar, then the site id, the same form the tests read back
        // from the cache.
        d.method_68568("huacas_guide").method_10566("minecraft:overworld|" + site, e);
    }

    private static class_2487 target(class_1799 guide) {
        // Reads the stack's data component with an empty default, so a guide that was never given
        // a target yields a compound without TargetX instead of failing.
        return guide.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
    }

    @Test
    void useReadsTheHeaderAndNextStageThenFindsAndCachesWhereItIs() throws InterruptedException {
        class_3222 p = player("QuipuReader", 400, 0);
        int start = p.messages().size();
        assertEquals(class_1269.field_5812, use(p, guide()));
        assertEquals(List.of(text(G + "header", 0, 7),
                text(G + "next", key("huacas.site.huacas_sol_luna"), key("entity.huacas.ai_apaec"),
                        key("item.huacas.relic_ai_apaec")), text(G + "reading")),
                chat(p).subList(start, chat(p).size()));
        // The search answers later, so the loop ticks and sleeps up to 2000 times, about ten
        // seconds of sleep, until a fourth line appears.
        for (int i = 0; i < 2000 && chat(p).size() < start + 4; i++) {
            Host.tick(1);
            Thread.sleep(5);
        }
        // The line is about the nearest tier-I site found (the first one when none was).
        class_2487 entry = Journey.data(p).method_68568("huacas_guide")
                .method_68568("minecraft:overworld|" + QuipuGuideItem.next(p).site());
        assertTrue(entry.method_10545("ok"), "no search result cached: " + chat(p));
        // On a hit the last line ends with the cached x and z and a full stop, for example "...
        // 1234 -56."; on a miss it is the lost line.
        if (entry.method_68566("ok", false)) assertTrue(last(p).endsWith(entry.method_68083("tx", 0) + " " + entry.method_68083("tz", 0) + "."));
        else assertEquals(text(G + "lost"), last(p));
        // Cooling down, it does nothing; later the page comes straight from the cache.
        int shown = p.messages().size();
        assertEquals(class_1269.field_5811, PlayerInteractions.useItem(p, class_1268.field_5808));
        assertEquals(shown, p.messages().size());
        Host.tick(40);
        // Forty ticks are enough to outlast the cooldown, so this use reads the page again.
        PlayerInteractions.useItem(p, class_1268.field_5808);
        // Exactly three new lines, and no reading notice among them.
        assertEquals(shown + 3, p.messages().size());
        assertFalse(chat(p).subList(shown, shown + 3).contains(text(G + "reading")));
        leave(p);
    }

    /** Held, the guide starts the search itself; a right-click while it runs still gets the line when it ends. */
    @Test
    void useWhileTheHeldGuideSearchesGetsTheLineWhenTheSearchEnds() throws InterruptedException {
        class_3222 p = player("QuipuWaiter", 450, 0);
        p.method_6122(class_1268.field_5808, guide());
        // Ticks until the player's tick count is a multiple of ten, so the click lands right after
        // the held guide's periodic work.
        do Host.tick(1); while (p.field_6012 % 10 != 0);
        int start = p.messages().size();
        PlayerInteractions.useItem(p, class_1268.field_5808);
        // The reading notice is the last line because the search the held guide started has not
        // ended yet.
        assertEquals(text(G + "reading"), last(p));
        for (int i = 0; i < 2000 && chat(p).size() < start + 4; i++) {
            Host.tick(1);
            Thread.sleep(5);
        }
        // Exactly four new lines: the click's three plus one line when the search ends, not a
        // second line for the held guide's own search.
        assertEquals(start + 4, chat(p).size(), "no line after reading: " + chat(p));
        leave(p);
    }

    @Test
    void sneakUseCallsBackTheGuardianOfTheNearestUnfinishedStage() {
        class_3222 p = player("QuipuCaller", 500, 0);
        Host.tick(1);
        // Sol y Luna is cached as found 20 blocks east of the player (520 against 500) and tucume
        // as lost, so Sol y Luna is the nearest unfinished stage.
        remember(p, "huacas_sol_luna", at(520, 0, 0));
        remember(p, "tucume", null);
        p.setSneaking(true);
        use(p, guide());
        class_238 near = new class_238(p.method_24515()).method_1014(16);
        // Exactly one Ai Apaec within 16 blocks of the player, called back by the sneaking use.
        List<AiApaecEntity> boss = world().method_8390(AiApaecEntity.class, near, e -> true);
        assertEquals(1, boss.size());
        assertEquals(text(G + "recovered", key("entity.huacas.ai_apaec")), last(p));
        // While the called guardian lives, a second call only says so.
        Host.tick(40);
        PlayerInteractions.useItem(p, class_1268.field_5808);
        assertEquals(text(G + "recover_alive", key("entity.huacas.ai_apaec")), last(p));
        boss.get(0).method_31472();
        // With the guardian gone and relic 0 dropped by the player, the relic lying in the world
        // gives the dropped line.
        p.method_7328(RelicsTest.relic(0), false);
        Host.tick(40);
        PlayerInteractions.useItem(p, class_1268.field_5808);
        assertEquals(text(G + "recover_dropped"), last(p));
        // Removing the item entities nearby leaves neither guardian nor relic, so the guide asks
        // to wait.
        world().method_8390(class_1542.class, near, e -> true).forEach(e -> e.method_31472());
        Host.tick(40);
        PlayerInteractions.useItem(p, class_1268.field_5808);
        assertEquals(text(G + "recover_wait"), last(p));
        // Not sneaking, the page is read as usual.
        p.setSneaking(false);
        Host.tick(40);
        int shown = p.messages().size();
        PlayerInteractions.useItem(p, class_1268.field_5808);
        // The first new line is the page header, still at 0 of 7 because placed stays zero.
        assertEquals(text(G + "header", 0, 7), chat(p).get(shown));
        leave(p);
    }

    @Test
    void heldItKeepsItsTargetAndActionBarAndTheNeedleTurnsTowardIt() {
        class_3222 p = player("QuipuHolder", 600, 0);
        // The site is cached 100 blocks east of the player (700 against 600), so the bar shows
        // 100; tucume is cached as lost.
        remember(p, "huacas_sol_luna", at(700, 0, 0));
        remember(p, "tucume", null);
        class_1799 guide = guide(), spare = guide();
        p.method_6122(class_1268.field_5808, guide);
        // A second guide in inventory slot 20, not in a hand, must get no target.
        p.method_31548().method_67533().set(20, spare);
        Host.tick(10);
        // TargetX is the absolute x, X + 700, not an offset.
        assertEquals(X + 700, target(guide).method_68083("TargetX", 0));
        assertEquals("minecraft:overworld", target(guide).method_68564("TargetDim", ""));
        assertFalse(target(spare).method_10545("TargetX"));
        // The bar takes the site name, an arrow, the distance 100 and the key for east.
        assertEquals(text(G + "bar", key("huacas.site.huacas_sol_luna"), "←", 100,
                key(G + "dir.e")), p.actionBar().getString());
        // Facing south, the site lies a quarter turn to the left; facing east, straight ahead.
        assertEquals(0.75f, QuipuGuideItem.needle(guide, p, 0L), 0.001f);
        p.method_36456(-90f);
        // Yaw -90 faces east; the needle value wraps at one turn, so straight ahead may read near
        // 0 or near 1 and the smaller distance is checked.
        float ahead = QuipuGuideItem.needle(guide, p, 0L);
        assertEquals(0f, Math.min(ahead, 1 - ahead), 0.001f);
        // Close by, it says the site is here; with the site lost, the target goes and the needle spins.
        remember(p, "huacas_sol_luna", at(610, 0, 0));
        Host.tick(10);
        assertEquals(text(G + "here", key("huacas.site.huacas_sol_luna")), p.actionBar().getString());
        remember(p, "huacas_sol_luna", null);
        Host.tick(10);
        assertFalse(target(guide).method_10545("TargetX"));
        assertEquals(text(G + "lost"), p.actionBar().getString());
        // With no target the needle depends on the time argument; at 20 it reads half a turn.
        assertEquals(0.5f, QuipuGuideItem.needle(guide, p, 20L), 0.001f);
        leave(p);
    }
}
