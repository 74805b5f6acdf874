/*
 * Checks the /huacas locate command against where world generation actually starts the sites.
 * SiteGenerationTest.locate runs the command for an operator and gives the position or null, and
 * startsAt asks generation whether the site starts in a chunk. The tests cover a found site, a
 * reach too short, an unknown id, the reach bounds, a site HuacaLocator alone does not find, and
 * the locator's static CELLS cache, which must be emptied when a server stops. Entities spawned by
 * a generated start are removed so later tests don't meet them.
 */
package com.leo.huacas.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.leo.huacas.Host;
import com.leo.huacas.HuacasMod;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6872;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** /huacas locate (LocateFix's command over HuacaLocator) against what the generator builds, seed 0. */
class LocateTest {
    @Test
    void locateAnswersWhereGenerationBuildsTheSiteOrThatNoneIsInReach() {
        class_3218 world = Host.server().method_30002();
        class_3222 op = Host.join("W4Locate");
        try {
            // With no reach given, the search uses the default reach, 12000 blocks as the
            // unknown-id reply shows.
            class_2338 at = SiteGenerationTest.locate(op, "tucume");
            assertNotNull(at);
            assertTrue(SiteGenerationTest.startsAt(world, "tucume", new class_1923(at)), "generation starts tucume at " + at);
            clear(world, at);
            // With a reach of 500 no tucume is found and the reply names the reach.
            assertNull(SiteGenerationTest.locate(op, "tucume 500"));
            assertTrue(op.messages().get(op.messages().size() - 1).getString().startsWith("[huacas] tucume not found within 500 blocks"));
            // A word that is no id is answered as an unknown site is.
            assertNull(SiteGenerationTest.locate(op, "CHAVIN"));
            assertTrue(op.messages().get(op.messages().size() - 1).getString().startsWith("[huacas] CHAVIN not found within 12000 blocks"));
        } finally {
            Host.server().disconnect(op);
        }
    }

    /** Takes away what the generated start chunk spawned. */
    private static void clear(class_3218 world, class_2338 at) {
        // Removes every non-player entity within 24 blocks of the site in x and z, at any height.
        for (class_1297 e : world.getEntities())
            if (!(e instanceof class_3222) && Math.abs(e.method_23317() - at.method_10263()) < 24 && Math.abs(e.method_23321() - at.method_10260()) < 24)
                e.method_31472();
    }

    @Test
    void aReachOutside500To100000IsRefused() {
        class_3222 op = Host.join("W4Reach");
        try {
            for (String reach : new String[] {"499", "100001"}) {
                int before = op.messages().size();
                // Runs the command at permission level 4, then five ticks in case a search had
                // started.
                op.getServer().getCommandManager().method_44252(op.getServer().source(op, 4), "huacas locate tucume " + reach);
                Host.tick(5);
                // Exactly one new message: the range error, with no search reply after it.
                assertEquals(before + 1, op.messages().size(), "one error, no search");
                String error = op.messages().get(before).getString();
                assertTrue(error.contains(reach.equals("499") ? "less than 500" : "more than 100000"), error);
            }
        } finally {
            Host.server().disconnect(op);
        }
    }

    @Test
    void locateFixFindsTheOffsetSpreadSiteWhereGenerationBuildsIt() {
        class_3218 world = Host.server().method_30002();
        // HuacaLocator alone finds no sillustani within 12000 blocks of the origin, while the
        // command does.
        assertTrue(HuacaLocator.search(world, "sillustani", class_2338.field_10980, 12000).isEmpty(), "HuacaLocator skips offset_spread sets");
        class_3222 op = Host.join("W4LocateFix");
        try {
            class_2338 at = SiteGenerationTest.locate(op, "sillustani");
            assertNotNull(at);
            assertTrue(SiteGenerationTest.startsAt(world, "sillustani", new class_1923(at)), "generation starts sillustani at " + at);
            // The start-chunk lookup that the game's own searches use gives the same chunk.
            class_6872 placement = (class_6872) world.method_30349().method_30530(class_7924.field_41248)
                    .method_63535(HuacasMod.id("sillustani")).comp_511();
            // Compares the start chunk the site's structure set placement gives for the found
            // chunk (block coordinates shifted by 4) with the found chunk, both as packed longs.
            assertEquals(new class_1923(at).method_8324(), placement.method_40169(world.method_14178().method_46642().method_46714(),
                    at.method_10263() >> 4, at.method_10260() >> 4).method_8324());
            clear(world, at);
        } finally {
            Host.server().disconnect(op);
        }
    }

    @Test
    void theLocateCacheIsClearedWhenTheServerStops() throws ReflectiveOperationException {
        // Loads the mods without the shared server, so this test can start and stop its own.
        Host.mods();
        // CELLS is private and static, so it is read through reflection.
        Field cells = HuacaLocator.class.getDeclaredField("CELLS");
        cells.setAccessible(true);
        // A server of its own, seed 5, so stopping it leaves the shared server running.
        MinecraftServer server = MinecraftServer.start(5L);
        try {
            assertTrue(HuacaLocator.search(server.method_30002(), "chavin", class_2338.field_10980, 4000).isPresent());
            // A search fills the cache, so an empty cache after the stop shows the stop cleared
            // it.
            assertFalse(((Map<?, ?>) cells.get(null)).isEmpty());
        } finally {
            server.stop();
        }
        assertTrue(((Map<?, ?>) cells.get(null)).isEmpty());
    }
}
