package com.leo.huacas.world.dungeons;

import com.leo.huacas.block.ModBlocks;
import com.leo.huacas.entity.ModEntities;
import com.leo.huacas.item.ModItems;
import com.leo.huacas.world.Site;

import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_3922;

/**
 * Builders for the desert sites Cahuachi and Caral.
 */
public final class DesertDungeons {

    private DesertDungeons() {
    }

    // ==================== Cahuachi ====================

    public static void cahuachi(Site b) {
        var AB = Site.s(ModBlocks.ADOBE_BRICKS);
        var AD = Site.s(ModBlocks.ADOBE);
        var GL = Site.s(ModBlocks.NAZCA_GLYPH_STONE);
        var CER = Site.s(ModBlocks.NAZCA_CERAMIC);
        var adobe = b.mix(AD, AB, 0.35f);

        // Sand-filled approach plaza.
        b.site(-34, -34, 34, 34, 24, Site.s(class_2246.field_10102), Site.m(Site.s(class_2246.field_9979)));

        // === Main adobe pyramid with a stairway climbing its south face ===
        b.pyramid(-16, -22, 16, 10, 1, 5, 3, 3, adobe);
        // Each row k moves the step one block north and one block up. k = 0 puts a step at y 1, z
        // 11, and k = 14 at y 15, z -3. The three x columns make the stairway three wide.
        for (int k = 0; k <= 14; k++) {
            for (int x = -1; x <= 1; x++) {
                int z = 11 - k;
                int y = 1 + k;
                b.fill(x, 1, z, x, y - 1, z, Site.m(AB));
                b.stairs(x, y, z, ModBlocks.ADOBE_BRICK_STAIRS.get(), class_2350.field_11043, false);
                // Three blocks of headroom are cleared above every step, cutting into the pyramid
                // body that was built first.
                b.air(x, y + 1, z, x, y + 3, z);
            }
        }
        // Summit shrine.
        b.walls(-4, 16, -10, 4, 18, -2, Site.m(AB));
        // This runs after the full walls, so only the top course at y 18 turns to glyph stone.
        b.walls(-4, 18, -10, 4, 18, -2, Site.m(GL));           // glyph band along the top
        // The door lines up with the stairway's x -1..1 columns. It has to follow the walls, which
        // would otherwise close it.
        b.air(-1, 16, -2, 1, 17, -2);                          // door
        for (int[] s : new int[][]{{-3, -9}, {3, -9}, {-3, -3}, {3, -3}, {0, -9}}) {
            b.set(s[0], 16, s[1], CER);                        // ceramic offerings
        }
        b.air(0, -7, -6, 0, 15, -6);                           // shaft down from the shrine
        b.ladder(0, -7, 14, -6, class_2350.field_11035);
        // This is set after the shaft air, so the top of the shaft at y 15 is closed again by this
        // block.
        b.set(0, 15, -6, GL);                                  // cap over the shaft
        for (int cx : new int[]{-24, 24}) {                    // twin side mounds
            b.pyramid(cx - 6, 11, cx + 6, 21, 1, 2, 3, 2, adobe);
            b.set(cx, 7, 16, CER);                             // ceramic offering
            b.suspicious(cx + 2, 6, 14, false, "nazca");
        }
        b.chest(-24, 7, 18, class_2350.field_11035, "cahuachi");      // loot on the west mound

        // === Nazca spiral geoglyph south of the pyramid ===
        for (double t = 0; t < 4 * Math.PI; t += 0.04) {
            // t covers two full turns (0 to 4π), so r grows linearly from 1 to just under 7. The
            // 0.04 step moves at most 0.28 blocks along the outer turn, so the rounded positions
            // leave no gaps.
            double r = 1 + t * 6 / (4 * Math.PI);              // outward spiral, radius 1 → 7
            b.set((int) Math.round(r * Math.cos(t)), 0, 25 + (int) Math.round(r * Math.sin(t)), GL);
        }
        // Glyph line from the stairway foot toward the spiral.
        for (int z = 12; z <= 18; z++) {
            // The line stops at z 18. The spiral's nearest outer point, at t = 3.5π with r = 6.25,
            // rounds to z 19, so the two touch.
            b.set(0, 0, z, GL);
        }
        // === Pillars around the spiral ===
        for (int[] p : new int[][]{{-10, 18}, {10, 18}, {-10, 32}, {10, 32}, {0, 34}}) {
            b.fill(p[0], 1, p[1], p[0] + 1, 3, p[1], Site.m(AB));   // masonry pillars
            b.set(p[0], 4, p[1], GL);                      // glyph capitals
            b.set(p[0] + 1, 4, p[1], GL);
        }
        // Kon guards the spiral.
        b.boss(0, 5, 25, ModEntities.KON.get(), 180);

        // ====== Underground complex below the pyramid ======
        int fy = -12;
        // This packs y -13 to -6 first. Every underground room below is carved out of this fill,
        // so it has to run before them.
        b.fill(-15, fy - 1, -15, 15, -6, 15, b.mix(Site.s(class_2246.field_9979), AD, 0.4f));
        // Central hall at the foot of the shaft.
        b.walls(-6, fy, -11, 6, fy + 4, -1, b.mix(AB, GL, 0.15f));
        b.fill(-6, fy + 5, -11, 6, fy + 5, -1, Site.m(AB));
        b.air(-5, fy + 1, -10, 5, fy + 4, -2);
        // Reopens the shrine shaft through the fill and the hall's ceiling, y -7 and -6.
        b.air(0, -7, -6, 0, -6, -6);
        b.ladder(0, -7, -6, -6, class_2350.field_11035);
        for (int x = -4; x <= 4; x += 4) {
            b.torch(x, fy + 3, -10, class_2350.field_11035);
        }

        // --- West side room: buried finds, a chest and ceramics. ---
        b.walls(-13, fy, -9, -7, fy + 4, -3, Site.m(AB));
        b.air(-12, fy + 1, -8, -8, fy + 4, -4);
        // The doorway spans x -7..-6 so it cuts through both the room's east wall and the hall's
        // west wall.
        b.air(-7, fy + 1, -6, -6, fy + 2, -6);                  // 2-high doorway from the hall
        for (int[] p : new int[][]{{-12, -8}, {-10, -7}, {-9, -4}, {-12, -5}, {-8, -8}}) {
            b.suspicious(p[0], fy, p[1], false, "nazca");
        }
        b.chest(-10, fy + 1, -8, class_2350.field_11035, "cahuachi");
        b.set(-12, fy + 1, -4, CER);
        b.set(-8, fy + 1, -4, CER);

        // --- East side room: a spawner guarding a chest. ---
        b.walls(7, fy, -9, 13, fy + 4, -3, Site.m(AB));
        b.air(8, fy + 1, -8, 12, fy + 4, -4);
        // This mirrors the west doorway: x 6..7 cuts the hall's east wall and this room's west
        // wall.
        b.air(6, fy + 1, -6, 7, fy + 2, -6);
        b.spawner(12, fy + 1, -8, class_1299.field_6071);
        b.chest(10, fy + 1, -4, class_2350.field_11043, "cahuachi");
        b.set(8, fy + 1, -8, CER);

        // --- Trapped corridor south into the treasure hall. ---
        b.air(-1, fy + 1, -1, 1, fy + 3, 4);
        b.plate(0, fy + 1, 1);                                 // pressure plate triggers the traps
        // Both traps sit at x ±2, inside the corridor's side walls (the corridor air is x -1..1),
        // level with the plate at z 1.
        b.arrowTrap(-2, fy + 1, 1, class_2350.field_11034);    // fires east across the plate
        b.arrowTrap(2, fy + 1, 1, class_2350.field_11039);     // fires west across the plate
        b.walls(-8, fy, 4, 8, fy + 5, 14, Site.m(GL));         // glyph-stone treasure hall
        b.fill(-8, fy + 5, 4, 8, fy + 5, 14, Site.m(AB));
        b.air(-7, fy + 1, 5, 7, fy + 4, 13);
        b.air(-1, fy + 1, 4, 1, fy + 3, 4);                    // doorway from the corridor
        b.fill(-2, fy + 1, 8, 2, fy + 1, 10, Site.m(AB));      // altar platform
        b.set(0, fy + 2, 9, CER);
        for (int x = -6; x <= 6; x += 2) {
            b.set(x, fy + 1, 13, CER);
        }
        for (int[] p : new int[][]{{-6, 6}, {6, 6}, {-5, 11}, {5, 11}}) {
            b.suspicious(p[0], fy, p[1], false, "nazca");
        }
        // The altar top is at fy + 1, so chests at fy + 2 stand on its ends at x ±2, either side
        // of the centre ceramic.
        b.chest(-2, fy + 2, 9, class_2350.field_11034, "cahuachi_treasure");
        b.chest(2, fy + 2, 9, class_2350.field_11039, "cahuachi_treasure");
        for (int[] c : new int[][]{{-7, 5}, {7, 5}, {-7, 13}, {7, 13}}) {
            b.lantern(c[0], fy + 1, c[1], false, false);
        }
        b.spawner(-6, fy + 1, 12, class_1299.field_6071);

        b.guardian(0, fy + 1, 6, class_1299.field_6071, "cahuachi", 60,
                new class_1799(ModItems.TUMI.get()), new class_1799(class_1802.field_8862));
    }

    // ==================== Caral ====================

    public static void caral(Site b) {
        var CR = Site.s(ModBlocks.CARAL_STONE);
        var stone = b.mix(CR, Site.s(class_2246.field_10467), 0.12f);
        b.site(-38, -36, 38, 42, 24, Site.s(class_2246.field_10102), Site.m(Site.s(class_2246.field_9979)));

        // === Platform mound with a wide stairway up its south face ===
        b.pyramid(-14, -32, 14, -6, 1, 4, 4, 2, stone);
        // This uses the same scheme as the Cahuachi stair, five wide. k = 15 leaves the top step
        // at y 16, z -12, just below the parapet course at y 17.
        for (int k = 0; k <= 15; k++) {
            for (int x = -2; x <= 2; x++) {
                int z = 3 - k;
                int y = 1 + k;
                b.fill(x, 1, z, x, y - 1, z, Site.m(CR));
                b.stairs(x, y, z, class_2246.field_10142, class_2350.field_11043, false);
                b.air(x, y + 1, z, x, y + 3, z);
            }
        }
        // Parapet around the summit, with a hearth platform in the middle.
        b.walls(-8, 17, -26, 8, 17, -12, Site.m(CR));
        // This gap in the parapet matches the stairway's x -2..2 width.
        b.air(-2, 17, -12, 2, 17, -12);
        b.fill(-1, 17, -20, 1, 17, -18, Site.m(CR));   // hearth platform
        b.set(0, 17, -19, class_2246.field_17350.method_9564().method_11657(class_3922.field_17352, false));
        // === Hall inside the mound, reached by a stair down from the summit ===
        b.room(-7, 0, -30, 7, 6, -20, stone, Site.m(CR), Site.m(CR));
        // The stair descends one block per row northward, from y 16 at z -14 to y 1 at z -29
        // inside the hall. The hall is built first so this loop's air cuts the stairwell through
        // it.
        for (int k = 0; k <= 15; k++) {
            for (int x = -1; x <= 1; x++) {
                int z = -14 - k;
                int y = 16 - k;
                b.air(x, y + 1, z, x, y + 3, z);
                b.stairs(x, y, z, class_2246.field_10142, class_2350.field_11035, false);
            }
        }
        b.air(-1, 17, -14, 1, 17, -13);                // opening onto the stairwell
        // Two stone-ringed hearths in the hall.
        b.cylinder(-4, -25, 2.2, 1, 1, Site.m(CR), false);
        b.set(-4, 1, -25, class_2246.field_17350.method_9564());
        b.cylinder(4, -25, 2.2, 1, 1, Site.m(CR), false);
        b.set(4, 1, -25, class_2246.field_23860.method_9564());
        b.chest(-5, 1, -29, class_2350.field_11035, "caral_treasure");
        b.chest(5, 1, -29, class_2350.field_11035, "caral_treasure");
        b.spawner(-6, 1, -21, class_1299.field_6071);
        b.guardian(0, 1, -22, class_1299.field_6071, "caral", 60,
                new class_1799(class_1802.field_8062), class_1799.field_8037);

        // === Sunken circular plaza with a stepped descent ===
        int pz = 16;
        // The cylinders run widest first. Each later, narrower one overwrites the middle of the
        // one before, which leaves terraces.
        b.cylinder(0, pz, 10.5, -5, 0, stone, false);
        b.cylinder(0, pz, 9.5, -1, 0, Site.m(Site.s(class_2246.field_10124)), false);
        b.cylinder(0, pz, 8.0, -2, -2, Site.m(Site.s(class_2246.field_10124)), false);
        b.cylinder(0, pz, 6.5, -3, -3, Site.m(Site.s(class_2246.field_10124)), false);
        b.cylinder(0, pz, 6.5, -4, -4, Site.m(CR), false);        // plaza floor
        b.fill(0, -3, pz, 0, 0, pz, Site.m(CR));       // central stone column
        for (int x = -1; x <= 1; x++) {
            // The three steps sit 9, 8 and 7 blocks north of the centre at y -1, -2 and -3. These
            // match the ring radii 9.5, 8.0 and 6.5 at those depths.
            b.stairs(x, -1, pz - 9, class_2246.field_10142, class_2350.field_11043, false);
            b.stairs(x, -2, pz - 8, class_2246.field_10142, class_2350.field_11043, false);
            b.stairs(x, -3, pz - 7, class_2246.field_10142, class_2350.field_11043, false);
        }
        b.boss(0, -3, pz + 3, ModEntities.AMARU.get(), 180);
        // Passage south from the plaza into a buried chamber.
        b.air(0, -3, pz + 7, 0, -2, pz + 11);          // 2-high passage to the chamber
        // Its wall at pz + 11 refills the end of the passage, which the next line opens again.
        b.room(-8, -5, pz + 11, 8, -1, pz + 22, stone, Site.m(CR), Site.m(CR));
        b.air(0, -3, pz + 11, 0, -2, pz + 11);         // reopen the doorway through the room wall
        // Decorated back wall.
        for (int x = -6; x <= 6; x += 2) {
            b.set(x, -4, pz + 21, Site.s(class_2246.field_10179));
        }
        // x takes -7, 0 and 7, and the ternary picks one block for each position.
        for (int x = -7; x <= 7; x += 7) {
            class_2248 bank = x < 0 ? class_2246.field_10314 : x == 0 ? class_2246.field_10490 : class_2246.field_10446;
            b.set(x, -2, pz + 21, Site.s(bank));               // three marker blocks
        }
        // The two outer markers get a second block beneath them.
        b.set(-7, -3, pz + 21, Site.s(class_2246.field_10314));
        b.set(7, -3, pz + 21, Site.s(class_2246.field_10446));
        b.chest(-7, -4, pz + 12, class_2350.field_11034, "caral");
        b.lantern(-6, -4, pz + 17, false, false);
        b.lantern(6, -4, pz + 17, false, false);
        b.boss(0, -4, pz + 16, ModEntities.QUIPU_GUARDIAN.get(), 180);

        // === Small sunken circle to the west and a lookout mound to the east ===
        b.cylinder(-26, 14, 6.5, -3, 0, stone, false);
        b.cylinder(-26, 14, 5.5, -2, 0, Site.m(Site.s(class_2246.field_10124)), false);
        b.suspicious(-26, -3, 14, false, "caral");
        b.pyramid(20, 4, 32, 20, 1, 2, 3, 2, stone);
        b.chest(26, 7, 12, class_2350.field_11035, "caral");      // chest on the mound's top

        // === A 2x2 block of small stone houses on the west edge ===
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                // Houses step by 7 and each spans 7 blocks (x0..x0+6), so neighbours stand side by
                // side without sharing a wall.
                int x0 = -36 + i * 7;
                int z0 = -14 + j * 7;
                b.walls(x0, 1, z0, x0 + 6, 2, z0 + 6, stone);
                b.air(x0 + 3, 1, z0 + 6, x0 + 3, 2, z0 + 6);          // door on the south wall
                b.suspicious(x0 + 2, 0, z0 + 2, false, "caral");
                // Barrels in alternating houses.
                if ((i + j) % 2 == 0) {
                    b.barrel(x0 + 5, 1, z0 + 1, "caral");
                }
            }
        }
    }

}
