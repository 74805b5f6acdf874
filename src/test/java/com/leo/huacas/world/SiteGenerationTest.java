/*
 * Checks, for every Dungeon constant, that the generator builds the site where /huacas locate
 * reports it. All cases run inside one server started with seed 0 for the whole class. Each case
 * joins a player and runs locate, ticking the server until the reply appears. It then loads every
 * chunk over the site's box and walks it block by block: the structure start must be referenced
 * from the located chunk, and builder blocks, traps, chests, brushables and spawners are checked.
 * The entities in PLACED and the ladders in SHAFTS must sit at their offsets from the origin.
 * Last, assertNothingOutside compares the one-block ring around the box, and the layers over and
 * under it, with the generator's own terrain height.
 */
package com.leo.huacas.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.leo.huacas.Host;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2601;
import net.minecraft.class_2621;
import net.minecraft.class_2636;
import net.minecraft.class_2902;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8174;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

/** Each site raised by the generator where /huacas locate puts it, as its builder lays it out (seed 0, in a server of its own). */
class SiteGenerationTest {
    /**
     * Shared by all cases: it is started once in start and stopped once in stop, and the world is
     * never reset between cases, so chunks generated for one site stay in place for the next.
     */
    private static MinecraftServer server;

    @BeforeAll
    static void start() {
        // Called before the server is created; the offsets in PLACED and SHAFTS are measured from
        // origins found with seed 0, so they hold only for the seed passed just below.
        Host.mods();
        server = MinecraftServer.start(0L);
    }

    @AfterAll
    static void stop() { server.stop(); }

    /** Who the builder places, relative to the origin: an entity type, or "guardian:<name key>". */
    private static final Map<Dungeon, String> PLACED = Map.ofEntries(
            Map.entry(Dungeon.CHAVIN, "huacas:cabeza_clava 0 -25, huacas:lanzon 0 0"),
            Map.entry(Dungeon.CAHUACHI, "huacas:kon 0 25, guardian:cahuachi 0 6"),
            Map.entry(Dungeon.HUACAS_SOL_LUNA, "huacas:ai_apaec 23 0"),
            Map.entry(Dungeon.SIPAN, "huacas:jaguar_guardian 13 -5"),
            Map.entry(Dungeon.TUCUME, "huacas:naylamp 15 -1"),
            Map.entry(Dungeon.CHAN_CHAN, "huacas:copper_crab -21 20, guardian:chan_chan 17 20"),
            Map.entry(Dungeon.PACHACAMAC, "huacas:supay 29 0"),
            Map.entry(Dungeon.CARAL, "huacas:amaru 0 19, huacas:quipu_guardian 0 32, guardian:caral 0 -22"),
            Map.entry(Dungeon.KUELAP, "huacas:owl_priest -20 3"),
            Map.entry(Dungeon.SILLUSTANI, "huacas:mummy_lord 0 -12"),
            Map.entry(Dungeon.SACSAYHUAMAN, "huacas:illapa 0 -14, guardian:sacsayhuaman 0 -3"),
            Map.entry(Dungeon.MACHU_PICCHU, "huacas:condor_warrior 25 3, guardian:machu_picchu -30 -54"));

    /** Ladders the builder lays from a shrine down into the halls, relative to the origin: x, z, lowest y, top y. */
    private static final Map<Dungeon, int[]> SHAFTS = Map.of(Dungeon.CAHUACHI, new int[] {0, -6, -7, 14},
            Dungeon.PACHACAMAC, new int[] {18, 0, -5, 12});

    /** Runs /huacas locate as the player and waits for the answer: the position, or null when none was found. */
    static class_2338 locate(class_3222 player, String args) {
        // The site id is the first word of args, and replies are matched on it. For args chavin, a
        // reply "[huacas] chavin at 10 70 -20" splits into [huacas], chavin, at, 10, 70, -20, so
        // p[3], p[4] and p[5] hold the three coordinates.
        String site = args.split(" ")[0];
        // Only messages that arrive after this count, so older lines in the player's list are
        // never taken for this answer.
        int before = player.messages().size();
        player.getServer().getCommandManager().method_44252(player.getServer().source(player, 4), "huacas locate " + args);
        // The reply may need server ticks to arrive, so each round ticks once and sleeps 5 ms.
        // After 2000 rounds, at least 10 seconds of sleeping, the test fails and shows every
        // message the player got.
        for (int i = 0; i < 2000; i++) {
            for (class_2561 m : player.messages().subList(before, player.messages().size())) {
                String s = m.getString();
                if (s.startsWith("[huacas] " + site + " not found")) return null;
                if (s.startsWith("[huacas] " + site + " at ")) {
                    String[] p = s.split(" ");
                    return new class_2338(Integer.parseInt(p[3]), Integer.parseInt(p[4]), Integer.parseInt(p[5]));
                }
            }
            player.getServer().tick();
            // An interrupt becomes a test failure instead of being ignored, which ends the wait.
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        throw new AssertionError("no answer to /huacas locate " + args + ": " + player.messages());
    }

    /** Whether a generated chunk holds a reference to the site's start in the given chunk. */
    static boolean startsAt(class_3218 world, String site, class_1923 start) {
        // Resolves the structure registered under the mod's id for site, then reads that
        // structure's references from the given chunk; refs is null when the chunk holds none,
        // which counts as false.
        class_3195 structure = world.method_30349().method_30530(class_7924.field_41246).method_63535(com.leo.huacas.HuacasMod.id(site));
        var refs = world.getChunk(start.field_9181, start.field_9180).method_12179().get(structure);
        return refs != null && refs.contains(start.method_8324());
    }

    @ParameterizedTest
    @EnumSource(Dungeon.class)
    void eachSiteIsBuiltInItsBoxWhenItsChunksGenerate(Dungeon d) {
        class_3218 world = server.method_30002();
        // A fresh player is joined only to run locate, and it is disconnected before the
        // assertion, so it leaves even when nothing was found.
        class_3222 op = server.join("W4Builder");
        class_2338 o = locate(op, d.id);
        server.disconnect(op);
        assertNotNull(o, d.id);
        boolean mp = d == Dungeon.MACHU_PICCHU;
        // Machu Picchu's box spans 753 blocks: generate the part around its condor, treasure and guard.
        int x0 = o.method_10263() + (mp ? -35 : -d.radius), x1 = o.method_10263() + (mp ? 30 : d.radius);
        int z0 = o.method_10260() + (mp ? -60 : -d.radius), z1 = o.method_10260() + (mp ? 8 : d.radius);
        int y0 = o.method_10264() - d.below, y1 = o.method_10264() + d.above;
        // x >> 4 floors toward negative infinity, so x0 = -35 gives chunk -3 and x1 = 30 gives
        // chunk 1. Requesting every chunk first makes them generate before any block is read.
        for (int cx = x0 >> 4; cx <= x1 >> 4; cx++)
            for (int cz = z0 >> 4; cz <= z1 >> 4; cz++) world.getChunk(cx, cz);
        assertTrue(startsAt(world, d.id, new class_1923(o)), d.id + " starts where it was located");
        int modBlocks = 0, treasure = 0;
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++)
                for (int y = y0; y <= y1; y++) {
                    class_2338 p = new class_2338(x, y, z);
                    // Counts blocks whose registry id has the namespace huacas; the total must
                    // exceed 200, which is checked after the walk.
                    if (class_7923.BLOCK.method_10221(world.method_8320(p).method_26204()).method_12836().equals("huacas")) modBlocks++;
                    var be = world.method_8321(p);
                    // Each block entity is checked by type: a trap must hold something in slot 0,
                    // a chest's loot table must be chests/<id> or chests/<id>_treasure, a
                    // brushable's table must lie under archaeology/, and a spawner must name an
                    // entity type.
                    if (be instanceof class_2601 trap) {
                        assertFalse(trap.method_5438(0).method_7960(), "a loaded trap at " + p);
                    } else if (be instanceof class_2621 chest) {
                        String table = chest.lootTable().method_29177().method_12832();
                        assertTrue(table.equals("chests/" + d.id) || table.equals("chests/" + d.id + "_treasure"), table);
                        if (table.endsWith("_treasure")) treasure++;
                    } else if (be instanceof class_8174 brushable) {
                        assertTrue(brushable.lootTable().method_29177().method_12832().startsWith("archaeology/"));
                    } else if (be instanceof class_2636 spawner) {
                        assertNotNull(spawner.entityType(), "a spawner's mob at " + p);
                    }
                }
        assertTrue(modBlocks > 200, d.id + " builder blocks: " + modBlocks);
        // Treasure chests are counted over the whole box, so both a third one and a missing one
        // fail.
        assertEquals(2, treasure, d.id + " treasure chests");
        for (String placed : PLACED.get(d).split(", ")) {
            String[] f = placed.split(" ");
            // Entities are expected at the exact centre of their column and are compared with ==.
            // With an origin x of 100 and an offset of -25, the entity's x must equal 75.5, so any
            // drift fails.
            double ex = o.method_10263() + Integer.parseInt(f[1]) + 0.5, ez = o.method_10260() + Integer.parseInt(f[2]) + 0.5;
            List<class_1297> at = world.getEntities().stream()
                    .filter(e -> e.method_23317() == ex && e.method_23321() == ez && e.method_23318() >= y0 && e.method_23318() <= y1)
                    .filter(e -> f[0].startsWith("guardian:")
                            ? class_2561.method_43471("entity.huacas.guardian." + f[0].substring(9)).equals(e.method_5797())
                            : class_1299.method_5890(e.method_5864()).toString().equals(f[0]))
                    .toList();
            // Exactly one match is required: a missing entity and a duplicate at the same spot
            // both fail.
            assertEquals(1, at.size(), d.id + ": " + placed);
            // A name whose text still starts with entity. means the raw key came back with no
            // translation found for it.
            assertFalse(at.get(0).method_5797() != null && at.get(0).method_5797().getString().startsWith("entity."), "untranslated: " + placed);
        }
        if (SHAFTS.containsKey(d)) {
            int[] shaft = SHAFTS.get(d);
            // Every y from the lowest to the top is checked, both ends included. Cahuachi's shaft
            // at x 0, z -6 runs from y -7 to 14, which is 22 blocks of field_9983.
            for (int y = shaft[2]; y <= shaft[3]; y++)
                assertEquals(class_2246.field_9983, world.method_8320(o.method_10069(shaft[0], y, shaft[1])).method_26204(), d.id + " shaft at y " + y);
        }
        // Skipped for Machu Picchu because its window covers only part of its box, so its own
        // blocks can reach the ring.
        if (!mp) assertNothingOutside(world, x0, y0, z0, x1, y1, z1);
    }

    /** The ground around the box and the layers over and under it are as the terrain was laid. */
    private static void assertNothingOutside(class_3218 world, int x0, int y0, int z0, int x1, int y1, int z1) {
        var generator = world.method_14178().method_12129();
        var noise = world.method_14178().method_46642().method_46713();
        // Walks one block beyond the box on every side in x and z, which forms the ring, as well
        // as every column inside it.
        for (int x = x0 - 1; x <= x1 + 1; x++)
            for (int z = z0 - 1; z <= z1 + 1; z++) {
                boolean ring = x < x0 || x > x1 || z < z0 || z > z1;
                // surface is the generator's own height for the column, computed from the noise
                // settings rather than read from the world, so it reflects the terrain as laid
                // before any building.
                int surface = generator.method_18028(x, z, class_2902.class_2903.field_13194, world, noise);
                if (ring) {
                    // In the ring, every y from one under the box to one over it must be air
                    // exactly when it is at or above surface. With a surface of 64, y 63 must not
                    // be air and y 64 must be air.
                    for (int y = y0 - 1; y <= y1 + 1; y++)
                        assertEquals(y >= surface, world.method_8320(new class_2338(x, y, z)).method_26215(), "at " + x + " " + y + " " + z);
                } else {
                    // Inside the box, only the layer right over y1 must be air and the layer right
                    // under y0 must not be air.
                    assertTrue(world.method_8320(new class_2338(x, y1 + 1, z)).method_26215(), "over " + x + " " + z);
                    assertFalse(world.method_8320(new class_2338(x, y0 - 1, z)).method_26215(), "under " + x + " " + z);
                }
            }
    }
}
