/*
 * Lays out five coastal dungeons by issuing a long series of placement calls on the Site passed
 * in, with one public static method for each dungeon. The tumi helper only builds a fresh item
 * stack. Each builder declares its palette as locals and calls s.site with the outer bounds. It
 * then raises masses with pyramid, walls and fill, hollows rooms and passages with air, and places
 * chests, spawners, pressure plates with traps and a boss. The methods share no state beyond that
 * Site. Inside a method the order of calls matters: the code relies on a later placement replacing
 * an earlier one, so several openings are cut again after a fill that covered them.
 */
package com.leo.huacas.world.dungeons;

import com.leo.huacas.block.ModBlocks;
import com.leo.huacas.entity.ModEntities;
import com.leo.huacas.item.ModItems;
import com.leo.huacas.world.Site;

import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

/** Coast-culture dungeon composers: Huaca del Sol y de la Luna (Moche), Sipán
 *  (Moche), Túcume (Lambayeque), Chan Chan (Chimú) and Pachacamac. */
public final class CoastDungeons {
    /**
     * Holds only static builders, so the class is never instantiated.
     */
    private CoastDungeons() {}

    /**
     * Builds a new stack on each call, so no two callers share one stack object.
     */
    static class_1799 tumi() { return new class_1799(ModItems.TUMI.get()); }

    // === Huaca del Sol y de la Luna =========================================
    // A stepped adobe platform to the west, climbed by a ramp to a summit
    // shrine, and a polychrome stepped pyramid to the east holding galleries,
    // a trapped causeway and a summit burial chamber.
    public static void huacasSolLuna(Site s) {
        class_2680 AD = Site.s(ModBlocks.ADOBE_BRICKS), ADO = Site.s(ModBlocks.ADOBE);
        class_2680 MUR = Site.s(ModBlocks.MOCHE_MURAL), PR = Site.s(ModBlocks.PAINTED_ADOBE_RED);
        class_2680 PY = Site.s(ModBlocks.PAINTED_ADOBE_YELLOW), PW = Site.s(ModBlocks.PAINTED_ADOBE_WHITE);
        // Base height from which most vertical coordinates here are offset. Changing it moves
        // those parts but not the lantern posts, which use absolute heights such as 5 to 17, 7 and
        // 13.
        int Y0 = 1;
        // A blend of the two adobe states with weight 0.25, used only for the west platform.
        var BR = s.mix(AD, ADO, 0.25f);
        // Called before any structure, with the site rectangle spanning x -40..40 and z -22..22;
        // the structures below are laid inside it.
        s.site(-40, -22, 40, 22, 32, Site.s(class_2246.field_10102), Site.m(Site.s(class_2246.field_9979)));
        s.pyramid(-38, -18, -10, 18, 1, 5, 4, 2, BR);                       // west platform
        // ramp up the east face of the west platform
        for (int i = 0; i <= 19; i++) for (int z = -1; z <= 1; z++) {
            // Each step moves one block west and one block up. Step i=0 sits at x=1, y=Y0, and
            // i=19 sits at x=-18, y=Y0+19, so the top of the last stair is level with the shrine
            // floor at Y0+20.
            int xr = 1 - i, yr = Y0 + i;
            // Gives every stair a solid column down to Y0, so the ramp stands even where it runs
            // past the platform's sloped face.
            s.fill(xr, Y0, z, xr, yr - 1, z, Site.m(AD));
            s.stairs(xr, yr, z, ModBlocks.ADOBE_BRICK_STAIRS.get(), class_2350.field_11039, false);
            // Clears three blocks of headroom above each step, cutting the ramp's passage into the
            // platform body.
            s.air(xr, yr + 1, z, xr, yr + 3, z);
        }
        // summit shrine at the top of the ramp
        s.walls(-27, Y0 + 20, -4, -21, Y0 + 22, 4, Site.m(AD));
        // Doorway in the shrine's east wall at x=-21, three blocks wide like the ramp (z -1..1).
        s.air(-21, Y0 + 20, -1, -21, Y0 + 21, 1);
        s.set(-26, Y0 + 20, -3, Site.s(ModBlocks.NAZCA_CERAMIC));
        s.set(-26, Y0 + 20, 3, Site.s(ModBlocks.NAZCA_CERAMIC));
        s.chest(-26, Y0 + 20, 0, class_2350.field_11034, "huacas_sol_luna");
        // Buried one row below the shrine floor, on the platform top around the shrine.
        for (int[] c : new int[][]{{-29, -8}, {-19, 8}, {-28, 7}, {-20, -9}}) s.suspicious(c[0], Y0 + 19, c[1], false, "moche");
        // Buried one row below ground level around the foot of the ramp.
        for (int[] c : new int[][]{{-4, -10}, {3, 9}, {-2, 12}, {5, -6}}) s.suspicious(c[0], Y0 - 1, c[1], false, "moche");
        // east pyramid: 3-tier stepped pyramid, polychrome painted facing
        Site.M face = (x, y, z) -> switch (Math.floorMod(y - Y0, 6)) {
            case 0 -> PW; case 3 -> PR; case 4 -> PY; case 1, 2 -> MUR; default -> AD;
        };
        // Footprint x 10..36, z -16..16; the gallery, causeway, stairs and summit chamber are all
        // carved out of this mass afterwards.
        s.pyramid(10, -16, 36, 16, Y0, 3, 6, 3, face);
        s.fill(11, Y0 - 1, -15, 35, Y0 - 1, 15, Site.m(AD));               // paved plaza
        // Cuts the causeway mouth through the pyramid's west face, from x=10 to the gallery shell
        // at x=16.
        s.air(10, Y0, -1, 16, Y0 + 3, 1);                                  // causeway mouth
        // Outer shell x 16..28, z -9..9. The next line hollows it, and the entry at x=16 has to be
        // reopened after this call closes that face.
        s.walls(16, Y0, -9, 28, Y0 + 5, 9, Site.m(MUR));                  // gallery shell
        s.air(17, Y0, -8, 27, Y0 + 5, 8);
        s.fill(17, Y0 - 1, -8, 27, Y0 - 1, 8, Site.m(PW));
        s.air(16, Y0, -1, 16, Y0 + 3, 1);                                 // west gallery entry
        // Places torches at z = -6, -2, 2 and 6 on both the west (x=17) and east (x=27) inner
        // faces.
        for (int z = -6; z <= 6; z += 4) { s.torch(17, Y0 + 3, z, class_2350.field_11034); s.torch(27, Y0 + 3, z, class_2350.field_11039); }
        // NORTH gallery: traps + burial chamber
        s.walls(17, Y0, -15, 27, Y0 + 4, -9, Site.m(PR));
        s.air(18, Y0, -14, 26, Y0 + 4, -10);
        s.air(22, Y0, -9, 22, Y0 + 2, -9);
        s.fill(21, Y0, -13, 23, Y0, -12, Site.m(Site.s(class_2246.field_23873)));
        s.set(22, Y0 + 1, -13, Site.s(ModBlocks.NAZCA_CERAMIC));           // burial goods
        s.chest(22, Y0, -14, class_2350.field_11035, "huacas_sol_luna");
        // Each plate sits one block inside a side wall, beside an arrow trap set in that wall at
        // x=17 or x=27 and facing into the room.
        s.plate(18, Y0, -12); s.arrowTrap(17, Y0, -12, class_2350.field_11034);
        s.plate(26, Y0, -11); s.arrowTrap(27, Y0, -11, class_2350.field_11039);
        // SOUTH gallery: guarded by two spawners
        s.walls(17, Y0, 9, 27, Y0 + 4, 15, Site.m(PY));
        s.air(18, Y0, 10, 26, Y0 + 4, 14);
        s.air(22, Y0, 9, 22, Y0 + 2, 9);
        // Two spawners sit in the back corners of the south room, on either side of its chest at
        // x=22.
        s.spawner(19, Y0, 13, ModEntities.MOCHE_WARRIOR.get());
        s.spawner(25, Y0, 13, ModEntities.MOCHE_WARRIOR.get());
        s.chest(22, Y0, 14, class_2350.field_11043, "huacas_sol_luna");
        // trapped causeway east of the gallery, stairs up toward the summit
        s.air(28, Y0, -1, 32, Y0 + 2, 1);
        // A plate in the middle of the corridor (z=0), with arrow traps in both side walls: one at
        // floor height at z=-2 and one a block higher at z=2.
        s.plate(30, Y0, 0); s.arrowTrap(30, Y0, -2, class_2350.field_11035); s.arrowTrap(30, Y0 + 1, 2, class_2350.field_11043);
        s.air(33, Y0, -1, 36, Y0 + 2, 1);
        s.fill(33, Y0 - 1, -1, 36, Y0 - 1, 1, Site.m(AD));
        // Leaves a one-wide slot at Y0+3 along z=0 under the yellow ceiling laid next at Y0+4.
        s.air(33, Y0 + 3, 0, 36, Y0 + 3, 0);
        s.fill(33, Y0 + 4, -1, 36, Y0 + 4, 1, Site.m(PY));
        // Extends the brick floor from x=37 to the site's east edge at x=40.
        s.fill(37, Y0 - 1, -1, 40, Y0 - 1, 1, Site.m(AD));
        s.torch(33, Y0 + 2, -1, class_2350.field_11035); s.torch(33, Y0 + 2, 1, class_2350.field_11043);
        // First flight. The step rises one block for each block it moves toward -Z: from z=-2 at
        // Y0 up to z=-7 at Y0+5, two wide at x 31..32. It only clears headroom, with no support
        // fill.
        for (int i = 0; i <= 5; i++) for (int x = 31; x <= 32; x++) {
            int z = -2 - i, yt = Y0 + i;
            s.stairs(x, yt, z, ModBlocks.ADOBE_BRICK_STAIRS.get(), class_2350.field_11043, false);
            s.air(x, yt + 1, z, x, yt + 3, z);
        }
        // Landing block whose top is at Y0+5. It stands beside the first flight's last step, and
        // the second flight starts next to it at Y0+6.
        s.fill(29, Y0, -9, 32, Y0 + 5, -8, Site.m(AD));
        s.air(29, Y0 + 6, -9, 32, Y0 + 9, -8);
        s.lantern(32, Y0 + 9, -9, false, true);
        s.set(32, Y0 + 10, -9, AD);
        // Second flight, climbing back toward +Z at x 29..30: from z=-7 at Y0+6 to z=-2 at Y0+11,
        // with each stair on a column filled from Y0+1.
        for (int i = 0; i <= 5; i++) for (int x = 29; x <= 30; x++) {
            int z = -7 + i, yt = Y0 + 6 + i;
            s.fill(x, Y0 + 1, z, x, yt - 1, z, Site.m(AD));
            s.stairs(x, yt, z, ModBlocks.ADOBE_BRICK_STAIRS.get(), class_2350.field_11035, false);
            s.air(x, yt + 1, z, x, yt + 3, z);
        }
        s.torch(32, Y0 + 3, -3, class_2350.field_11039); s.torch(29, Y0 + 10, -4, class_2350.field_11034);
        // Summit burial chamber: painted walls, central altar, AI Apaec boss
        int bx0 = 15, bx1 = 31, bz0 = -11, bz1 = 11, yc = Y0 + 18;
        // Fills the box solid, then overwrites single rows with the ceiling, a red band at Y0+12
        // and a yellow band at yc-1. The hollowing that follows leaves those bands only on the
        // outer walls, so it must come after them.
        s.fill(bx0, Y0 + 11, bz0, bx1, yc, bz1, Site.m(MUR));
        s.fill(bx0, yc, bz0, bx1, yc, bz1, Site.m(AD));
        s.fill(bx0, Y0 + 12, bz0, bx1, Y0 + 12, bz1, Site.m(PR));
        s.fill(bx0, yc - 1, bz0, bx1, yc - 1, bz1, Site.m(PY));
        s.air(bx0 + 1, Y0 + 12, bz0 + 1, bx1 - 1, yc - 1, bz1 - 1);     // interior
        s.fill(bx0 + 1, Y0 + 11, bz0 + 1, bx1 - 1, Y0 + 11, bz1 - 1, Site.m(PR));
        // Altar: an outer ring over x 20..26 and z -3..3, a yellow inner square over x 21..25 and
        // z -2..2, and a single centre block at x=23, z=0 under the boss spawn point.
        s.fill(bx0 + 5, Y0 + 11, -3, bx0 + 11, Y0 + 11, 3, Site.m(Site.s(class_2246.field_23873)));
        s.fill(bx0 + 6, Y0 + 11, -2, bx0 + 10, Y0 + 11, 2, Site.m(PY));
        s.set(bx0 + 8, Y0 + 11, 0, Site.s(class_2246.field_10205));
        // re-cut the upper stair flight so it opens into the chamber floor
        for (int i = 0; i <= 5; i++) for (int x = 29; x <= 30; x++) {
            int z = -7 + i, yt = Y0 + 6 + i;
            s.stairs(x, yt, z, ModBlocks.ADOBE_BRICK_STAIRS.get(), class_2350.field_11035, false);
            s.air(x, yt + 1, z, x, Math.max(yt + 3, Y0 + 12), z);
        }
        // These two fills line the west side (x=28, z -8..-3) and north side (z=-8, x 29..30) of
        // the stairwell where it opens through the floor.
        s.fill(bx0 + 13, Y0 + 12, bz0 + 3, bx0 + 13, Y0 + 12, -3, Site.s(class_2246.field_37567));
        s.fill(bx0 + 14, Y0 + 12, bz0 + 3, bx0 + 15, Y0 + 12, bz0 + 3, Site.s(class_2246.field_37567));
        s.chest(bx0 + 2, Y0 + 12, bz0 + 2, class_2350.field_11034, "huacas_sol_luna_treasure");
        s.chest(bx0 + 2, Y0 + 12, bz1 - 2, class_2350.field_11034, "huacas_sol_luna_treasure");
        // Puts the grid of ceiling lanterns at x = 18, 23, 28 and z = -7, 0, 7, nine in all.
        for (int x = bx0 + 3; x <= bx1 - 3; x += 5)
            for (int z = bz0 + 4; z <= bz1 - 4; z += 7) s.lantern(x, yc - 1, z, false, true);
        // Torches at Y0+14 on the north and south inner faces, at the same x positions as the
        // lanterns.
        for (int x = bx0 + 3; x <= bx1 - 3; x += 5) {
            s.torch(x, yc - 4, bz0 + 1, class_2350.field_11035); s.torch(x, yc - 4, bz1 - 1, class_2350.field_11043);
        }
        // Torches on the west inner face at z = -6, 0 and 6.
        for (int z = bz0 + 5; z <= bz1 - 5; z += 6) s.torch(bx0 + 1, yc - 4, z, class_2350.field_11034);
        // Passes two boxes to noDress: the chamber interior, and the landing-and-stair column (x
        // 29..32, z -9..-2, from Y0 to Y0+11).
        s.noDress(bx0 + 1, Y0 + 12, bz0 + 1, bx1 - 1, yc - 1, bz1 - 1);
        s.noDress(29, Y0, -9, 32, Y0 + 11, -2);
        // The boss spawns standing on the altar's centre block, at yaw -90.
        s.boss(23, Y0 + 12, 0, ModEntities.AI_APAEC.get(), -90f);
        // decoration: braziers and lantern posts
        s.brazier(2, Y0, -3); s.brazier(2, Y0, 3); s.brazier(-19, Y0 + 20, -3); s.brazier(-19, Y0 + 20, 3);
        // Lantern posts on the west platform. For each tier t, the height gy = 5 + 4t and the
        // corners move inward by d = 2t. For example, t=2 gives height 13 at (-34,-14), (-14,-14),
        // (-34,14) and (-14,14).
        for (int t = 0; t < 4; t++) { int gy = 5 + 4 * t; int d = 2 * t;
            for (int[] c : new int[][]{{-38 + d, -18 + d}, {-10 - d, -18 + d}, {-38 + d, 18 - d}, {-10 - d, 18 - d}}) s.lanternPost(c[0], gy, c[1]); }
        // Posts at fixed heights of 7 on the east pyramid's outer corners and 13 on corners inset
        // by three; these heights do not follow Y0.
        for (int[] c : new int[][]{{10, -16}, {36, -16}, {10, 16}, {36, 16}}) s.lanternPost(c[0], 7, c[1]);
        for (int[] c : new int[][]{{13, -13}, {33, -13}, {13, 13}, {33, 13}}) s.lanternPost(c[0], 13, c[1]);
        s.brazier(8, Y0, -3); s.brazier(8, Y0, 3); s.brazier(38, Y0, -3); s.brazier(38, Y0, 3);
        // Paves the gap between the ramp foot at x=1 and the east pyramid at x=10.
        s.fill(2, Y0 - 1, -1, 9, Y0 - 1, 1, Site.m(AD));                   // path from the ramp foot
        for (int x = 4; x <= 6; x += 2) { s.lanternPost(x, Y0, -3); s.lanternPost(x, Y0, 3); }
        for (int[] c : new int[][]{{-6, -20}, {6, -20}, {-6, 20}, {6, 20}}) s.lanternPost(c[0], Y0, c[1]);
    }

    // === Sipán =============================================================
    public static void sipan(Site s) {
        class_2680 AD = Site.s(ModBlocks.ADOBE_BRICKS), ADO = Site.s(ModBlocks.ADOBE);
        var PR = Site.s(ModBlocks.PAINTED_ADOBE_RED);
        // A three-part blend for the mound, with weights 0.15 and 0.25 on the two added materials.
        var MOUND = s.mix(ADO, Site.s(class_2246.field_10253), 0.15f, AD, 0.25f);
        var BRICKS = s.mix(AD, ADO, 0.2f);
        // The site spans x -22..22 and z -24..22; the underground works stay inside its x and z
        // range.
        s.site(-22, -24, 22, 22, 16, Site.s(class_2246.field_10102), Site.m(Site.s(class_2246.field_9979)));
        s.pyramid(-14, -14, 14, 14, 1, 3, 3, 3, MOUND);                    // burial mound
        // Floor height of the underground level; the chamber heights below are offsets from it.
        int fy = -16;
        // Solid brick over x -18..18, y -20..-10 and z -22..4, into which the chambers are carved.
        // It must come before the air calls that follow.
        s.fill(-18, fy - 4, -22, 18, fy + 6, 4, BRICKS);                   // underground block
        // entrance shaft + ladder + tunnel down
        s.walls(-3, -4, -3, 3, 0, 3, Site.m(AD)); s.fill(-3, -5, -3, 3, -4, 3, Site.m(AD));
        // Hollows the shaft from y -3 up to 9, through the mound body that starts at y 1.
        s.air(-2, -3, -2, 2, 9, 2);
        s.ladder(2, -3, 9, 0, class_2350.field_11039);
        // Fills the column at x=3, z=0 behind the ladder, from y -3 to 0.
        s.fill(3, -3, 0, 3, 0, 0, Site.m(AD));
        // The tunnel drops one block for each block it moves toward -Z: from z=-3 at y -4 down to
        // z=-15 at y -16 = fy. Its last step sits on the corridor floor.
        for (int i = 0; i <= 12; i++) for (int x = -1; x <= 1; x++) {
            int z = -3 - i, yt = -4 - i;
            s.air(x, yt + 1, z, x, yt + 3, z);
            s.stairs(x, yt, z, ModBlocks.ADOBE_BRICK_STAIRS.get(), class_2350.field_11035, false);
        }
        // Chamber 1 — fardo funerario
        s.air(-16, fy + 1, -16, 16, fy + 4, -14);
        for (int x = -14; x <= 14; x += 4) s.torch(x, fy + 3, -13, class_2350.field_11043);
        s.walls(-17, fy, -13, -7, fy + 4, -5, Site.m(PR));
        s.air(-16, fy + 1, -12, -8, fy + 4, -6);
        // Door from the corridor through chamber 1's wall at z=-13.
        s.air(-12, fy + 1, -13, -11, fy + 2, -13);
        s.set(-15, fy + 1, -7, Site.s(ModBlocks.FARDO_FUNERARIO));
        s.set(-9, fy + 1, -7, Site.s(ModBlocks.NAZCA_CERAMIC));
        s.chest(-12, fy + 1, -7, class_2350.field_11043, "sipan");
        s.spawner(-15, fy + 1, -11, ModEntities.MOCHE_WARRIOR.get());
        s.lantern(-9, fy + 1, -11, false, false);
        // Chamber 2 — cache vault
        s.air(-6, fy + 1, -21, 0, fy + 3, -18);
        // One-block door at z=-17 joining the vault to the corridor edge at z=-16.
        s.air(-3, fy + 1, -17, -3, fy + 2, -17);
        s.spawner(-3, fy + 1, -20, class_1299.field_6137);
        s.chest(-6, fy + 1, -20, class_2350.field_11034, "sipan");
        s.set(0, fy + 1, -20, Site.s(ModBlocks.NAZCA_CERAMIC));
        // Chamber 3 — royal tomb
        for (int x : new int[]{4, 5, 9, 10}) { s.air(x, fy - 2, -16, x, fy, -14);
            for (int z = -16; z <= -14; z++) s.set(x, fy - 2, z, Site.s(class_2246.field_28048)); }
        // The tomb shell spans x 4..16, z -12..1 and fy..fy+6, with a separate ceiling row. The
        // interior is x 5..15 and z -11..0.
        s.walls(4, fy, -12, 16, fy + 6, 1, Site.m(PR));
        s.fill(4, fy + 6, -12, 16, fy + 6, 1, Site.m(AD)); // (ceiling)
        s.air(5, fy + 1, -11, 15, fy + 5, 0);
        // Entry through z -13..-12, from the corridor into the tomb interior.
        s.air(12, fy + 1, -13, 13, fy + 3, -12);
        // Both doorway cells get a plate, and an arrow trap in each jamb faces inward.
        s.plate(12, fy + 1, -12); s.plate(13, fy + 1, -12);
        s.arrowTrap(11, fy + 1, -12, class_2350.field_11034); s.arrowTrap(14, fy + 1, -12, class_2350.field_11039);
        // central platform
        s.fill(9, fy + 1, -7, 11, fy + 1, -3, Site.m(Site.s(class_2246.field_10436)));
        s.fill(9, fy + 2, -7, 11, fy + 2, -3, Site.m(Site.s(class_2246.field_10071)));
        for (int[] c : new int[][]{{8, -8}, {12, -8}, {8, -2}, {12, -2}})
            s.set(c[0], fy + 1, c[1], Site.s(class_2246.field_10205));
        // Five ceramics at x = 6, 8, 10, 12 and 14 along the interior's south edge, z=0.
        for (int x = 6; x <= 14; x += 2) s.set(x, fy + 1, 0, Site.s(ModBlocks.NAZCA_CERAMIC));
        s.chest(10, fy + 1, -9, class_2350.field_11035, "sipan_treasure");
        s.chest(10, fy + 1, -1, class_2350.field_11043, "sipan_treasure");
        s.set(6, fy + 1, -10, Site.s(ModBlocks.FARDO_FUNERARIO));
        s.set(14, fy + 1, -10, Site.s(ModBlocks.FARDO_FUNERARIO));
        for (int[] c : new int[][]{{5, -11}, {15, -11}, {5, -4}, {15, -4}}) s.lantern(c[0], fy + 1, c[1], false, false);
        // tomb guards and the jaguar guardian boss
        s.spawner(6, fy + 1, -5, ModEntities.MOCHE_WARRIOR.get());
        s.boss(13, fy + 1, -5, ModEntities.JAGUAR_GUARDIAN.get(), 90f);
        // ceramic offering on the mound
        s.fill(-6, 10, 5, -4, 10, 7, Site.m(AD));
        s.set(-5, 11, 6, Site.s(ModBlocks.NAZCA_CERAMIC));
    }

    // === Túcume =============================================================
    public static void tucume(Site s) {
        class_2680 AD = Site.s(ModBlocks.ADOBE_BRICKS), ADO = Site.s(ModBlocks.ADOBE);
        class_2680 NAY = Site.s(ModBlocks.NAYLAMP_FRIEZE), PY = Site.s(ModBlocks.PAINTED_ADOBE_YELLOW);
        int Y0 = 1;
        var BRICK = s.mix(AD, ADO, 0.3f);
        // The site spans x -40..40 and z -34..34, which holds the main platform, the satellites
        // and the courtyard.
        s.site(-40, -34, 40, 34, 22, Site.s(class_2246.field_10102), Site.m(Site.s(class_2246.field_9979)));
        s.pyramid(-30, -10, 10, 6, Y0, 3, 4, 2, BRICK); // main platform
        // ramp from the south up to the summit chamber
        for (int i = 0; i <= 11; i++) for (int x = -10; x <= -8; x++) {
            int z = 13 - i, yt = Y0 + i;
            s.fill(x, Y0, z, x, yt - 1, z, Site.m(AD));
            s.stairs(x, yt, z, ModBlocks.ADOBE_BRICK_STAIRS.get(), class_2350.field_11043, false);
            s.air(x, yt + 1, z, x, yt + 3, z);
        }
        // Summit room over x -24..-14 and z -5..1, with a door cut in its z=1 face at x=-19.
        s.walls(-24, Y0 + 12, -5, -14, Y0 + 14, 1, Site.m(NAY));
        s.air(-19, Y0 + 12, 1, -19, Y0 + 13, 1);
        s.chest(-22, Y0 + 12, -3, class_2350.field_11035, "tucume");
        s.set(-16, Y0 + 12, -3, Site.s(ModBlocks.NAZCA_CERAMIC));
        // 6 satellite platforms, half with chests, half with suspicious sand
        int[][] sats = {{24, -24}, {32, 4}, {22, 24}, {-20, 24}, {0, 26}, {-30, -26}};
        for (int i = 0; i < sats.length; i++) {
            int cx = sats[i][0], cz = sats[i][1];
            s.pyramid(cx - 6, cz - 6, cx + 6, cz + 6, Y0, 3, 3, 2, BRICK);
            // Satellites at even indices (0, 2, 4) get a chest at Y0+9. Those at odd indices get
            // buried sand at Y0+8 with a ceramic beside it at Y0+9.
            if (i % 2 == 0) s.chest(cx, Y0 + 9, cz, class_2350.field_11035, "tucume");
            else { s.suspicious(cx, Y0 + 8, cz, false, "lambayeque"); s.set(cx + 1, Y0 + 9, cz, Site.s(ModBlocks.NAZCA_CERAMIC)); }
        }
        // rock outcrop, an elliptical dome with noisy height
        var CRAG = s.mix(Site.s(class_2246.field_10340), Site.s(class_2246.field_10115), 0.3f, Site.s(class_2246.field_10474), 0.07f);
        // Only cells inside the ellipse with radii 9 along x and 8 along z are built, since r =
        // hypot(dx/9, dz/8) is at most 1 there.
        for (int dx = -9; dx <= 9; dx++) for (int dz = -8; dz <= 8; dz++) {
            double r = Math.hypot(dx / 9.0, dz / 8.0);
            if (r > 1) continue;
            // The factor 1 - r² is 0 at the rim, so there h = 1 whatever else is in the formula.
            // At dx=0, dz=4, r = 0.5, so h = 1 + round(9.75 × factor). The dx>>1 and dz>>1 shifts
            // round toward negative infinity, so -2 and -1 share an input, as do 0 and 1.
            int h = 1 + (int) Math.round(13 * (1 - r * r) * (0.85 + 0.3 * s.h(dx >> 1, 55, dz >> 1)));
            // Each cell becomes a column h blocks tall starting at Y0, centred on (21, -9).
            s.fill(21 + dx, Y0, -9 + dz, 21 + dx, Y0 + h - 1, -9 + dz, CRAG);
        }
        // walled courtyard with ceramics + suspicious sand
        s.walls(-16, Y0, -30, 0, Y0 + 3, -18, Site.m(AD));
        // Overwrites the Y0+2 row of the new walls with the frieze, leaving brick above and below
        // it.
        s.walls(-16, Y0 + 2, -30, 0, Y0 + 2, -18, Site.m(NAY));
        // Door in the courtyard's z=-18 face at x=-8.
        s.air(-8, Y0, -18, -8, Y0 + 1, -18);
        s.fill(-9, Y0, -25, -7, Y0 + 2, -23, Site.m(Site.s(class_2246.field_27114)));
        for (int[] c : new int[][]{{-12, -27}, {-4, -27}, {-12, -21}, {-4, -21}})
            s.suspicious(c[0], Y0 - 1, c[1], false, "lambayeque");
        s.set(-14, Y0, -28, Site.s(ModBlocks.NAZCA_CERAMIC)); s.set(-2, Y0, -28, Site.s(ModBlocks.NAZCA_CERAMIC));
        // underground trapped chambers below the main platform
        s.fill(-24, -12, -8, 12, -4, 8, BRICK);
        s.air(-21, Y0, -2, -19, Y0 + 2, 7);                                // stair void from +Z end
        // The stairs drop one block for each block moved toward +X: from x=-18 at y 0 to x=-8 at y
        // -10. A stair at -10 puts its walking surface at -9, level with the trap room floor.
        for (int i = 1; i <= 11; i++) for (int z = -2; z <= 0; z++) {
            int x = -19 + i, yt = Y0 - i;
            s.air(x, yt + 1, z, x, yt + 3, z);
            s.stairs(x, yt, z, ModBlocks.ADOBE_BRICK_STAIRS.get(), class_2350.field_11039, false);
        }
        // Trap room interior x -7..0, y -9..-7, z -2..0. The next air call opens its west wall at
        // x=-8, where the stairs arrive.
        s.walls(-8, -10, -3, 1, -6, 1, Site.m(NAY));
        s.air(-7, -9, -2, 0, -7, 0);
        s.air(-8, -9, -2, -8, -7, 0);
        // Each plate is in the room's middle row next to a side wall, with an arrow trap in that
        // wall (z=-3 or z=1) facing inward.
        s.plate(-5, -9, -2); s.arrowTrap(-5, -9, -3, class_2350.field_11035);
        s.plate(-2, -9, 0); s.arrowTrap(-2, -9, 1, class_2350.field_11043);
        // Side room over x -13..-5 and z 1..7, reached by a door at x=-9, z=1 that opens beside
        // the lower stair steps. Its plate sits just inside that door, between two flood traps.
        s.walls(-13, -10, 1, -5, -6, 7, Site.m(Site.s(ModBlocks.CHIMU_BIRD_FRIEZE)));
        s.air(-12, -9, 2, -6, -7, 6);
        s.air(-9, -9, 1, -9, -8, 1);
        s.chest(-11, -9, 5, class_2350.field_11034, "tucume");
        s.spawner(-7, -9, 5, ModEntities.CHIMU_WARRIOR.get());
        s.plate(-9, -9, 2); s.floodTrap(-10, -9, 2, class_2350.field_11039); s.floodTrap(-8, -9, 2, class_2350.field_11034);
        // deep throne room of Naylamp
        s.fill(1, -16, -12, 29, -2, 10, BRICK);
        s.air(2, -14, -11, 28, -3, 9);
        s.fill(2, -15, -11, 28, -15, 9, Site.m(PY));
        s.walls(1, -12, -12, 29, -10, 10, Site.m(NAY));
        // Opens the shared wall at x=1, aligned with the trap room's interior rows (y -9..-7, z
        // -2..0), so the trap room leads into the throne room.
        s.air(1, -9, -2, 1, -7, 0);
        // Landing block whose top is at -10, so one stands at -9 on entering from the trap room.
        s.fill(2, -14, -3, 5, -10, 1, Site.m(AD));                         // entry landing
        s.air(2, -9, -3, 5, -7, 1);
        // Stairs down from the landing toward +Z: z 2..5 and y -11..-14, with the last step on the
        // hall floor. Each sits on fill from -14.
        for (int i = 1; i <= 4; i++) for (int x = 2; x <= 4; x++) {
            int z = 1 + i, yt = -10 - i;
            s.fill(x, -14, z, x, yt - 1, z, Site.m(AD));
            s.stairs(x, yt, z, ModBlocks.ADOBE_BRICK_STAIRS.get(), class_2350.field_11043, false);
        }
        for (int[] c : new int[][]{{9, -7}, {9, 5}, {15, -8}, {15, 6}, {21, -7}, {21, 5}}) {
            s.fill(c[0] - 1, -14, c[1] - 1, c[0] + 1, -14, c[1] + 1, Site.m(AD));
            s.set(c[0], -14, c[1], Site.s(class_2246.field_10205));
        }
        // Eight 2×2 pillars run from floor to ceiling. Each lantern hangs on the side nearer x=15:
        // (5, -10) gets one at x=7, and (24, 7) one at x=23.
        for (int[] c : new int[][]{{5, -10}, {5, 7}, {12, -4}, {12, 2}, {18, -4}, {18, 2}, {24, -10}, {24, 7}}) {
            s.fill(c[0], -14, c[1], c[0] + 1, -3, c[1] + 1, Site.m(NAY));
            s.lantern(c[0] + (c[0] > 15 ? -1 : 2), -8, c[1], false, false);
        }
        for (int[] c : new int[][]{{9, -1}, {21, -1}, {15, -5}, {15, 3}, {8, -9}, {8, 7}, {22, -9}, {22, 7}})
            s.lantern(c[0], -3, c[1], false, true);
        // The dais covers x 26..28 and z -5..3, with a row of stairs at x=25 along its front.
        s.fill(26, -14, -5, 28, -14, 3, Site.m(AD));                       // throne dais
        for (int z = -5; z <= 3; z++) s.stairs(25, -14, z, ModBlocks.ADOBE_BRICK_STAIRS.get(), class_2350.field_11034, false);
        // Three blocks frame the throne, with a stair as its seat at (28, -13, -1).
        s.set(28, -13, -2, Site.s(class_2246.field_10205)); s.set(28, -13, 0, Site.s(class_2246.field_10205));
        s.set(28, -12, -1, Site.s(class_2246.field_10205)); s.stairs(28, -13, -1, ModBlocks.ADOBE_BRICK_STAIRS.get(), class_2350.field_11034, false);
        s.chest(27, -13, -5, class_2350.field_11039, "tucume_treasure");
        s.chest(27, -13, 3, class_2350.field_11039, "tucume_treasure");
        // The boss spawns in the middle of the hall floor, facing the dais side at yaw 90.
        s.boss(15, -14, -1, ModEntities.NAYLAMP.get(), 90f);
    }

    // === Chan Chan ==========================================================
    public static void chanChan(Site s) {
        class_2680 AD = Site.s(ModBlocks.ADOBE_BRICKS), ADO = Site.s(ModBlocks.ADOBE);
        class_2680 FISH = Site.s(ModBlocks.CHIMU_FISH_FRIEZE), BIRD = Site.s(ModBlocks.CHIMU_BIRD_FRIEZE);
        var LAT = Site.s(ModBlocks.CHAN_CHAN_LATTICE);
        var MUD = s.mix(ADO, AD, 0.3f);
        // The site spans x -36..36 and z -34..34, just outside the outer wall.
        s.site(-36, -34, 36, 34, 16, Site.s(class_2246.field_10102), Site.m(Site.s(class_2246.field_9979)));
        // double perimeter wall with frieze bands
        s.walls(-32, 1, -30, 32, 9, 30, MUD);
        s.walls(-31, 1, -29, 31, 8, 29, MUD);
        s.walls(-30, 4, -28, 30, 4, 28, Site.m(FISH));
        s.walls(-30, 6, -28, 30, 6, 28, Site.m(BIRD));
        // single entrance on the -Z side, at x=0
        s.air(-1, 1, -30, 1, 4, -29);
        // two lattice enclosures with loot, NW and NE
        for (int cx : new int[]{-20, 20}) {
            // Lattice screens on three sides, from z=-27 to -21, open toward +Z, with a brick
            // floor inside at y 0.
            s.fill(cx - 4, 1, -27, cx + 4, 3, -27, Site.m(LAT));
            s.fill(cx - 4, 1, -27, cx - 4, 3, -21, Site.m(LAT));
            s.fill(cx + 4, 1, -27, cx + 4, 3, -21, Site.m(LAT));
            s.fill(cx - 3, 0, -26, cx + 3, 0, -22, Site.m(AD));
        }
        s.chest(-20, 1, -26, class_2350.field_11035, "chan_chan");
        s.barrel(20, 1, -26, "chan_chan");
        // the labyrinth — a spanning-tree maze on odd cells, friezes on even
        Site.M frieze = (x, y, z) -> {
            float v = s.h(x / 3, 0, z / 3);
            return v < 0.3f ? FISH : v < 0.5f ? BIRD : v < 0.7f ? LAT : ADO;
        };
        // The maze block spans x -29..28 (x0 + 4W + 1) and z -17..8 (z0 + 4H + 1). That is 2W+1 =
        // 29 by 2H+1 = 13 units of 2×2 blocks, with cells at odd unit indices.
        int x0 = -29, z0 = -17, W = 14, H = 6;
        s.fill(x0, 1, z0, x0 + 4 * W + 1, 4, z0 + 4 * H + 1, frieze);
        boolean[][] G = s.maze(W, H);
        // Unit (15, 0) covers x 1..2 and z -17..-16, an opening on the maze edge that faces the
        // gate.
        G[15][0] = true;                                       // opening toward the gate
        // Unit (13, 12) covers x -3..-2 and z 7..8, matching the door cut later through the
        // dividing wall at those x values.
        G[13][12] = true;                                      // opening to the dividing-wall door
        // Every open unit clears a 2×2 column, four blocks high, at x0 + 2·ux and z0 + 2·uz.
        for (int ux = 0; ux < 2 * W + 1; ux++) for (int uz = 0; uz < 2 * H + 1; uz++)
            if (G[ux][uz]) s.air(x0 + 2 * ux, 1, z0 + 2 * uz, x0 + 2 * ux + 1, 4, z0 + 2 * uz + 1);
        for (int cx = 0; cx < W; cx++) for (int cz = 0; cz < H; cz++) {
            // Cell (cx, cz) maps to unit (2cx+1, 2cz+1). For example, cell (0, 0) maps to unit (1,
            // 1), whose corner block is at x -27, z -15.
            int ux = 2 * cx + 1, uz = 2 * cz + 1, bx = x0 + 2 * ux, bz = z0 + 2 * uz;
            float r = s.h(cx, 55, cz);
            // Dead ends with r below 0.35 get a chest. From 0.35 to 0.55 they get a spawner: a
            // vanilla type below 0.45, otherwise the Chimú warrior. From 0.55 to 0.7 they get a
            // ceramic, and from 0.7 up nothing.
            if (Site.degree(G, ux, uz) == 1) {                // dead ends: loot, art, or a spawner
                if (r < 0.35f) s.chest(bx, 1, bz, class_2350.field_11043, "chan_chan");
                else if (r < 0.55f) s.spawner(bx, 1, bz, r < 0.45f ? class_1299.field_6123 : ModEntities.CHIMU_WARRIOR.get());
                else if (r < 0.7f) s.set(bx, 1, bz, Site.s(ModBlocks.NAZCA_CERAMIC));
            } else if (G[ux - 1][uz] && G[ux + 1][uz] && !G[ux][uz - 1] && r < 0.12f) {
                s.plate(bx, 1, bz); s.arrowTrap(bx, 1, bz - 1, class_2350.field_11035);   // gallery arrow traps
            }
        }
        // wall dividing the maze from the southern halls
        s.fill(-31, 1, 9, 31, 6, 10, MUD);
        s.air(-3, 1, 9, -2, 4, 10);                            // door through the dividing wall
        // sunken pool, stepping down to depth 4
        for (int x = -28; x <= -14; x++) for (int z = 13; z <= 27; z++) {
            // e is the distance to the nearest pool edge. For example, at x=-26, z=20: min(2, 12,
            // 7, 7) = 2, which puts the floor at y -2. The centre (-21, 20) has e = 7.
            int e = Math.min(Math.min(x + 28, -14 - x), Math.min(z - 13, 27 - z));   // distance from the pool edge
            // Depth is capped at 4, so every cell with e ≥ 4 (x -24..-18, z 17..23) has its floor
            // at -4, with water placed at -3.
            int fy = -Math.min(e, 4);
            s.set(x, fy, z, Site.s(class_2246.field_10102));
            s.air(x, fy + 1, z, x, 0, z);
            if (e >= 4) s.set(x, fy + 1, z, Site.m(Site.s(class_2246.field_10382)));    // water in the deep centre
        }
        // The boss spawns at the pool centre, on the row where water is placed.
        s.boss(-21, -3, 20, ModEntities.COPPER_CRAB.get(), 0f);
        for (int[] c : new int[][]{{-27, 14}, {-15, 26}, {-27, 26}})
            s.set(c[0], 0, c[1], Site.s(class_2246.field_10424));
        // royal tomb under a stepped mound, east strip
        s.pyramid(6, 13, 28, 28, 1, 2, 3, 2, MUD);
        // Lattice chamber over x 11..23, z 18..24 and y 0..5, roofed at y 5 and hollowed to x
        // 12..22, y 1..4, z 19..23.
        s.walls(11, 0, 18, 23, 5, 24, Site.m(LAT));
        s.fill(11, 5, 18, 23, 5, 24, Site.m(AD));
        s.air(12, 1, 19, 22, 4, 23);
        // Passage at x=17 from the mound's edge at z=13 through the chamber wall at z=18. The
        // plate at z=16 sits between arrow traps on both sides.
        s.air(17, 1, 13, 17, 3, 18);                           // entry passage
        s.plate(17, 1, 16); s.arrowTrap(16, 1, 16, class_2350.field_11034); s.arrowTrap(18, 1, 16, class_2350.field_11039);
        // Clears the single block above each of four chests set into the mound at z=26; vanilla
        // chests cannot be opened under a solid block.
        for (int x : new int[]{10, 15, 20, 24}) { s.air(x, 6, 26, x, 6, 26); s.chest(x, 5, 26, class_2350.field_11043, "chan_chan"); }
        // A 5×2 bier over x 15..19 and z 21..22, with the bundle placed at its centre on top.
        s.fill(15, 1, 21, 19, 1, 22, Site.m(Site.s(class_2246.field_10205)));
        s.set(17, 2, 21, Site.s(ModBlocks.FARDO_FUNERARIO));
        s.chest(13, 1, 22, class_2350.field_11034, "chan_chan_treasure");
        s.chest(21, 1, 22, class_2350.field_11039, "chan_chan_treasure");
        for (int[] c : new int[][]{{12, 19}, {22, 19}, {12, 23}, {22, 23}}) s.lantern(c[0], 1, c[1], false, false);
        // Uses the same loot name as the maze chests.
        s.guardian(17, 1, 20, class_1299.field_6123, "chan_chan", 70.0, new class_1799(class_1802.field_8547),
                new class_1799(class_1802.field_8862));
    }

    // === Pachacamac =========================================================
    public static void pachacamac(Site s) {
        class_2680 AD = Site.s(ModBlocks.ADOBE_BRICKS), ADO = Site.s(ModBlocks.ADOBE), ASH = Site.s(ModBlocks.INCA_ASHLAR);
        class_2680 PR = Site.s(ModBlocks.PAINTED_ADOBE_RED), PY = Site.s(ModBlocks.PAINTED_ADOBE_YELLOW);
        class_2680 PW = Site.s(ModBlocks.PAINTED_ADOBE_WHITE), CHAK = Site.s(ModBlocks.CHAKANA_STONE);
        int Y0 = 1;
        var MUD = s.mix(ADO, AD, 0.3f);
        // The site spans x -36..36 and z -34..34, which holds both pyramids and the buried halls.
        s.site(-36, -34, 36, 34, 26, Site.s(class_2246.field_10102), Site.m(Site.s(class_2246.field_9979)));
        // red-adobe stepped pyramid to the west, ramp up its east face
        s.pyramid(-32, -22, -4, 10, Y0, 4, 4, 3, s.mix(PR, AD, 0.1f));
        // The ramp climbs west: from x=2 at Y0 to x=-13 at Y0+15, three wide at z -7..-5. Each
        // stair sits on fill from Y0, and the last step brings one to the temple floor at Y0+16.
        for (int i = 0; i <= 15; i++) for (int z = -7; z <= -5; z++) {
            int x = 2 - i, yt = Y0 + i;
            s.fill(x, Y0, z, x, yt - 1, z, Site.m(AD));
            s.stairs(x, yt, z, ModBlocks.ADOBE_BRICK_STAIRS.get(), class_2350.field_11039, false);
            s.air(x, yt + 1, z, x, yt + 3, z);
        }
        // Temple over x -21..-15 and z -10..-2, Y0+16..Y0+19, roofed at Y0+20. Its east door
        // matches the ramp's z -7..-5.
        s.walls(-21, Y0 + 16, -10, -15, Y0 + 19, -2, Site.m(ASH));
        s.fill(-21, Y0 + 20, -10, -15, Y0 + 20, -2, Site.m(ASH));
        s.air(-15, Y0 + 16, -7, -15, Y0 + 18, -5);
        // Puts back the top corners of the door, leaving only z=-6 open at Y0+18.
        s.set(-15, Y0 + 18, -5, ASH); s.set(-15, Y0 + 18, -7, ASH);
        // Niches at x = -20, -18 and -16 in both the north and south walls, each facing into the
        // room.
        for (int x = -20; x <= -16; x += 2) { s.facing(x, Y0 + 17, -10, ModBlocks.INCA_NICHE, class_2350.field_11035);
            s.facing(x, Y0 + 17, -2, ModBlocks.INCA_NICHE, class_2350.field_11043); }
        // A disc on the west wall at z=-6, on the door's axis.
        s.set(-21, Y0 + 17, -6, Site.s(ModBlocks.INTI_DISC));
        s.chest(-20, Y0 + 16, -6, class_2350.field_11034, "pachacamac");
        // yellow-and-white stepped pyramid to the east
        s.pyramid(6, -12, 30, 12, Y0, 3, 4, 2, s.mix(PY, PW, 0.35f));
        // The shrine on the east pyramid spans x 14..22 and z -4..4. x=18, z=0 is its centre line,
        // where the shaft comes down.
        s.walls(14, Y0 + 12, -4, 22, Y0 + 15, 4, s.mix(PR, PY, 0.3f));
        s.air(14, Y0 + 12, -1, 14, Y0 + 14, 1);                          // west door
        s.set(15, Y0 + 12, -3, Site.s(ModBlocks.NAZCA_CERAMIC));
        s.set(15, Y0 + 12, 3, Site.s(ModBlocks.NAZCA_CERAMIC));
        // The shaft and ladder reach y -5, but the buried mass and the hall ceiling laid later
        // plug them again from y -5 to -3. The re-cut and ladder further down restore the opening
        // and must stay after that fill.
        s.air(18, -5, 0, 18, Y0 + 11, 0);                                // ladder shaft down into the halls
        s.ladder(18, -5, Y0 + 11, 0, class_2350.field_11039);
        // underground halls below the east pyramid
        s.fill(2, -12, -14, 34, -3, 14, MUD);                            // buried mass
        // Central hall over x 12..22 and z -5..5, with a ceiling at -5 and an interior at -9..-6.
        s.walls(12, -10, -5, 22, -5, 5, Site.m(PY));                     // central hall
        s.fill(12, -5, -5, 22, -5, 5, Site.m(AD));
        s.air(13, -9, -4, 21, -6, 4);
        // Reopens the shaft through the buried mass and the ceiling just laid, y -5 to -3.
        s.air(18, -5, 0, 18, -3, 0);
        s.ladder(18, -5, -3, 0, class_2350.field_11039);
        for (int z = -3; z <= 3; z += 3) s.torch(13, -7, z, class_2350.field_11034);
        // The north hall shares the central hall's z=-5 wall, with a door at x=17. Its sand is
        // buried in the floor row at y -10.
        s.walls(12, -10, -12, 22, -5, -5, Site.m(PR));                   // NORTH hall + burials
        s.air(13, -9, -11, 21, -6, -6);
        s.air(17, -9, -5, 17, -8, -5);                                   // door
        for (int[] c : new int[][]{{14, -10}, {16, -8}, {20, -10}, {19, -7}})
            s.suspicious(c[0], -10, c[1], false, "pachacamac");
        s.chest(17, -9, -11, class_2350.field_11035, "pachacamac");
        s.set(14, -9, -11, Site.s(ModBlocks.NAZCA_CERAMIC)); s.set(20, -9, -11, Site.s(ModBlocks.NAZCA_CERAMIC));
        // The south hall shares the z=5 wall, with a door at x=17.
        s.walls(12, -10, 5, 22, -5, 12, Site.m(PW));                     // SOUTH hall + guard
        s.air(13, -9, 6, 21, -6, 11);
        s.air(17, -9, 5, 17, -8, 5);
        s.spawner(15, -9, 10, ModEntities.INCA_WARRIOR.get());
        s.chest(19, -9, 10, class_2350.field_11043, "pachacamac");
        // Corridor through the central hall's east wall at x=22. Its plates lie in that wall line
        // at z ±1, with arrow traps at z ±2 facing inward.
        s.air(22, -9, -1, 25, -7, 1);                                    // trapped corridor to the east
        s.plate(22, -9, -1); s.arrowTrap(22, -9, -2, class_2350.field_11035);
        s.plate(22, -9, 1); s.arrowTrap(22, -9, 2, class_2350.field_11043);
        // Idol chamber over x 23..35, y -11..-1 and z -12..12. Its x=23 wall closes the corridor
        // again, so the reopening at x=23 below must come after this call.
        s.walls(23, -11, -12, 35, -1, 12, s.mix(PR, CHAK, 0.2f));        // idol chamber
        s.fill(23, -1, -12, 35, -1, 12, Site.m(AD));
        for (int x = 24; x <= 34; x++) for (int z = -11; z <= 11; z++)
            s.set(x, -10, z, (Math.floorDiv(x - 29, 2) + Math.floorDiv(z, 2)) % 2 == 0 ? CHAK : PW);
        // Clears the interior from y -9 to -2 above the checker floor.
        s.air(24, -9, -11, 34, -2, 11);
        s.air(23, -9, -1, 23, -7, 1);
        // corner pillars with lights
        for (int[] c : new int[][]{{25, -10}, {33, -10}, {25, 10}, {33, 10}}) {
            s.fill(c[0], -9, c[1], c[0], -2, c[1], Site.m(PR));
            s.set(c[0], -6, c[1], Site.s(class_2246.field_10292));
            s.set(c[0] + (c[0] < 29 ? 1 : -1), -9, c[1], Site.s(class_2246.field_23860));
        }
        // Yellow accents at y -4: seven along each of the x=24 and x=34 faces, and four along each
        // of the z=±11 faces.
        for (int z = -9; z <= 9; z += 3) { s.set(24, -4, z, PY); s.set(34, -4, z, PY); }
        for (int x = 26; x <= 32; x += 2) { s.set(x, -4, -11, PY); s.set(x, -4, 11, PY); }
        // The idol column stands at x=34, z=0, against the east wall, under a disc row at y -6 and
        // between chests at z ±4.
        for (int y = -9; y <= -7; y++) s.set(34, y, 0, Site.s(ModBlocks.PACHACAMAC_IDOL));
        s.fill(34, -6, -1, 34, -6, 1, Site.m(Site.s(ModBlocks.INTI_DISC)));
        s.chest(34, -9, -4, class_2350.field_11039, "pachacamac_treasure");
        s.chest(34, -9, 4, class_2350.field_11039, "pachacamac_treasure");
        s.lantern(24, -9, -6, true, false); s.lantern(24, -9, 6, true, false);
        for (int x : new int[]{26, 32}) for (int z : new int[]{-8, 0, 8}) s.lantern(x, -2, z, false, true);
        s.lantern(29, -2, -4, true, true); s.lantern(29, -2, 4, true, true);
        // The boss spawns at the chamber centre (29, 0) on the checker floor, facing the idol side
        // at yaw 90.
        s.boss(29, -9, 0, ModEntities.SUPAY.get(), 90f);
    }
}
