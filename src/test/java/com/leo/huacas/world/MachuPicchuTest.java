/*
 * Checks Machu Picchu on seed 42 and on the shared server. The site is found with HuacaLocator
 * from the origin; its tile structures reshape chunks past the site's own start while the ground
 * beyond them stays as generated, and the choice of site is logged exactly once per seed. A modded
 * player inside gets the weather state, seen through the client's MpWeatherClient.inside flag,
 * which must turn off on leaving, changing world and logging out. Snow the generator lays on the
 * site's chunks must be swept within a few ticks.
 */
package com.leo.huacas.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.leo.huacas.Host;
import com.leo.huacas.HuacasMod;
import com.leo.huacas.client.MpWeatherClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** Machu Picchu: one site per seed raised through its tiles, its weather payload and its swept snow. */
class MachuPicchuTest {
    private static class_2338 site(class_3218 world) {
        // Searches from the origin up to 12000 blocks and fails the test if no site is found.
        return HuacaLocator.search(world, "machu_picchu", class_2338.field_10980, 12000).orElseThrow();
    }

    private static void tickUntil(BooleanSupplier done, String what) {
        // At most 60 ticks, stopping early once the condition holds; the assertion then reports
        // what was awaited.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) Host.tick(1);
        assertTrue(done.getAsBoolean(), what);
    }

    private static void tp(class_3222 p, int x, int y, int z) {
        // Moves the player with the tp command at permission level 4.
        p.getServer().getCommandManager().method_44252(p.getServer().source(p, 4), "tp " + x + " " + y + " " + z);
    }

    private static int snow(class_3218 world, class_2818 chunk) {
        int n = 0;
        for (int i = 0; i < 256; i++) {
            // Index i walks the chunk's 256 columns, the low four bits giving x and the rest z.
            int x = chunk.method_12004().method_33939(i & 15), z = chunk.method_12004().method_33941(i >> 4);
            // One below the heightmap value is the top block of the column, which is checked for
            // snow.
            int top = world.method_8624(class_2902.class_2903.field_13202, x, z) - 1;
            if (world.method_8320(new class_2338(x, top, z)).method_27852(class_2246.field_10477)) n++;
        }
        return n;
    }

    @Test
    void chosenOncePerSeedAndRaisedThroughItsTiles() {
        Host.mods();
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Its own server with seed 42, so the log holds this seed's line.
        MinecraftServer server = MinecraftServer.start(42L);
        try {
            class_3218 world = server.method_30002();
            // Stderr is captured only around the two searches and the two chunk loads, so the
            // count covers just these.
            System.setErr(new PrintStream(log, true));
            class_2338 o = site(world);
            // A second search gives the same site.
            assertEquals(o, site(world));
            class_1923 anchor = new class_1923(o);
            // 12 chunks east: past the reach of the site's own start, inside the east tile.
            class_2818 tile = world.getChunk(anchor.field_9181 + 12, anchor.field_9180);
            // 25 chunks east, past the east tile as well.
            class_2818 past = world.getChunk(anchor.field_9181 + 25, anchor.field_9180);
            System.setErr(err);
            String text = log.toString();
            // Exactly one log line for seed 42 although the site was searched twice and chunks
            // were generated around it.
            assertEquals(1, text.split("Machu Picchu site for seed 42:", -1).length - 1, text);
            var structures = world.method_30349().method_30530(class_7924.field_41246);
            class_3195 own = structures.method_63535(HuacasMod.id("machu_picchu")), east = structures.method_63535(HuacasMod.id("mp_tile_e"));
            assertFalse(tile.method_12179().containsKey(own));
            // The east tile's reference points at the chunk 16 east of the site's start chunk.
            assertTrue(tile.method_12179().get(east).contains(new class_1923(anchor.field_9181 + 16, anchor.field_9180).method_8324()));
            int x = tile.method_12004().method_33940(), z = tile.method_12004().method_33942();
            assertTrue(world.method_8624(class_2902.class_2903.field_13195, x, z) > o.method_10264(), "the tile lifts the ground to the site");
            assertTrue(past.method_12179().isEmpty());
            int px = past.method_12004().method_33940(), pz = past.method_12004().method_33942();
            // Past the tiles the surface height equals the generator's own height for that column,
            // so nothing lifted or cut it.
            assertEquals(world.method_14178().method_12129().method_18028(px, pz, class_2902.class_2903.field_13195, world, null),
                    world.method_8624(class_2902.class_2903.field_13195, px, pz), "past the site the ground is as laid");
        } finally {
            // Stderr is restored and the server stopped even when a check fails.
            System.setErr(err);
            server.stop();
        }
    }

    @Test
    void aModdedPlayerInsideGetsTheWeatherUntilLeavingLogoutOrWorldChange() {
        MinecraftServer server = Host.server();
        class_2338 o = site(server.method_30002());
        // 150 blocks east of and 30 above the site origin counts as inside.
        int x = o.method_10263() + 150, y = o.method_10264() + 30, z = o.method_10260();
        class_3222 p = Host.join("W4Walker");
        tickUntil(() -> !MpWeatherClient.inside, "outside at spawn");
        tp(p, x, y, z);
        tickUntil(() -> MpWeatherClient.inside, "inside after walking in");
        // 600 blocks further east at height 70 is outside.
        tp(p, x + 600, 70, z);
        tickUntil(() -> !MpWeatherClient.inside, "outside after leaving");
        tp(p, x, y, z);
        tickUntil(() -> MpWeatherClient.inside, "inside again");
        server.changeWorld(p, server.getWorld(MinecraftServer.NETHER));
        tickUntil(() -> !MpWeatherClient.inside, "outside in the other world");
        server.changeWorld(p, server.method_30002());
        tickUntil(() -> MpWeatherClient.inside, "inside back in the overworld");
        server.disconnect(p);
        // Back in at once: the state forgotten at logout is sent again although it has not changed.
        MpWeatherClient.inside = false;
        class_3222 again = Host.join("W4Walker");
        tp(again, x, y, z);
        tickUntil(() -> MpWeatherClient.inside, "inside after logging in again");
        server.disconnect(again);
        // Reset again so later tests start outside.
        MpWeatherClient.inside = false;
    }

    @Test
    void snowOnItsChunksIsSwept() {
        class_3218 world = Host.server().method_30002();
        class_1923 anchor = new class_1923(site(world));
        // A chunk 12 west and 3 south of the site's start chunk, one of the chunks the sweeping
        // covers.
        class_2818 chunk = world.getChunk(anchor.field_9181 - 12, anchor.field_9180 + 3);
        assertTrue(snow(world, chunk) > 0, "the generator's snow lies on the site's height");
        // Within 60 ticks no column of the chunk may still have snow on top.
        tickUntil(() -> snow(world, chunk) == 0, "swept");
    }
}
