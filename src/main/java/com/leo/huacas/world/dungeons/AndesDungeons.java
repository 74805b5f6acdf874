package com.leo.huacas.world.dungeons;

import com.leo.huacas.block.ModBlocks;
import com.leo.huacas.entity.ModEntities;
import com.leo.huacas.world.Site;

import net.minecraft.class_1299;
import net.minecraft.class_1501;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3341;
import net.minecraft.class_3481;
import net.minecraft.class_3730;
import net.minecraft.class_3922;

/**
 * The Andean capstones:
 * <ul>
 *   <li>{@link #chavin Chavín de Huántar} — temple galleries, the labyrinth and the Lanzón.</li>
 *   <li>{@link #kuelap Kuélap} — Chachapoya walled fortress with its round tower and round houses.</li>
 *   <li>{@link #sillustani Sillustani} — chullpa towers over burial chambers and the Mummy Lord.</li>
 *   <li>{@link #sacsayhuaman Sacsayhuamán} — zig-zag walls, the round fort, the maze and the Sun Guard.</li>
 *   <li>{@link #machuPicchu Machu Picchu} — mountain terrain with terraces and the city.</li>
 * </ul>
 */
public final class AndesDungeons {
    private AndesDungeons() { }

    /** Ellipse membership. */
    static boolean ell(int x, int z, double a, double b) {
        // Inclusive edge: (36, 0) with a = 36, b = 20 gives exactly 1 and counts as inside.
        return x * x / (a * a) + z * z / (b * b) <= 1.0;
    }

    // =========================================================================
    // Chavín de Huántar
    //   Front temple platform with a frieze, side wings, a sunken court with the
    //   Lanzón stele, and underneath a labyrinth around the Lanzón's great hall.
    // =========================================================================

    public static void chavin(Site site) {
        final class_2680 ST = Site.s(ModBlocks.CHAVIN_STONE);
        final class_2680 FR = Site.s(ModBlocks.CHAVIN_FRIEZE);
        final Site.M stone = site.mix(ST, Site.s(class_2246.field_27165), 0.06f);

        // open plaza
        site.site(-26, -30, 26, 24, 16, Site.s(class_2246.field_10219), Site.m(Site.s(class_2246.field_10566)));

        // ---------- Front temple platform ----------
        site.fill(-26, 0, -30, 26, 0, -6, stone);
        site.fill(-20, 1, -26, 20, 8, -8, stone);
        site.walls(-20, 7, -26, 20, 7, -8, Site.m(FR));      // frieze strip
        site.fill(-21, 9, -27, 21, 9, -7, Site.m(ST));       // entablature
        // Clearing the inside leaves the entablature as a rim two blocks wide (x ±20..21, z
        // −27..−26 and −8..−7).
        site.air(-19, 9, -25, 19, 9, -9);

        // ---------- Side wings ----------
        site.fill(-20, 1, -8, -13, 6, 2, stone);
        site.fill( 13, 1, -8,  20, 6, 2, stone);
        site.walls(-20, 5, -8, -13, 5, 2, Site.m(FR));
        site.walls( 13, 5, -8,  20, 5, 2, Site.m(FR));

        // ---------- Gallery floor + cabezas clavas ----------
        site.fill(-12, 0, -7, 12, 0, 4, Site.m(ST));
        // Skipping |x| ≤ 3 drops −3, 0 and 3, keeping heads off the gate's width.
        for (int x = -18; x <= 18; x += 3)
            if (Math.abs(x) > 3) site.facing(x, 6, -7, ModBlocks.CABEZA_CLAVA, class_2350.field_11035);
        for (int x : new int[] { -19, -16, 14, 17 })
            site.facing(x, 4, 3, ModBlocks.CABEZA_CLAVA, class_2350.field_11035);
        for (int z = -6; z <= 0; z += 3) {
            site.facing(-12, 4, z, ModBlocks.CABEZA_CLAVA, class_2350.field_11034);
            site.facing( 12, 4, z, ModBlocks.CABEZA_CLAVA, class_2350.field_11039);
        }

        // ---------- Gate (north edge) ----------
        site.air(-1, 1, -9, 1, 4, -8);
        site.fill(-2, 1, -8, -2, 4, -8, Site.s(class_2246.field_23873));
        site.fill( 2, 1, -8,  2, 4, -8, Site.s(class_2246.field_27114));
        site.fill(-2, 5, -8,  2, 5, -8, Site.m(FR));

        // ---------- Round sunken pit in the central court ----------
        for (int dx = -6; dx <= 6; dx++)
            for (int dz = -6; dz <= 6; dz++) {
                double d = Math.hypot(dx, dz);
                int x = dx, z = -2 + dz;
                // The pit is centred on (0, −2). Radius 4.5 is dug to a floor at y −2, and the
                // ring out to 5.6 gets a frieze course at −1 and stone at 0 as its rim.
                if (d <= 4.5) {
                    site.air(x, -1, z, x, 0, z);
                    // Along dx == 0 the floor splits at the centre: one block for dz < 0, the
                    // other from the centre on.
                    site.set(x, -2, z, dx == 0
                            ? Site.s(dz < 0 ? class_2246.field_23873 : class_2246.field_27114)
                            : (site.h(x, -2, z) < 0.25f ? Site.s(class_2246.field_10093) : ST));
                } else if (d <= 5.6 && z >= -7) {
                    site.set(x, -1, z, FR);
                    site.set(x, 0, z, ST);
                }
            }
        // stair steps into the pit
        for (int x = -1; x <= 1; x++) {
            // z −6 and −5 are the pit's first dug rows (centre −2 minus 4), so these stairs step
            // down inside the pit. The ones at z 2 and 1 mirror them on the far edge.
            site.stairs(x, 0, -6, class_2246.field_10392, class_2350.field_11043, false);
            site.stairs(x, -1, -5, class_2246.field_10392, class_2350.field_11043, false);
            site.stairs(x, 0, 2, class_2246.field_10392, class_2350.field_11035, false);
            site.stairs(x, -1, 1, class_2246.field_10392, class_2350.field_11035, false);
        }

        // ---------- Buried Sunken Court (Patio Hundido) ----------
        site.fill(-9, -3, 4, 9, 0, 21, stone);
        // Solid block first, then the interior hollowed, leaving one-block walls and a floor at
        // −3.
        site.air(-8, -2, 5, 8, 0, 20);
        site.fill(-8, -3, 5, 8, -3, 20, site.mix(ST, Site.s(class_2246.field_10093), 0.25f));
        // flooded channel below the court
        site.fill(-3, -8, 9, 3, -8, 10, stone);
        site.air(-3, -7, 9, 3, -4, 10);
        // Cells whose noise is below 0.6 get the flooded block at the channel bottom.
        for (int x = -3; x <= 3; x++) for (int z = 9; z <= 10; z++)
            if (site.h(x, -7, z) < 0.6f) site.set(x, -7, z, class_2246.field_28048.method_9564());
        // The bridge replaces the court floor over the channel at y −3.
        site.fill(-3, -3, 9, 3, -3, 10, Site.s(ModBlocks.CRUMBLING_STONE_BRICKS)); // crumbling bridge
        // stairs down into the court at both ends
        for (int x = -2; x <= 2; x++) {
            site.stairs(x, 0, 5, class_2246.field_10392, class_2350.field_11043, false);
            site.stairs(x, -1, 6, class_2246.field_10392, class_2350.field_11043, false);
            site.stairs(x, -2, 7, class_2246.field_10392, class_2350.field_11043, false);
            site.stairs(x, 0, 20, class_2246.field_10392, class_2350.field_11035, false);
            site.stairs(x, -1, 19, class_2246.field_10392, class_2350.field_11035, false);
            site.stairs(x, -2, 18, class_2246.field_10392, class_2350.field_11035, false);
        }
        // cabezas clavas along the court walls
        for (int z = 8; z <= 17; z += 3) {
            site.facing(-8, -1, z, ModBlocks.CABEZA_CLAVA, class_2350.field_11034);
            site.facing( 8, -1, z, ModBlocks.CABEZA_CLAVA, class_2350.field_11039);
        }

        site.stele(ModBlocks.LANZON_STELE, 0, -2, 12, 3);

        // ---------- The labyrinth (13×13 cells) ----------
        final int x0 = -27, z0 = -27, fy = -16;
        site.fill(-28, fy - 1, -28, 27, fy + 5, 27, stone);
        boolean[][] g = site.maze(13, 13);
        for (int ux = 0; ux < 27; ux++) for (int uz = 0; uz < 27; uz++)
            if (g[ux][uz]) site.air(x0 + 2 * ux, fy + 1, z0 + 2 * uz,
                    x0 + 2 * ux + 1, fy + 3, z0 + 2 * uz + 1);
        for (int cx = 0; cx < 13; cx++) for (int cz = 0; cz < 13; cz++) {
            int ux = 2 * cx + 1, uz = 2 * cz + 1;
            int bx = x0 + 2 * ux, bz = z0 + 2 * uz;
            // bx = 4·cx − 25, so cells 5–7 on each axis fall under 9 (4·5 − 25 = −5, 4·4 − 25 =
            // −9). Those 3×3 cells are left to the great hall and get no loot or traps.
            if (Math.abs(bx) < 9 && Math.abs(bz) < 9) continue;   // the great hall sits here
            float r = site.h(cx, 77, cz);
            // Cell (6, 0) has bx = −1 and bz = −25. The entrance stair lands there and the keeper
            // spawns there, so it stays empty even as a dead end.
            if (Site.degree(g, ux, uz) == 1 && !(cx == 6 && cz == 0)) {
                // dead ends hold the rewards and the dangers
                if (r < 0.3f) site.chest(bx, fy + 1, bz, class_2350.field_11043, "chavin");
                else if (r < 0.5f) site.spawner(bx, fy + 1, bz,
                        r < 0.42f ? class_1299.field_6137 : class_1299.field_6084);
                else if (r < 0.65f) site.facing(bx, fy + 1, bz, ModBlocks.CABEZA_CLAVA, class_2350.field_11035);
                else site.lantern(bx, fy + 1, bz, true, false);
            } else if (g[ux - 1][uz] && g[ux + 1][uz] && !g[ux][uz - 1] && !g[ux][uz + 1]
                    && r < 0.14f) {
                site.plate(bx, fy + 1, bz);
                site.arrowTrap(bx, fy + 1, bz - 1, class_2350.field_11035);
            }
        }
        // entrance stair down from the front gallery
        for (int k = 0; k <= 16; k++) {
            // The stair drops one block per block toward −z, from z −9 at y 0 to z −25 at y −16 =
            // fy, the labyrinth floor in cell (6, 0).
            int zz = -9 - k, y = -k;
            if (k < 11) site.fill(-2, y - 1, zz, 2, y + 4, zz, stone);
            site.air(-1, y + 1, zz, 1, y + 3, zz);
            for (int x = -1; x <= 1; x++) {
                site.stairs(x, y, zz, class_2246.field_10392, class_2350.field_11035, false);
                site.set(x, y - 1, zz, ST);
            }
            // Torches on k = 2, 6 and 10.
            if (k % 4 == 2 && k < 11) site.torch(-1, y + 2, zz, class_2350.field_11034);
        }
        // miniboss: the keeper of the maze
        site.boss(0, fy + 1, -25, ModEntities.CABEZA_CLAVA.get(), 0.f);

        // ---------- Great Hall / Lanzón cella ----------
        site.fill(-12, fy + 4, -12, 12, fy + 9, 12, stone);
        site.walls(-12, fy + 5, -12, 12, fy + 6, 12, Site.m(FR));
        site.air(-11, fy + 1, -11, 11, fy + 7, 11);
        site.fill(-11, fy, -11, 11, fy, 11, site.mix(ST, Site.s(class_2246.field_10093), 0.3f));
        // accent flagstones around the edge
        for (int i = -10; i <= 10; i += 5) for (int j = -10; j <= 10; j += 5)
            if (Math.abs(i) == 10 || Math.abs(j) == 10)
                site.set(i, fy, j, Site.s(class_2246.field_10552));
        // The boss spawns on this 3×3 centre patch.
        site.fill(-1, fy, -1, 1, fy, 1, Site.s(class_2246.field_23873)); // the Lanzón's shadow
        for (int i = -8; i <= 8; i += 4) {
            site.facing(-11, fy + 5, i, ModBlocks.CABEZA_CLAVA, class_2350.field_11034);
            site.facing( 11, fy + 5, i, ModBlocks.CABEZA_CLAVA, class_2350.field_11039);
            site.facing(i, fy + 5, -11, ModBlocks.CABEZA_CLAVA, class_2350.field_11035);
            site.facing(i, fy + 5,  11, ModBlocks.CABEZA_CLAVA, class_2350.field_11043);
        }
        for (int[] c : new int[][] { { -10, -10 }, { 10, -10 }, { -10, 10 }, { 10, 10 } })
            site.lantern(c[0], fy + 1, c[1], true, false);
        // clerestory lanterns
        for (int[] c : new int[][] { { -6, -2 }, { 6, -2 }, { -6, 2 }, { 6, 2 }, { -2, -6 }, { 2, -6 }, { -2, 6 }, { 2, 6 } })
            site.lantern(c[0], fy + 7, c[1], true, true);

        site.boss(0, fy + 1, 0, ModEntities.LANZON.get(), 0.f);
        site.chest(-10, fy + 1, 0, class_2350.field_11034, "chavin_treasure");
        site.chest( 10, fy + 1, 0, class_2350.field_11039, "chavin_treasure");
    }

    // =========================================================================
    // Kuélap — Chachapoya: an elliptical walled platform with frieze bands,
    //   two stair gates, a raised oval platform, the round tower with the
    //   burial chamber beneath, and scattered round houses.
    // =========================================================================

    public static void kuelap(Site site) {
        final class_2680 CH = Site.s(ModBlocks.CHACHAPOYA_STONE);
        final class_2680 FRI = Site.s(ModBlocks.CHACHAPOYA_FRIEZE);
        final Site.M wall = site.mix(CH, Site.s(class_2246.field_9989), 0.05f);
        final double A = 36.0, B = 20.0;   // ellipse half-axes

        // ---------- The walled platform ----------
        for (int x = -(int)(A + 2); x <= (int)(A + 2); x++)
            for (int z = -(int)(B + 2); z <= (int)(B + 2); z++) {
                // The cleared ellipse reaches 1.5 past the walls so the outer face stands free. It
                // is cleared to at least y 30, or up to the highest existing surface. in() is
                // checked first, before the heightmap is read.
                if (!ell(x, z, A + 1.5, B + 1.5)) continue;
                int sky = 30;
                if (site.in(x, 1, z)) sky = Math.max(30, mpTop(site, site.ox + x, site.oz + z) - site.oy);
                site.air(x, 1, z, x, sky, z);   // clear everything above the footprint
                if (!ell(x, z, A, B)) continue;
                site.foundation(x, z, x, z, 0, wall);
                // outer is the outermost one-block shell, which gets frieze at 5 and 10. ring is
                // the outer three blocks, raised as a rampart to 12. On z = 0, ring covers |x|
                // 34–36 and outer only |x| = 36.
                boolean outer = !ell(x, z, A - 1, B - 1);
                boolean ring = !ell(x, z, A - 3, B - 3);
                site.fill(x, 1, z, x, 8, z, wall);
                if (outer) { site.set(x, 5, z, FRI); site.set(x, 10, z, FRI); }
                if (ring) {
                    // rampart rising above the platform
                    site.fill(x, 9, z, x, 12, z, wall);
                    if (outer) site.set(x, 10, z, FRI);
                } else {
                    site.set(x, 8, z, site.h(x, 8, z) < 0.15f
                            ? Site.s(class_2246.field_10253) : Site.s(class_2246.field_10219));
                }
            }

        // ---------- The two gates: stair ramps up from east and west ----------
        for (int side = -1; side <= 1; side += 2) {
            for (int k = 0; k <= 8; k++) {
                // The ramp runs from x = ±37 at y 0 inward to ±29 at y 8, the platform top. It is
                // three wide for k < 5 and single for the last four steps. Air above each step up
                // to 14 cuts it through the rampart.
                int x = side * (37 - k), w = (k < 5) ? 1 : 0;
                site.air(x, k + 1, -w, x, 14, w);
                for (int z = -w; z <= w; z++) {
                    site.stairs(x, k, z, class_2246.field_10596, side < 0 ? class_2350.field_11034 : class_2350.field_11039, false);
                    site.set(x, k - 1, z, CH);
                }
            }
            int bx = side * 28;                    // passage through the rampart
            site.air(bx, 9, 0, side * 32, 12, 0);
            if (side <= 0) {               // west gate is trapped: pressure plate + dart traps
                site.plate(bx, 9, 0);
                site.fill(bx + 1, 9, 1, bx - 1, 12, 1, wall);
                site.fill(bx + 1, 9, -1, bx - 1, 12, -1, wall);
                site.dartTrap(bx, 9, 1, class_2350.field_11043);
                site.dartTrap(bx, 9, -1, class_2350.field_11035);
            }
        }

        // ---------- Raised oval platform in the east half ----------
        for (int x = 14; x <= 34; x++) for (int z = -12; z <= 12; z++) {
            double dx = (x - 24) / 10.0, dz = z / 12.0;
            if (dx * dx + dz * dz > 1.0 || !ell(x, z, A - 3, B - 3)) continue;
            site.fill(x, 9, z, x, 11, z, wall);
            site.set(x, 11, z, Site.s(class_2246.field_10219));
            // parapet on the rim
            double dx2 = (x - 24) / 9.0, dz2 = z / 11.0;
            if (dx2 * dx2 + dz2 * dz2 > 1.0) { site.fill(x, 11, z, x, 12, z, wall); site.set(x, 12, z, FRI); }
        }
        for (int k = 0; k < 3; k++) for (int z = -1; z <= 1; z++) {
            site.stairs(14 + k, 9 + k, z, class_2246.field_10596, class_2350.field_11034, false);
            site.air(14 + k, 10 + k, z, 14 + k, 13, z);
        }
        site.air(15, 12, -1, 17, 13, 1);                // opening at the top of the stairs

        // ---------- The round tower, widening upward ----------
        final int tx = -20;
        for (int y = 9; y <= 18; y++) {
            // Radius 3 at y 9, widening by 0.25 per layer to 5.25 at y 18. Layer 15 is the frieze
            // band.
            double r = 3.0 + (y - 9) * 0.25;
            site.cylinder(tx, 0, r, y, y, y == 15 ? Site.m(FRI) : wall, true);
        }
        site.air(tx + 3, 9, 0, tx + 4, 10, 0);
        // hollow burial chamber under the tower
        for (int y = 1; y <= 7; y++)
            site.cylinder(tx, 0, y == 7 ? 5 : (y == 6 ? 7 : 8), y, y, Site.m(Site.s(class_2246.field_10124)), false);
        site.fill(tx - 8, 0, -8, tx + 8, 0, 8, site.mix(CH, Site.s(class_2246.field_9989), 0.08f));
        for (int i = 0; i < 16; i++) {                  // frieze band around the chamber wall
            double a = i * Math.PI / 8.0;
            site.set(tx + (int) Math.round(Math.cos(a) * 8.6), 4,
                     (int) Math.round(Math.sin(a) * 8.6), FRI);
        }
        // ladder from the chamber up to the tower
        site.fill(tx, 1, -3, tx, 7, -3, Site.m(CH));
        site.air(tx, 7, -2, tx, 8, -2);
        site.ladder(tx, 1, 8, -2, class_2350.field_11035);

        // ---------- Chamber: burial ring, treasure, boss ----------
        for (int i = 0; i < 12; i++) {
            // Twelve pieces 30° apart, turned about 0.26 rad (~15°) off the axes. i % 3 cycles the
            // three kinds.
            double a = i * Math.PI / 6.0 + 0.26;
            int fx = tx + (int) Math.round(Math.cos(a) * 7.2);
            int fz = (int) Math.round(Math.sin(a) * 7.2);
            site.set(fx, 1, fz, i % 3 == 0 ? Site.s(ModBlocks.FARDO_FUNERARIO)
                    : (i % 3 == 1 ? Site.s(ModBlocks.NAZCA_CERAMIC) : Site.s(class_2246.field_10481)));
        }
        site.fill(tx - 1, 1, 2, tx + 1, 1, 4, Site.s(class_2246.field_10093));
        site.chest(tx + 6, 1, 1, class_2350.field_11039, "kuelap_treasure");
        site.chest(tx - 6, 1, -1, class_2350.field_11034, "kuelap_treasure");
        site.lantern(tx + 4, 1, 5, true, false);
        site.lantern(tx - 4, 1, 5, true, false);
        site.spawner(tx - 5, 1, -5, class_1299.field_6137);
        site.boss(tx, 2, 3, ModEntities.OWL_PRIEST.get(), 0.f);

        // ---------- Scattered round houses ----------
        int[][] houses = new int[16][];
        int n = 0;
        for (int t = 0; t < 60 && n < 14; t++) {
            // All four random draws happen before any rejection test, so every attempt uses the
            // same share of the sequence. Reordering or skipping a draw changes every later house.
            int cx = -30 + site.rand.method_43048(61), cz = -14 + site.rand.method_43048(29);
            int door = site.rand.method_43048(4);
            int content = site.rand.method_43048(5); // 0 chest, 1 spawner, 2 ceramic + fardo, 3 barrel, otherwise unlit campfire
            // stay inside the walls, away from the tower and off the gate axis
            if (!ell(cx, cz, A - 7, B - 7) || (Math.abs(cx - tx) < 9 && Math.abs(cz) < 9)
                    || (Math.abs(cz) < 3 && (cx < -24 || (cx > 9 && cx < 20)))) continue;
            boolean ok = true;
            for (int i = 0; i < n; i++)
                if (Math.abs(houses[i][0] - cx) < 9 && Math.abs(houses[i][1] - cz) < 9) ok = false;
            if (ok) houses[n++] = new int[] { cx, cz, door, content };
        }
        for (int i = 0; i < n; i++) {
            int cx = houses[i][0], cz = houses[i][1];
            double dx = (cx - 24) / 10.0, dz = cz / 12.0;
            // Same ellipse as the raised platform (centre x 24, half-axes 10 and 12). Houses on it
            // stand on its top at 11, the others on the main top at 8.
            int base = dx * dx + dz * dz <= 1.0 ? 12 : 9; // houses on the oval platform stand higher
            // On the platform only the inner part is used: a squared normalised radius up to 0.55
            // is about 7.4 blocks along x and 8.9 along z, clear of the parapet.
            if (base == 12 && dx * dx + dz * dz > 0.55) continue;
            site.cylinder(cx, cz, 3.3, base, base + 2, wall, true);
            site.cylinder(cx, cz, 3.3, base + 1, base + 1, Site.m(FRI), true);  // strip
            // Conical thatch with radii 3.9, 2.9, 1.9 and 0.9 over four layers.
            for (int k = 0; k < 4; k++) site.cylinder(cx, cz, 3.9 - k, base + 3 + k, base + 3 + k,
                    Site.m(Site.s(class_2246.field_10359)), false);
            // houses[i][2], 0–3, picks a horizontal direction. The doorway is three blocks out
            // that way, and the contents sit two blocks the opposite way, against the back wall.
            class_2350 d = class_2350.method_10139(houses[i][2]);
            site.air(cx + d.method_10148() * 3, base, cz + d.method_10165() * 3,
                     cx + d.method_10148() * 3, base + 1, cz + d.method_10165() * 3);
            int ix = cx - d.method_10148() * 2, iz = cz - d.method_10165() * 2;
            switch (houses[i][3]) {
                case 0 -> site.chest(ix, base, iz, d, "kuelap");
                case 1 -> site.spawner(cx, base, cz, class_1299.field_6137);
                case 2 -> {
                    site.set(ix, base, iz, Site.s(ModBlocks.NAZCA_CERAMIC));
                    site.set(cx, base, cz, Site.s(ModBlocks.FARDO_FUNERARIO));
                }
                case 3 -> site.barrel(ix, base, iz, "kuelap");
                default -> site.set(ix, base, iz, class_2246.field_17350.method_9564()
                        .method_11657(class_3922.field_17352, false));
            }
        }
    }

    // =========================================================================
    // Sillustani — a raised hill with chullpa towers; below it, a burial
    //   chamber under each tower, linked by tunnels to the Mummy Lord's hall.
    // =========================================================================

    public static void sillustani(Site site) {
        final class_2680 CS = Site.s(ModBlocks.CHULLPA_STONE);
        final class_2680 RS = Site.s(ModBlocks.CARAL_STONE);
        final Site.M rock = site.mix(Site.s(class_2246.field_10340), Site.s(class_2246.field_10115), 0.3f,
                Site.s(class_2246.field_27165), 0.1f);

        // ---------- The hill ----------
        site.site(-28, -28, 28, 28, 22, Site.s(class_2246.field_10219), Site.m(Site.s(class_2246.field_10566)));
        final int fy = -14;
        site.fill(-27, fy - 1, -27, 27, -6, 27, rock);

        // ---------- Main burial hall under the big chullpa ----------
        site.room(-9, fy, -22, 9, fy + 6, -3,
                site.mix(CS, RS, 0.2f), Site.m(CS), Site.m(CS));

        // ---------- The chullpas: cylindrical towers widening upward ----------
        // {cx, cz, base radius ×10, top radius ×10, height} — the big one first
        int[][] towers = { { 0, -12, 40, 55, 14 }, { -18, -6, 25, 35, 9 }, { 16, -4, 25, 35, 10 },
                           { -12, 14, 30, 40, 11 }, { 14, 14, 25, 35, 9 }, { 2, 20, 25, 35, 10 } };
        for (int i = 0; i < towers.length; i++) {
            int cx = towers[i][0], cz = towers[i][1], hgt = towers[i][4];
            double rb = towers[i][2] / 10.0, rt = towers[i][3] / 10.0;
            boolean big = i == 0;
            Site.M mat = big ? Site.m(CS) : site.mix(RS, CS, 0.35f);
            for (int y = 1; y <= hgt; y++) {
                // Linear taper from rb at y = 1 to rt at y = hgt: the big chullpa goes 4.0 → 5.5,
                // about 4.81 at y = 8. hgt must stay above 1 or this divides by zero.
                double r = rb + (rt - rb) * (y - 1) / (hgt - 1);
                boolean corb = !big && y <= hgt - 2;
                site.cylinder(cx, cz, r, y, y, corb ? mat : Site.m(CS), false);
                // The hollow stops two layers below the top, so those layers close the tower as a
                // solid cap.
                if (y < hgt - 1) site.cylinder(cx, cz, r - 1.5, y, y, Site.m(Site.s(class_2246.field_10124)), false);
            }
            // cornice + stepped cap
            site.cylinder(cx, cz, rt + 0.8, hgt, hgt, Site.m(CS), false);
            site.cylinder(cx, cz, rt - 1, hgt + 1, hgt + 1, Site.m(CS), false);
            // The third cap step needs rt − 2.5 to stay a positive radius. rt = 3.5 gives radius
            // 1.
            if (rt > 3) site.cylinder(cx, cz, rt - 2.5, hgt + 2, hgt + 2, Site.m(CS), false);

            // doorway on the east side and a ladder shaft down to the hall level
            site.air(cx + 1, 1, cz, cx + (int) Math.ceil(rb) + 1, 2, cz);
            site.set(cx, 0, cz - 1, RS);
            site.air(cx, fy + 5, cz, cx, 0, cz);
            site.ladder(cx, fy + 5, 0, cz, class_2350.field_11035);
            site.fill(cx, fy + 5, cz - 1, cx, -1, cz - 1, Site.m(RS));

            if (!big) {
                // burial chamber under the smaller chullpa
                site.room(cx - 3, fy, cz - 3, cx + 3, fy + 5, cz + 3,
                        site.mix(RS, CS, 0.2f), Site.m(RS), Site.m(RS));
                // opening in the chamber ceiling for the shaft
                site.air(cx, fy + 4, cz, cx, fy + 5, cz);
                // fardos, a chest and a spawner in the chamber
                site.set(cx - 2, fy + 1, cz - 2, Site.s(ModBlocks.FARDO_FUNERARIO));
                site.set(cx + 2, fy + 1, cz - 2, Site.s(ModBlocks.FARDO_FUNERARIO));
                site.chest(cx - 2, fy + 1, cz + 2, class_2350.field_11043, "sillustani");
                site.spawner(cx + 2, fy + 1, cz + 2, i % 2 == 0 ? class_1299.field_6098 : class_1299.field_6137);
                site.lantern(cx + 2, fy + 1, cz, true, false);
                // tunnels towards the main hall, with a plate and arrow trap
                int sx = Integer.signum(-cx);
                // The tunnel is two wide (cz and cz + 1) and three high along x and stops at x ==
                // 0. A tower at cx == 0 gets no x leg.
                for (int x = cx; x != 0; x += sx) site.air(x, fy + 1, cz, x, fy + 3, cz + 1);
                int sz = Integer.signum(-12 - cz);
                // Walks z from cz toward the hall's centre row −12 until it meets the end rows −4
                // or −21. A small chullpa placed at cz == −12 would make sz zero and this loop
                // would never end.
                for (int z = cz; z != -4 && z != -21; z += sz) site.air(0, fy + 1, z, 1, fy + 3, z);
                int mx = cx + sx * 5;
                // The trap sits five blocks from the tower toward x == 0, and only when that spot
                // is outside |x| ≤ 4. The tower at (2, 20) gives mx = −3 and gets none.
                if (Math.abs(mx) > 4) { site.plate(mx, fy + 1, cz); site.arrowTrap(mx, fy + 1, cz - 1, class_2350.field_11035); }
            }
        }
        // openings at both ends of the main hall
        site.air(-1, fy + 1, -4, 2, fy + 3, -2);
        site.air(-1, fy + 1, -23, 2, fy + 3, -21);

        // ---------- Altar platform ----------
        site.fill(-3, fy + 1, -14, 3, fy + 1, -10, Site.m(CS));
        site.set(-3, fy + 2, -14, Site.s(ModBlocks.NAZCA_CERAMIC));
        site.set( 3, fy + 2, -14, Site.s(ModBlocks.NAZCA_CERAMIC));

        // ---------- Fardos and ceramics along the hall ----------
        for (int x = -7; x <= 7; x += 2) site.set(x, fy + 1, -21, Site.s(ModBlocks.FARDO_FUNERARIO));
        for (int z = -18; z <= -6; z += 3) { site.set(-8, fy + 1, z, Site.s(ModBlocks.NAZCA_CERAMIC));
            site.set( 8, fy + 1, z, Site.s(ModBlocks.FARDO_FUNERARIO)); }

        // ---------- Treasure + boss ----------
        site.chest(-2, fy + 2, -12, class_2350.field_11034, "sillustani_treasure");
        site.chest( 2, fy + 2, -12, class_2350.field_11039, "sillustani_treasure");
        for (int[] c : new int[][] { { -7, -5 }, { 7, -5 }, { -7, -19 }, { 7, -19 } })
            site.lantern(c[0], fy + 1, c[1], true, false);
        site.boss(0, fy + 2, -12, ModEntities.MUMMY_LORD.get(), 0.f);

        // ---------- Stone ring on the surface around the chakana stone ----------
        for (int i = 0; i < 16; i++) {
            double a = i * Math.PI / 8.0; int x = (int) Math.round(Math.cos(a) * 5);
            int z = 2 + (int) Math.round(Math.sin(a) * 5);
            site.set(x, 1, z, CS);
            if (i % 2 == 0) site.set(x, 2, z, CS);
        }
        site.set(0, 1, 2, Site.s(ModBlocks.CHAKANA_STONE));
    }

    // =========================================================================
    // Sacsayhuamán — three zig-zag terrace walls with stair gateways, the round
    //   fort of Illapa on top, twin temples on the upper terrace, and below it
    //   a labyrinth around the Sun Guard's hall.
    // =========================================================================

    /** Saw-tooth offset of the zig-zag walls: period 12, amplitude 3. */
    static int zig(int x) { return Math.abs(Math.floorMod(x + 40, 12) - 6) - 3; }

    public static void sacsayhuaman(Site site) {
        final class_2680 IS = Site.s(ModBlocks.INCA_STONE);
        final class_2680 AS = Site.s(ModBlocks.INCA_ASHLAR);
        final class_2680 LOOSE = Site.s(ModBlocks.LOOSE_INCA_STONE);
        final Site.M rock = site.mix(Site.s(class_2246.field_10340), Site.s(class_2246.field_10115), 0.3f,
                Site.s(class_2246.field_27165), 0.1f);

        site.site(-42, -30, 42, 26, 24, Site.s(class_2246.field_10219), Site.m(Site.s(class_2246.field_10566)));

        // ---------- The three zig-zag walls ----------
        int[] base = new int[] { 18, 10, 2 };   // wall face z per tier
        int[] top = new int[] { 6, 11, 15 };    // crest height per tier
        for (int t = 0; t < 3; t++) {
            for (int x = -40; x <= 40; x++) {
                // zig runs −3..3 with period 12: zig(0) = |4 − 6| − 3 = −1, zig(2) = −3, zig(−4) =
                // 3.
                int zf = base[t] + zig(x);
                int y0 = t == 0 ? 1 : top[t - 1] + 1;
                site.fill(x, 1, -28, x, top[t], zf - 3, rock);                 // terrace body
                // The wall face is three deep (zf − 2..zf). Upper tiers start two below the
                // previous crest so their base laps over the lower terrace. Tiers run low to high,
                // so each later one overwrites the earlier body behind its wall.
                site.fill(x, y0 - (t == 0 ? 0 : 2), zf - 2, x, top[t], zf, Site.m(IS));
                // grass on the terrace top up to the next wall
                int zn = t < 2 ? base[t + 1] + zig(x) + 1 : -28;
                site.fill(x, top[t], zn, x, top[t], zf - 3, Site.m(Site.s(class_2246.field_10219)));
            }
        }
        // stair gateways through each wall
        for (int t = 0; t < 3; t++) {
            // Gates sit on x = 0, where zig(0) = −1: faces at z 17, 9 and 1, sills at 0, 6 and 11,
            // and climbs of 6, 5 and 4 steps.
            int zf = base[t] + zig(0);
            int yb = t == 0 ? 0 : top[t - 1]; // gate sill = previous crest
            int n = top[t] - yb;
            for (int k = 1; k <= n; k++) for (int x = -1; x <= 1; x++) {
                // Each step is one higher and one further back, starting at the wall face.
                int z = zf + 1 - k;
                site.air(x, yb + k + 1, z, x, yb + k + 3, z);
                site.stairs(x, yb + k, z, class_2246.field_10392, class_2350.field_11043, false);
            }
            if (t < 2) {
                // The lintel is filled after the stairs' headroom was cut, then reopened to two
                // blocks high with a centre slot at yb + 4 and a keystone at yb + 5. Tier 0 gets a
                // lintel at y 4–6, z 17. The top tier gets none.
                site.fill(-2, yb + 4, zf, 2, top[t], zf, Site.m(IS));     // lintel
                site.air(-1, yb + 2, zf, 1, yb + 3, zf);
                site.air(0, yb + 4, zf, 0, yb + 4, zf);
                site.set(0, yb + 5, zf, AS);
            }
        }

        // ---------- The round fort ----------
        final int hy = 16;
        site.cylinder(0, -14, 9, hy, hy + 1, Site.m(AS), true);
        for (int r : new int[] { 6, 3 }) site.cylinder(0, -14, r, hy, hy, Site.m(AS), true);
        site.air(-1, hy, -6, 1, hy + 1, -4);
        site.air(-1, hy, -11, 1, hy + 1, -10);
        site.boss(0, hy, -14, ModEntities.ILLAPA.get(), 0.f);

        // ---------- The two temples on the upper terrace ----------
        for (int cx : new int[] { -26, 26 }) {
            site.walls(cx - 6, hy, -22, cx + 6, hy + 2, -14, Site.m(AS));
            site.air(cx, hy, -14, cx, hy + 1, -14);
            for (int x = cx - 4; x <= cx + 4; x += 2)
                site.facing(x, hy + 1, -22, ModBlocks.INCA_NICHE, class_2350.field_11035);
            site.chest(cx + 5, hy, -21, class_2350.field_11035, "sacsayhuaman");
        }

        // ---------- The labyrinth under the fort ----------
        final int x0 = -31, z0 = -24, fy = -14;
        // maze(15, 9) gives 31×19 units: x −31..30 and z −24..13. The rock block is one larger on
        // each side.
        site.fill(-32, fy - 1, -25, 31, fy + 5, 14, rock);
        boolean[][] g = site.maze(15, 9);
        for (int ux = 0; ux < 31; ux++) for (int uz = 0; uz < 19; uz++)
            if (g[ux][uz]) site.air(x0 + 2 * ux, fy + 1, z0 + 2 * uz,
                    x0 + 2 * ux + 1, fy + 3, z0 + 2 * uz + 1);
        for (int cx = 0; cx < 15; cx++) for (int cz = 0; cz < 9; cz++) {
            int ux = 2 * cx + 1, uz = 2 * cz + 1;
            int bx = x0 + 2 * ux, bz = z0 + 2 * uz;
            // keep clear of the Sun Guard's hall
            if (Math.abs(bx) < 9 && bz > -14 && bz < 2) continue;
            float r = site.h(cx, 91, cz);
            if (Site.degree(g, ux, uz) == 1) {
                if (r < 0.28f) site.chest(bx, fy + 1, bz, class_2350.field_11043, "sacsayhuaman");
                else if (r < 0.48f) site.spawner(bx, fy + 1, bz,
                        r < 0.4f ? ModEntities.INCA_WARRIOR.get() : class_1299.field_6137);
                else if (r < 0.6f) site.lantern(bx, fy + 1, bz, true, false);
            } else if (g[ux - 1][uz] && g[ux + 1][uz] && !g[ux][uz - 1] && r < 0.12f) {
                site.plate(bx, fy + 1, bz);
                site.arrowTrap(bx, fy + 1, bz - 1, class_2350.field_11035);
            }
        }
        // ladder shaft from the labyrinth up to a loose-stone hatch on the upper terrace
        site.air(20, fy + 1, -22, 20, 15, -22);
        site.fill(19, fy + 1, -23, 21, 14, -23, rock);
        site.ladder(20, fy + 1, 15, -22, class_2350.field_11035);
        site.fill(19, 15, -23, 21, 15, -21, Site.m(AS));
        site.set(20, 15, -22, LOOSE);

        // loose stones in the first wall hide a stair down into the labyrinth
        int zw = base[0] + zig(-24);
        site.set(-24, 1, zw, LOOSE); site.set(-24, 2, zw, LOOSE);
        // The two loose blocks hide a pocket at z 15–16.
        site.air(-24, 1, zw - 2, -24, 2, zw - 1);
        for (int k = 0; k <= 14; k++) {
            // Descends from z 14 at y 0 to z 0 at y −14 = fy, the labyrinth floor.
            int z = zw - 3 - k + 1, y = -k;
            site.air(-24, y + 1, z - 1, -24, y + 3, z);
            site.stairs(-24, y, z - 1, class_2246.field_10392, class_2350.field_11035, false);
        }

        // ---------- The Sun Guard's hall in the middle of the labyrinth ----------
        site.fill(-8, fy, -13, 8, fy + 7, 1, Site.m(AS));
        site.air(-7, fy + 1, -12, 7, fy + 6, 0);
        // Two-high cuts through the hall walls: one across x at z −7..−6, one along z at x −1..0
        // through both end walls.
        site.air(-8, fy + 1, -7, 8, fy + 2, -6);
        site.air(-1, fy + 1, -13, 0, fy + 2, 1);
        for (int x = -6; x <= 6; x += 3) {
            site.facing(x, fy + 4, -13, ModBlocks.INCA_NICHE, class_2350.field_11035);
            site.facing(x, fy + 4, 1, ModBlocks.INCA_NICHE, class_2350.field_11043);
        }
        site.set(0, fy + 4, -12, Site.s(ModBlocks.INTI_DISC));
        // puma figure inlaid in the floor
        int[][] puma = { { -3, -8 }, { -2, -8 }, { -1, -7 }, { 0, -7 }, { 1, -7 }, { 2, -6 }, { 3, -6 }, { 2, -5 },
                         { -1, -6 }, { -2, -5 }, { 3, -7 }, { 4, -7 } };
        for (int[] p : puma) site.set(p[0], fy, p[1], Site.s(class_2246.field_10205));
        site.chest(-5, fy + 1, -11, class_2350.field_11035, "sacsayhuaman_treasure");
        site.chest( 5, fy + 1, -11, class_2350.field_11035, "sacsayhuaman_treasure");
        for (int[] c : new int[][] { { -6, -11 }, { 6, -11 }, { -6, -1 }, { 6, -1 } })
            site.lantern(c[0], fy + 1, c[1], false, false);
        site.guardian(0, fy + 1, -3, ModEntities.SUN_GUARD.get(), "sacsayhuaman", 80.0,
                class_1799.field_8037, class_1799.field_8037);
    }

    // =========================================================================
    // Machu Picchu — generated mountain terrain with the river, terraces and
    //   the city. With the scaled terrain the curated city is placed; otherwise the
    //   Intihuatana, the Three Windows, the Temple of the Sun, the Temple of the
    //   Condor and the houses are built by hand.
    // =========================================================================

    /** Axis "u" along the ridge, "v" across it. */
    static final double MP_CX = 2.0, MP_CZ = 0.0;
    static final double MP_AX = 0.4, MP_AZ = 0.917;
    static final double MP_L = 46.0, MP_W = 32.0;
    /**
     * mpU and mpV rotate about (2, 0), and mpX and mpZ apply the transpose to go back. Since 0.40²
     * + 0.917² ≈ 1.0009 the rotation nearly keeps lengths: (12, 0) gives u = 4, v = 9.17, and mpX
     * = round(12.01) = 12, mpZ = 0.
     */
    static double mpU(int x, int z) { return (x - MP_CX) * MP_AX + (z - MP_CZ) * MP_AZ; }
    static double mpV(int x, int z) { return (x - MP_CX) * MP_AZ - (z - MP_CZ) * MP_AX; }
    static int mpX(double u, double v) { return (int) Math.round(MP_CX + u * MP_AX + v * MP_AZ); }
    static int mpZ(double u, double v) { return (int) Math.round(MP_CZ + u * MP_AZ - v * MP_AX); }

    /** Superellipse distance (p=8): 0 on the city edge, >0 outside, <0 inside. */
    static double mpCityDist(int x, int z) {
        final double L = MP_L, W = MP_W;
        double u = Math.abs(mpU(x, z) / L), v = Math.abs(mpV(x, z) / W);
        double r = Math.pow(Math.pow(u, 8) + Math.pow(v, 8), 0.125);
        // Exact across the ridge: v = 40 gives r = 1.25 and d = 8. Along u the scale is still W,
        // so u = 57.5 also gives d = 8 although it lies 11.5 past the edge.
        return (r - 1.0) * W;   // approximate world distance to the superellipse
    }
    static final int MP_VALLEY = -58, MP_RIVER = -55, MP_STEP = 2;

    /** Terrace zone: the far +u end and the +v flank. */
    static boolean mpAndenZone(int x, int z) {
        return mpU(x, z) > 18 || mpV(x, z) > 4;
    }
    /** The built city: the superellipse core plus its terraces on the slope. */
    static boolean mpBuilt(int x, int z) {
        double d = mpCityDist(x, z);
        // Terraces extend 21 past the core edge only in the terrace zone.
        return d <= 0 || (mpAndenZone(x, z) && d < 21);
    }
    /** City ground level: the sunken plaza band, the upper flank, and the rest. */
    static int mpCity(int x, int z) {
        double u = mpU(x, z), v = mpV(x, z);
        if (v >= -4 && v <= 12 && u >= -26 && u <= 22) return -3;
        if (v > 12) return -1;
        return 0;
    }

    /** Mountain peaks {x, z, height, radius, falloff exponent}. */
    static final double[][] MP_PEAKS = {
            { 6, -72, 54, 38, 2.1 },
            { -6, -76, 68, 18, 1.5 },
            { -14, -66, 30, 18, 1.8 },
            { -20, -52, 15, 13, 1.7 },
            { 104, -34, 4, 20, 1.9 },
            { -6, 118, 78, 44, 1.5 } };

    /** Surrounding mountain range: a wavy crest ring, held down to the valley floor near the centre. */
    static double mpRange(int x, int z) {
        double dx = x, dz = z + 20, rho = Math.hypot(dx, dz), a = Math.atan2(dz, dx);
        // higher crest towards -z, lower towards +z
        double w = Math.max(0, Math.min(1, -dz / Math.max(1, rho) * 1.1 + 0.25));
        // w tends to 1 facing −z and to 0 facing +z from (0, −20), shifting the crest between +30
        // and −30. The harmonics add up to ±33.
        double crest = w * 30 - (1 - w) * 30
                + 16 * Math.sin(5 * a + 1) + 9 * Math.sin(11 * a + 2)
                + 5 * Math.sin(23 * a) + 3 * Math.sin(41 * a);
        // the valley floor extends out to radius 92 before the range climbs
        double ramp = MP_VALLEY + Math.max(0, rho - 92) * 3.2 + 2 * Math.sin(x * 0.37) * Math.cos(z * 0.29);
        // The ramp stays near −58 out to radius 92, then climbs 3.2 per block, about −0.4 at
        // radius 110. Taking the minimum keeps the range down at the valley floor inside 92.
        return Math.min(ramp, crest);
    }

    /** The river course as a polyline. */
    static final int[][] MP_RIVER_PATH = { { 124, 44 }, { 74, 14 }, { 70, -30 },
            { 58, -92 }, { 14, -106 }, { -36, -102 }, { -72, -64 }, { -74, -6 },
            { -96, 46 }, { -124, 62 } };
    static final boolean NATURAL = true;

    /** Distance to the river polyline. */
    static double mpRiverDist(int x, int z) {
        double best = 1e9;
        for (int i = 0; i + 1 < MP_RIVER_PATH.length; i++) {
            double ax = MP_RIVER_PATH[i][0], az = MP_RIVER_PATH[i][1];
            double bx = MP_RIVER_PATH[i + 1][0], bz = MP_RIVER_PATH[i + 1][1];
            double dx = bx - ax, dz = bz - az;
            // t is the projection onto the segment, clamped to its ends. Consecutive path points
            // must differ or this divides zero by zero.
            double t = Math.max(0, Math.min(1, ((x - ax) * dx + (z - az) * dz) / (dx * dx + dz * dz)));
            best = Math.min(best, Math.hypot(x - ax - t * dx, z - az - t * dz));
        }
        // shallow wiggles so reaches curve instead of running straight
        return best + 2.5 * Math.sin(x * 0.11) * Math.cos(z * 0.13);
    }

    /** Peaked cone: power falloff to the valley floor, with azimuthal ridges. */
    static double mpPeak(double[] p, int x, int z) {
        double dx = x - p[0], dz = z - p[1], a = Math.atan2(dz, dx);
        // the peak of height 50..60 is stretched asymmetrically
        if (p[2] > 50 && p[2] < 60) { if (dx > 0) dx *= 0.62; if (dz > 0) dz *= 1.20; }
        double r = Math.hypot(dx, dz)
                * (1 + 0.10 * Math.sin(3 * a + p[0]) + 0.06 * Math.sin(7 * a + p[1]) + 0.03 * Math.sin(13 * a));
        if (r >= p[3]) return MP_VALLEY;
        double f = 1 - Math.pow(r / p[3], p[4]);
        // f·(1 − f)·4 is 0 at the summit and at the rim and 1 at f = 0.5, so the ±2.5 bumps never
        // move either. Example: peak height 68, radius 18, exponent 1.5, r = 9 gives f = 1 −
        // 0.5^1.5 ≈ 0.646 and a height of about −58 + 126·0.646 ≈ 23.4.
        return MP_VALLEY + (p[2] - MP_VALLEY) * f + 2.5 * Math.sin(x * 0.5 + z * 0.3) * f * (1 - f) * 4;
    }

    /** Surface target height for the active terrain model. */
    static double mpH(int x, int z) {
        if (MachuPicchuTerrain.SCALED) return MachuPicchuCity.terrain(x, z);
        if (MachuPicchuTerrain.DEM) return mpHDem(x, z);
        return mpHProcedural(x, z);
    }

    /** City, terraces and slope band laid over the elevation model. */
    static double mpHDem(int x, int z) {
        double d = mpCityDist(x, z), dem = MachuPicchuTerrain.height(x, z);
        if (d <= 0) return mpCity(x, z);
        boolean az = mpAndenZone(x, z);
        // d below 2.6 gives −1 and 2.6 to 5.2 gives −3. Just under d = 21, (int)(8.07) = 8 gives
        // −17, which is why the band beyond starts from base −17.
        if (az && d < 21) return -1 - MP_STEP * (int) (d / 2.6);   // terraces 2.6 wide, each 2 lower

        // slope band below the city; the elevation model wins where it is higher
        double base = az ? -17 : -1, dd = az ? d - 21 : d;
        // dd = 10 gives 10^1.35 ≈ 22.4 and ·2.2 ≈ 49.3, so −50.3 outside the terrace zone.
        double wall = base - Math.pow(Math.max(0, dd), 1.35) * 2.2;
        return Math.max(dem, wall);
    }

    /** Procedural terrain: flat city + terraces, a slope band, ridges, peaks, the
     *  surrounding range and the river valley. */
    static double mpHProcedural(int x, int z) {
        double d = mpCityDist(x, z), h;
        if (d <= 0) h = mpCity(x, z);
        else if (mpAndenZone(x, z) && d < 21) h = -1 - MP_STEP * (int) (d / 2.6);   // terraces 2.6 wide, each 2 lower
        else {
            // slope band: -1 at the city edge, then falling away
            double base = mpAndenZone(x, z) ? -17 : -1;
            double dd = mpAndenZone(x, z) ? d - 21 : d;
            h = base - Math.pow(Math.max(0, dd), 1.35) * 2.2;
        }
        // ridge running off to the north
        if (z < -38) {
            double t = Math.min(1, (-38 - z) / 20.0);
            // The crest line moves from x −14 at z −38 to x 2 at z −58, and its height falls from
            // −2 to −8.
            double cx = -14 + 16 * t;
            double ridge = -2 - 6 * t - Math.pow(Math.abs(x - cx), 1.6) * 1.1;
            h = Math.max(h, ridge);
        }
        // rising ridge to the south
        if (z > 50) {
            // Rises one per block from −16 at z 50, capped at 70. The crest line drifts half a
            // block toward −x per block (x 40 at z 50, 30 at z 70).
            double lin = -16 + (z - 50) * 1.0;
            double off = Math.abs(x - 40 - (z - 50) * -0.5);
            h = Math.max(h, Math.min(lin, 70) - Math.pow(off, 1.45) * 0.9);
        }
        // peaks and the surrounding range
        for (double[] p : MP_PEAKS) h = Math.max(h, mpPeak(p, x, z));
        h = Math.max(h, mpRange(x, z));
        // river valley
        double rd = mpRiverDist(x, z);
        if (d > 0) { // outside the city a gentler slope runs down to the river banks
            boolean az = mpAndenZone(x, z);
            double base = az ? -17 : -1;
            double dd = Math.max(0, az ? d - 21 : d);
            // Outside the city the surface is lifted at least to a gentler slope, but never above
            // the river bank profile.
            h = Math.max(h, Math.min(base - Math.pow(dd, 1.15) * 1.1,
                    MP_VALLEY + Math.pow(Math.max(0, rd - 4), 1.25) * 2.0));
        }
        // Beyond 4 blocks outside the city the surface is capped by the river valley. Within 4 of
        // the river it sits at −58, and 14 away at about −58 + 22.4·2.4 ≈ −4.3.
        if (d > 4) h = Math.min(h, MP_VALLEY + Math.pow(Math.max(0, rd - 4), 1.35) * 2.4);
        return Math.max(h, MP_VALLEY);
    }

    /** Whether the column lies in the river. */
    static boolean mpRiver(int x, int z) {
        return MachuPicchuTerrain.DEM ? MachuPicchuTerrain.river(x, z) : mpRiverDist(x, z) < 4.5;
    }

    /** Height drop to a neighbour that makes a column a cliff face; lower inside one circular area. */
    static int cliffDrop(int x, int z) {
        if (MachuPicchuTerrain.SCALED) {
            int ex = x - 121, ez = z + 188;
            // Circle of radius 110 (110² = 12100) around (121, −188).
            return ex * ex + ez * ez < 12100 ? 3 : 6;
        }
        int k = MachuPicchuTerrain.SCALE;
        int dx = x + 26 * k, dz = z + 76 * k;
        // Circle of radius 30·SCALE around (−26·SCALE, −76·SCALE).
        boolean hp = dx * dx + dz * dz < 900 * k * k;
        return hp ? 3 : 5;
    }

    /** Shapes the terrain column by column: blends the target height into the natural
     *  ground at the rim, lays water, cliff and terrace faces, and scatters trees and plants. */
    public static void mpTerrain(Site site) {
        class_2680 GRASS = Site.s(class_2246.field_10219);
        class_2680 DIRT = Site.s(class_2246.field_10566);
        class_2680 AIR = Site.s(class_2246.field_10124);
        class_2680 WATER = Site.s(class_2246.field_10382);
        class_2680 STONE = Site.s(class_2246.field_10340);
        class_2680 ANDES = Site.s(class_2246.field_10115);
        class_2680 MOSS = Site.s(class_2246.field_28681);
        class_2680 TUFF = Site.s(class_2246.field_27165);
        class_2680 AS = Site.s(ModBlocks.INCA_ASHLAR);
        class_2680 IS = Site.s(ModBlocks.INCA_STONE);
        class_2680 GRAVEL = Site.s(class_2246.field_10255);
        class_2680 CAL = Site.s(class_2246.field_27114);
        // persistent leaves, so they do not decay
        class_2680 LEAF = class_2246.field_10335.method_9564().method_11657(class_2397.field_11200, true);
        class_2680 OAKL = class_2246.field_10503.method_9564().method_11657(class_2397.field_11200, true);
        class_2680 AZ = class_2246.field_28673.method_9564().method_11657(class_2397.field_11200, true);
        class_2680 LOG = Site.s(class_2246.field_10306);
        int R = site.dungeon.radius;
        int lo = -site.dungeon.below + 1;
        int hi = site.dungeon.above;
        for (int wx = site.box.method_35415(); wx <= site.box.method_35418(); wx++)
            for (int wz = site.box.method_35417(); wz <= site.box.method_35420(); wz++) {
                int x = wx - site.ox, z = wz - site.oz;
                // Chebyshev distance from the origin; under SCALED, the larger of it and reach.
                double rr = Math.max(Math.abs(x), Math.abs(z));
                boolean scaled = MachuPicchuTerrain.SCALED;
                boolean designed = scaled && MachuPicchuCity.designed(x, z);
                if (scaled) rr = Math.max(rr, MachuPicchuTerrain.reach(x, z));
                // blend factor: 0 inside, 1 at the outer rim (smoothstep over the last 10 blocks)
                double t = Math.max(0.0, Math.min(1.0, (rr - (R - 10)) / 10.0));
                t = t * t * (3.0 - 2.0 * t);
                // The outermost columns stay natural ground.
                if (t > 0.995) continue;
                double target = mpH(x, z);
                if (t > 0.0) {
                    int nat = site.level.method_8624(class_2902.class_2903.field_13195, wx, wz) - 1 - site.oy;
                    target = target * (1.0 - t) + nat * t;
                }
                int h = (int) Math.round(target);
                int waterTop = MP_RIVER;
                // On a DEM river column the water surface is at h and the bed two below. Other
                // columns keep waterTop at MP_RIVER (−55).
                if (MachuPicchuTerrain.DEM && t < 0.5 && mpRiver(x, z) && (scaled ? !designed : mpCityDist(x, z) > 4.0)) {
                    waterTop = h;
                    h -= 2;
                }
                int nMin = h;
                // nMin is the lowest neighbour's unblended target, taken without the rim blend or
                // the river lowering. A layer with y > nMin is a face seen from a lower neighbour.
                for (int[] o : new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } })
                    nMin = Math.min(nMin, (int) Math.round(mpH(x + o[0], z + o[1])));
                // Without SCALED a column counts as built only fully inside the rim (t == 0), at or
                // below 0, and with u > −48.
                boolean built = scaled ? designed : t == 0.0 && mpBuilt(x, z) && h <= 0 && mpU(x, z) > -48.0;
                boolean river = t < 0.5 && mpRiver(x, z) && (MachuPicchuTerrain.DEM ? waterTop > h : h <= -57);
                // Sampled at a fixed y, so streak patterns run the full height of a face.
                float streak = site.h(x, 777, z);
                boolean cliff = MachuPicchuTerrain.DEM && !built && !river && h - nMin >= cliffDrop(x, z);
                // The scan reaches the highest of target, water and existing surface, so
                // everything above the target is cleared; it is capped at hi.
                int scanTop = Math.min(hi, Math.max(Math.max(h, waterTop), mpTop(site, wx, wz) - site.oy));
                // Only the top 14 layers are rewritten; the next loop handles the rest below.
                for (int y = Math.max(lo, h - 14); y <= scanTop; y++) {
                    if (!site.in(x, y, z)) continue;
                    class_2680 cur = site.get(x, y, z);
                    class_2680 st;
                    if (y > h) {
                        st = river && y <= waterTop ? WATER : AIR;
                        // Air over air is not rewritten.
                        if (st == AIR && cur.method_26215()) continue;
                    } else {
                        int depth = h - y;
                        boolean exposed = y > nMin;
                        float n = site.h(x, y, z);
                        if (cliff && (depth == 0 || exposed) && scaled) {
                            st = MachuPicchuCity.cliff(x, y, z);
                        } else if (cliff && (depth == 0 || exposed)) {
                            float c = site.h(x, y, z + 31);
                            st = c < 0.45f ? Site.s(class_2246.field_28888)
                                    : c < 0.7f ? TUFF
                                    : c < 0.85f ? Site.s(class_2246.field_29031) : c < 0.93f ? ANDES : MOSS;
                        } else if (depth == 0 && scaled && built && h - nMin >= 2) {
                            st = n < 0.3f ? IS : AS;
                        } else if (depth == 0) {
                            st = river ? GRAVEL : GRASS;
                        } else if (built && exposed) {
                            st = n < 0.3f ? IS : AS;          // terrace retaining walls
                        } else if (!built && exposed) {
                            st = depth < 3 ? GRASS : n < 0.3f ? ANDES : STONE;
                        } else if (exposed) {
                            float rockStreak = MachuPicchuTerrain.SCALED ? 0.03f : 0.1f;
                            float tuffStreak = MachuPicchuTerrain.SCALED ? 0.06f : 0.16f;
                            if (streak < rockStreak) {
                                st = n < 0.5f ? STONE : n < 0.8f ? ANDES : CAL;
                            } else if (streak < tuffStreak) {
                                st = n < 0.5f ? TUFF : MOSS;
                            } else {
                                st = n < 0.42f ? MOSS
                                        : n < 0.72f ? LEAF : n < 0.86f ? OAKL : n < 0.93f ? AZ : STONE;
                            }
                        } else if (depth < 3) {
                            st = DIRT;
                        } else {
                            st = n < 0.3f ? ANDES : STONE;
                        }
                    }
                    site.set(x, y, z, st);
                }
                // deeper down, turn holes, fluids and surface blocks into stone
                for (int y = lo; y < h - 14; y++) {
                    if (!site.in(x, y, z)) continue;
                    class_2680 c = site.get(x, y, z);
                    // Below the rewritten band, air, replaceable blocks, fluids and some surface
                    // blocks become stone.
                    if (c.method_26215() || c.method_45474() || !c.method_26227().method_15769()
                            || c.method_26164(class_3481.field_15503) || c.method_26164(class_3481.field_15475)
                            || c.method_27852(class_2246.field_10219) || c.method_27852(class_2246.field_10520)
                            || c.method_27852(class_2246.field_10402) || c.method_26164(class_3481.field_29823)
                            || c.method_26164(class_3481.field_15467))
                        site.set(x, y, z, STONE);
                }
                // vegetation
                float g = site.h(x, 999, z);
                // No vegetation on built, river or cliff columns, or where the rim blend reaches
                // 0.9.
                if (!built && !river && !cliff && t < 0.9) {
                    // x >> 2 and z >> 2 share one value across each 4×4 patch, so trees gather in
                    // groves.
                    float c = site.h(x >> 2, 998, z >> 2);   // clumping noise
                    // Trees only where the drop to the lowest neighbour is at most 2.
                    if (c < 0.45f && g < 0.035f && h - nMin <= 2) {
                        for (int k = 1; k <= 4; k++) site.set(x, h + k, z, LOG);
                        for (int ox = -2; ox <= 2; ox++) for (int oz = -2; oz <= 2; oz++) for (int oy = 3; oy <= 5; oy++) {
                            // Leaves sit 3–5 above ground. Layers 3–4 use r² ≤ 5 (5×5 minus
                            // corners) and layer 5 uses r² ≤ 2. The trunk column is skipped below
                            // layer 5, and only air is replaced.
                            int r2 = ox * ox + oz * oz;
                            if (r2 <= (oy == 5 ? 2 : 5) && (ox != 0 || oz != 0 || oy >= 5)
                                    && site.in(x + ox, h + oy, z + oz)
                                    && site.get(x + ox, h + oy, z + oz).method_26215())
                                site.set(x + ox, h + oy, z + oz, g < 0.012f ? OAKL : LEAF);
                        }
                    } else if (g > 0.55f && g < 0.75f) {
                        site.set(x, h + 1, z, Site.s(class_2246.field_10479));
                    } else if (g >= 0.75f && g < 0.8f) {
                        site.set(x, h + 1, z, Site.s(class_2246.field_10112));
                    } else if (scaled && g >= 0.8f && g < (c < 0.45f ? 0.92f : 0.84f)) {
                        site.set(x, h + 1, z, g < 0.83f ? AZ : LEAF);
                    }
                } else if (built && (scaled ? g < 0.05f : mpCity(x, z) == -3 && g < 0.04f)) {
                    site.set(x, h + 1, z, Site.s(class_2246.field_10479));
                }
            }
    }

    /** Highest surface of the two heightmaps at a world column. */
    static int mpTop(Site site, int wx, int wz) {
        return Math.max(site.level.method_8624(class_2902.class_2903.field_13194, wx, wz),
               site.level.method_8624(class_2902.class_2903.field_13202, wx, wz));
    }

    /** Clears leftover blocks just outside the build box, within the dungeon radius. */
    public static void mpSweepMargin(Site site) {
        boolean scaled = MachuPicchuTerrain.SCALED;
        int R = site.dungeon.radius - 10;
        int far = scaled ? 12 : 8;
        // The build box is grown by far (12 under SCALED, else 8) on each side and clipped to
        // within radius − 10 of the origin; the vertical range is unchanged.
        class_3341 margin = new class_3341(
                Math.max(site.box.method_35415() - far, site.ox - R), site.box.method_35416(),
                Math.max(site.box.method_35417() - far, site.oz - R),
                Math.min(site.box.method_35418() + far, site.ox + R), site.box.method_35419(),
                Math.min(site.box.method_35420() + far, site.oz + R));
        for (int wx = margin.method_35415(); wx <= margin.method_35418(); wx++) for (int wz = margin.method_35417(); wz <= margin.method_35420(); wz++) {
            // Columns inside the box were already shaped by mpTerrain.
            if (site.box.method_47593(wx, site.box.method_35416(), wz)) continue;
            int x = wx - site.ox, z = wz - site.oz;
            if (scaled && MachuPicchuTerrain.reach(x, z) > R) continue;
            int h = (int) Math.round(mpH(x, z));
            int top = Math.min(margin.method_35419(), mpTop(site, wx, wz)) - site.oy;
            // Starts 5 above the target height.
            for (int y = Math.max(h + 5, margin.method_35416() - site.oy); y <= top; y++) {
                class_2338 p = site.pos(x, y, z);
                class_2680 st = site.level.method_8320(p);
                if (st.method_26215()) continue;
                // persistent leaves were placed by the build
                boolean ours = scaled && (MachuPicchuCity.built(x, y, z)
                        || (st.method_28498(class_2397.field_11200)
                            && st.method_11654(class_2397.field_11200)));
                if (scaled ? !ours : (st.method_26164(class_3481.field_15503) || st.method_26164(class_3481.field_15475)
                        || st.method_27852(class_2246.field_10597)))
                    site.level.method_8652(p, class_2246.field_10124.method_9564(), 2);
            }
        }
    }

    /** A site re-centred at an offset from the given one. */
    static Site at(Site site, int dx, int dy, int dz) {
        // Same box and dungeon; coordinates in the callee are relative to the moved origin.
        return new Site(site.level, site.box, site.pos(dx, dy, dz), site.dungeon);
    }

    public static void machuPicchu(Site site) {
        final class_2680 IS = Site.s(ModBlocks.INCA_STONE);
        final class_2680 AS = Site.s(ModBlocks.INCA_ASHLAR);
        final Site.M wall = site.mix(IS, AS, 0.4f);

        // ---------- Terrain ----------
        mpTerrain(site);

        // With SCALED the build ends here, and everything below is the hand-built city for the
        // other terrain models.
        if (MachuPicchuTerrain.SCALED) {
            mpSweepMargin(site);
            MachuPicchuCity.place(site); // the curated city
            return;
        }

        // ---------- Intihuatana ----------
        mpIntihuatana(at(site, -40, 0, -10));

        // ---------- The three windows ----------
        mpThreeWindows(site);

        // ---------- Templo del Sol ----------
        mpTempleOfSun(at(site, 8, 0, 20));

        // ---------- Wall along v = -31 with a gateway at u = 20 ----------
        for (int u = 8; u <= 30; u++) {
            // A four-high wall along v = −31 from u 8 to 30, with a 3×3 gateway at u = 20 and
            // ashlar above it.
            site.fill(mpX(u, -31), 1, mpZ(u, -31), mpX(u, -31), 4, mpZ(u, -31), wall);
        }
        site.air(mpX(20, -31) - 1, 1, mpZ(20, -31) - 1, mpX(20, -31) + 1, 3, mpZ(20, -31) + 1);
        site.set(mpX(20, -31), 4, mpZ(20, -31), AS);

        // ---------- Stairs through the plaza edges at v = -4.5 and v = 12.5 ----------
        for (int u = -12; u <= 12; u += 12) for (int k = -1; k <= 1; k++) {
            int wx = mpX(u + k, -4.5), wz = mpZ(u + k, -4.5);
            site.stairs(wx, -2, wz, class_2246.field_10392, class_2350.field_11034, false);
            site.stairs(wx - 1, -1, wz, class_2246.field_10392, class_2350.field_11034, false);
            site.air(wx - 1, 0, wz, wx, 3, wz);
            int ex = mpX(u + k, 12.5), ez = mpZ(u + k, 12.5);
            site.stairs(ex, -2, ez, class_2246.field_10392, class_2350.field_11039, false);
            site.air(ex, -1, ez, ex, 3, ez);
        }

        // ---------- Steps where the ridge road drops a terrace ----------
        for (int u = 40; u < 80; u++) {
            int x = mpX(u, 0), z = mpZ(u, 0);
            int x1 = mpX(u + 1, 0), z1 = mpZ(u + 1, 0);
            int h0 = (int) Math.round(mpH(x, z)), h1 = (int) Math.round(mpH(x1, z1));
            // A drop of exactly 2 is one terrace step.
            if (h1 == h0 - MP_STEP && mpBuilt(x1, z1))
                for (int w = -1; w <= 1; w++) {   // 3-wide
                    site.fill(x1 + w, h1 + 1, z1, x1 + w, h1 + 1, z1, Site.m(IS));
                    site.stairs(x1 + w, h1 + 1, z1, class_2246.field_10392, class_2350.field_11043, false);
                    site.air(x1 + w, h1 + 2, z1, x1 + w, h1 + 4, z1);
                }
        }

        // ---------- Templo del Cóndor ----------
        mpCondorTemple(at(site, mpX(-12, 3), 0, mpZ(-12, 3)));

        // ---------- Quarry rock ----------
        int rx = mpX(-24, 6), rz = mpZ(-24, 6);
        site.fill(rx - 2, -2, rz, rx + 3, 2, rz + 1, Site.m(Site.s(class_2246.field_10340)));
        site.fill(rx - 1, 3, rz, rx + 2, 3, rz + 1, Site.m(Site.s(class_2246.field_10340)));

        // ---------- Houses ----------
        int idx = 0;
        for (int v0 : new int[] { 17, 25 })
            for (int u0 = -34; u0 <= 30; u0 += 8) {
                int hx = mpX(u0, v0), hz = mpZ(u0, v0);
                // Both footprint corners must lie at least 3 blocks inside the superellipse edge.
                if (mpCityDist(hx, hz) > -3 || mpCityDist(hx + 6, hz + 5) > -3) continue; // only where the footprint lies inside the city
                // v0 of 17 and 25 lie past v = 12, where the ground is −1, so these houses are
                // built from a site lowered one block. The rows at v −12 and −21 stand on ground
                // 0.
                mpHouse(at(site, 0, -1, 0), hx, hz, 6, 5, wall, idx++);
            }
        for (int v0 : new int[] { -12, -21 })
            for (int u0 = 20; u0 <= 36; u0 += 8) {
                int hx = mpX(u0, v0), hz = mpZ(u0, v0);
                if (mpCityDist(hx, hz) > -3 || mpCityDist(hx + 6, hz + 5) > -3) continue;
                mpHouse(site, hx, hz, 6, 5, wall, idx++);
            }

        // ---------- Raised platform with a house on the far terrace ----------
        int gx = mpX(52, 18), gz = mpZ(52, 18);
        int hg = 3;
        // The platform runs from −14 up to 3. The house with idx 0 gets a roof and a chest.
        site.fill(gx - 2, -14, gz - 2, gx + 6, hg, gz + 5, wall);
        site.fill(gx - 1, hg, gz - 1, gx + 5, hg, gz + 4, Site.m(Site.s(class_2246.field_10219)));
        mpHouse(at(site, 0, hg, 0), gx, gz, 5, 4, wall, 0);
        // llamas on the plaza
        for (double[] uv : new double[][] { { -16, 6 }, { -2, 8 }, { 6, 2 }, { 16, 6 } }) {
            int lx = mpX(uv[0], uv[1]), lz = mpZ(uv[0], uv[1]);
            // Only llamas inside the box are spawned.
            if (!site.in(lx, -2, lz)) continue;
            class_1501 llama = class_1299.field_6074.method_5883(site.level.method_8410(), class_3730.field_16471);
            // Creation can return null, and then that llama is skipped.
            if (llama != null) {
                class_2338 bp = site.pos(lx, -2, lz);
                // Block centre, with yaw from noise scaled to 0–360.
                llama.method_5808(bp.method_10263() + 0.5, bp.method_10264(), bp.method_10260() + 0.5, site.h(lx, 0, lz) * 360f, 0f);
                llama.method_5971();
                site.level.method_8649(llama);
            }
        }
    }

    // ---------- Templo del Cóndor: condor head in the floor, rock wings, boss ----------
    private static void mpCondorTemple(Site site) {
        Site.M rock = site.mix(Site.s(class_2246.field_10340), Site.s(class_2246.field_10115), 0.3f);
        class_2680 AND = Site.s(class_2246.field_10115);
        class_2680 CAL = Site.s(class_2246.field_27114);
        class_2680 BLK = Site.s(class_2246.field_23873);
        class_2680 Q = Site.s(class_2246.field_9978);
        // head: a widening triangle with a collar row
        for (int r = 0; r <= 3; r++) site.fill(-r, -3, r, r, -3, r, Site.m(BLK));
        site.fill(-3, -3, 4, 3, -3, 4, Site.m(Q));
        site.set(0, -3, 0, Site.s(class_2246.field_10220));
        site.set(-1, -3, 2, CAL);
        site.set(1, -3, 2, CAL);
        // the two wings
        for (int k = 0; k <= 6; k++) {
            // For k = 4 the wing covers z 5..9 with top 2; for k = 6, z 6..10 with top 1.
            int z0 = 3 + k / 2;
            int z1 = 6 + k / 2 + (k > 3 ? 1 : 0);
            int top = -2 + Math.min(k, 4) - (k == 6 ? 1 : 0);
            site.fill(-4 - k, -2, z0, -4 - k, top, z1, rock);
            site.fill(4 + k, -2, z0, 4 + k, top, z1, rock);
            if (k >= 2) {
                site.set(-4 - k, top, z1 + 1, AND);
                site.set(4 + k, top, z1 + 1, AND);
            }
        }
        // Runs after the wings and clears only x −3..3, so the wings at |x| ≥ 4 stay.
        site.air(-3, -2, 0, 3, 8, 6);
        site.set(0, -2, 5, Site.s(class_2246.field_10093));
        site.boss(0, -1, 5, ModEntities.CONDOR_WARRIOR.get(), 180.0f);
    }

    // ---------- Temple of the Sun on its granite rock ----------
    private static void mpTempleOfSun(Site site) {
        class_2680 IS = Site.s(ModBlocks.INCA_STONE);
        class_2680 AS = Site.s(ModBlocks.INCA_ASHLAR);
        class_2680 SS = Site.s(class_2246.field_10360);
        Site.M granite = site.mix(Site.s(class_2246.field_10340), Site.s(class_2246.field_10115), 0.35f, Site.s(class_2246.field_10508), 0.12f);
        // rounded granite outcrop
        for (int x = -31; x <= -17; x++) for (int z = -21; z <= -7; z++) {
            double r = Math.hypot((x + 24) / 7.5, (z + 14) / 7.5);
            // About 3.2 at the centre and 1.0 at r = 1, plus up to 1.2 from noise; never below 1.
            int top = (int) Math.round(3.2 - 2.2 * r * r + 1.2 * site.h(x, 31, z));
            if (r <= 1.05) site.fill(x, -2, z, x, Math.max(1, top), z, granite);
        }
        // tower on the rock: curved wall on the east half, straight wall on the west
        int cx = -24, cz = -14;
        for (int dx = -5; dx <= 5; dx++) for (int dz = -5; dz <= 5; dz++) {
            double d = Math.hypot(dx, dz);
            // A curved ring 4.2 < d ≤ 5.3 on the east half and a straight wall on dx = −1. Columns
            // west of it are skipped, so only the east part is hollowed and floored.
            boolean curved = dx >= 0 && d <= 5.3 && d > 4.2;
            boolean straight = dx == -1 && Math.abs(dz) <= 5 && d <= 5.3;
            boolean west = dx < -1;
            if (west) continue;
            for (int y = 3; y <= 8; y++) {
                if (curved || straight) site.set(cx + dx, y, cz + dz, y == 8 ? SS : AS);
                else site.set(cx + dx, y, cz + dz, class_2246.field_10124.method_9564());
            }
            if (!curved && !straight) site.set(cx + dx, 2, cz + dz, IS);   // floor
        }
        // two windows in the curved wall
        for (int[] w : new int[][] { { 5, 0, 1 }, { 0, 5, 0 } }) {
            int wx = cx + w[0], wz = cz + w[1];
            if (w[2] == 1) {
                site.air(wx - 1, 5, wz - 1, wx, 6, wz + 1);
                site.air(wx - 1, 7, wz, wx, 7, wz);
            } else {
                site.air(wx - 1, 5, wz - 1, wx + 1, 6, wz);
                site.air(wx, 7, wz - 1, wx, 7, wz);
            }
        }
        // trapezoidal door in the straight wall, and a step in front of it
        site.trapezoidDoor(cx - 1, 3, cz, false, 4, 1, Site.m(AS));
        site.fill(cx - 3, 2, cz - 1, cx - 2, 2, cz + 1, Site.m(IS));

        // ---------- Chamber under the rock ----------
        Site.M rock = site.mix(Site.s(class_2246.field_10340), Site.s(class_2246.field_10115), 0.3f);
        site.air(-29, -1, -19, -20, 1, -9);
        site.fill(-29, -2, -19, -20, -2, -9, Site.m(IS));          // floor
        site.walls(-30, -2, -20, -19, 2, -8, rock);
        site.fill(-30, 2, -20, -18, 2, -8, Site.m(IS));            // ceiling
        for (int x = -28; x <= -21; x += 2) site.facing(x, 0, -19, ModBlocks.INCA_NICHE, class_2350.field_11035);
        // entrance stairs from the west
        for (int z = 1; z >= -1; z--) {
            // Steps down from x −31 at y 0 to x −30 at y −1 into the chamber; the block above at y
            // 2 continues the ceiling.
            site.stairs(-31, 0, -14 + z, class_2246.field_10392, class_2350.field_11039, false);
            site.stairs(-30, -1, -14 + z, class_2246.field_10392, class_2350.field_11039, false);
            site.air(-31, 1, -14 + z, -30, 1, -14 + z);
            site.set(-30, 2, -14 + z, IS);
        }
        site.set(-22, -1, -18, Site.s(ModBlocks.FARDO_FUNERARIO));
        site.set(-26, -1, -18, Site.s(ModBlocks.FARDO_FUNERARIO));
        site.chest(-24, -1, -18, class_2350.field_11035, "machu_picchu");
        site.lantern(-21, -1, -10, false, false);
    }

    // ---------- Tres Ventanas: walled enclosure with the three windows in the east wall ----------
    private static void mpThreeWindows(Site site) {
        class_2680 IS = Site.s(ModBlocks.INCA_STONE);
        class_2680 AS = Site.s(ModBlocks.INCA_ASHLAR);
        Site.M poly = site.mix(IS, Site.s(class_2246.field_10340), 0.15f);   // polygonal masonry
        // floor and cleared interior
        site.fill(-30, 0, -15, -13, 0, -6, site.mix(IS, AS, 0.4f));
        site.air(-30, 1, -15, -13, 7, -6);
        // west wall and its returns
        site.fill(-33, 1, -16, -33, 6, -5, Site.m(AS));
        site.fill(-33, 1, -16, -29, 6, -16, Site.m(AS));
        site.fill(-33, 1, -5, -29, 6, -5, Site.m(AS));
        site.fill(-33, 1, -15, -33, 2, -6, poly);          // polygonal base course
        for (int z = -14; z <= -7; z += 2) site.facing(-32, 4, z, ModBlocks.INCA_NICHE, class_2350.field_11034);
        site.fill(-32, 1, -12, -31, 2, -9, poly);          // stone block against the west wall
        // east wall with the three windows
        site.fill(-13, 1, -16, -13, 7, -5, poly);
        site.fill(-17, 1, -16, -13, 6, -16, Site.m(AS));
        site.fill(-17, 1, -5, -13, 6, -5, Site.m(AS));
        for (int zc : new int[] { -13, -10, -7 }) {
            // Each window is two wide at y 3–4 and one wide at y 5, under a lintel at 6.
            site.air(-13, 3, zc - 1, -13, 4, zc);
            site.air(-13, 5, zc, -13, 5, zc);
            site.set(-13, 6, zc - 1, IS); site.set(-13, 6, zc, IS);
        }
        site.fill(-16, 1, -11, -15, 1, -10, Site.m(IS));   // plinth
        site.set(-16, 2, -11, Site.s(ModBlocks.CHAKANA_STONE));
    }

    // ---------- Intihuatana: stepped pyramid with the carved stone, chamber beneath ----------
    private static void mpIntihuatana(Site site) {
        class_2680 IS = Site.s(ModBlocks.INCA_STONE);
        class_2680 AS = Site.s(ModBlocks.INCA_ASHLAR);
        class_2680 LOOSE = Site.s(ModBlocks.LOOSE_INCA_STONE);
        Site.M rock = site.mix(Site.s(class_2246.field_10340), Site.s(class_2246.field_10115), 0.3f);
        site.pyramid(12, -22, 28, -6, 1, 4, 2, 2, Site.m(IS));
        for (int k = 0; k <= 7; k++) for (int z = -15; z <= -13; z++) {
            // Three-wide stairs from x 11 at y 1 to x 18 at y 8, below the carved stone at (20, 9,
            // −14).
            site.stairs(11 + k, 1 + k, z, class_2246.field_10392, class_2350.field_11034, false);
            site.air(11 + k, 2 + k, z, 11 + k, 5 + k, z);
        }
        site.set(20, 9, -14, Site.s(ModBlocks.INTIHUATANA_STONE));
        // loose stones hide a trapped passage into the pyramid
        site.set(20, 1, -6, LOOSE); site.set(20, 2, -6, LOOSE);
        // The hidden passage at z −9..−7, with the plate at −8 between two arrow traps facing each
        // other along x.
        site.air(20, 1, -9, 20, 2, -7);
        site.plate(20, 1, -8);
        site.arrowTrap(19, 1, -8, class_2350.field_11034);
        site.arrowTrap(21, 1, -8, class_2350.field_11039);
        // chamber under the pyramid with the Inti disc
        int fy = -10;
        site.room(13, fy, -23, 27, -3, -9, Site.m(AS), Site.m(AS), Site.m(rock.at(0, 0, 0)));
        for (int k = 0; k <= 10; k++) {
            // Continues the hidden passage down from z −10 at y 0 to z −20 at y −10 = fy.
            int z = -10 - k, y = -k;
            site.air(20, y + 1, z, 20, y + 3, z);
            site.stairs(20, y, z, class_2246.field_10392, class_2350.field_11035, false);
        }
        site.set(20, -6, -23, Site.s(ModBlocks.INTI_DISC));
        site.set(19, -6, -23, Site.s(class_2246.field_10205));
        site.set(21, -6, -23, Site.s(class_2246.field_10205));
        for (int x = 15; x <= 25; x += 2) if (x != 20) site.facing(x, -7, -23, ModBlocks.INCA_NICHE, class_2350.field_11035);
        for (int z = -21; z <= -11; z += 2) {
            site.facing(13, -7, z, ModBlocks.INCA_NICHE, class_2350.field_11034);
            site.facing(27, -7, z, ModBlocks.INCA_NICHE, class_2350.field_11039);
        }
        site.chest(17, fy + 1, -22, class_2350.field_11035, "machu_picchu_treasure");
        site.chest(23, fy + 1, -22, class_2350.field_11035, "machu_picchu_treasure");
        for (int[] c : new int[][] { { 14, -22 }, { 26, -22 }, { 14, -10 }, { 26, -10 } })
            site.lantern(c[0], fy + 1, c[1], false, false);
        site.spawner(15, fy + 1, -12, ModEntities.INCA_WARRIOR.get());
        site.guardian(22, fy + 1, -16, ModEntities.SUN_GUARD.get(), "machu_picchu", 90, class_1799.field_8037, class_1799.field_8037);
    }

    /** Stone walls with gables, a trapezoidal door and a niche; every fifth house gets a
     *  stepped thatch roof. {@code idx} also picks the contents. */
    private static void mpHouse(Site site, int x0, int z0, int lx, int lz, Site.M wall, int idx) {
        // A square house (lx == lz) counts as ridgeX.
        boolean ridgeX = lx >= lz;          // ridge runs along the longer axis
        int x1 = x0 + lx - 1, z1 = z0 + lz - 1;
        boolean roof = idx % 5 == 0;
        site.air(x0, 1, z0, x1, 9, z1);
        site.walls(x0, 1, z0, x1, 3, z1, wall);
        site.fill(x0 + 1, 0, z0 + 1, x1 - 1, 0, z1 - 1, Site.m(Site.s(class_2246.field_37556)));
        // gables, and the stepped thatch on roofed houses
        int w = ridgeX ? lz : lx;
        int half = (w - 1) / 2;
        class_2680 hay = Site.s(class_2246.field_10359);
        // Gables: w = 5 gives half = 2 and k 1..3 at y 4..6. Row j runs k..w − k − 1: three blocks
        // at k = 1, one at k = 2, none at k = 3.
        for (int k = 1; k <= half + 1; k++) {
            int y = 3 + k;
            for (int j = k; j < w - k; j++) {
                if (ridgeX) { site.set(x0, y, z0 + j, wall); site.set(x1, y, z0 + j, wall); }
                else { site.set(x0 + j, y, z0, wall); site.set(x0 + j, y, z1, wall); }
            }
            if (roof) {
                // Thatch rows step inward: w = 5 gives (0, 4), (1, 3) and (2, 2), the last being
                // the ridge.
                int j0 = k - 1, j1 = w - k;
                if (j0 <= j1) {
                    if (ridgeX) { site.fill(x0, y, z0 + j0, x1, y, z0 + j0, Site.m(hay));
                        site.fill(x0, y, z0 + j1, x1, y, z0 + j1, Site.m(hay)); }
                    else { site.fill(x0 + j0, y, z0, x0 + j0, y, z1, Site.m(hay));
                        site.fill(x0 + j1, y, z0, x0 + j1, y, z1, Site.m(hay)); }
                }
            }
        }
        // trapezoidal door + one niche; contents by idx
        if (ridgeX) { site.trapezoidDoor(x0 + lx / 2, 1, z1, true, 3, 1, null);
            site.facing(x0 + 2, 2, z0 + 1, ModBlocks.INCA_NICHE, class_2350.field_11035); }
        else { site.trapezoidDoor(x0, 1, z0 + lz / 2, false, 3, 1, null);
            site.facing(x1 - 1, 2, z0 + 2, ModBlocks.INCA_NICHE, class_2350.field_11039); }
        // idx % 4 picks a chest, a barrel with ceramic, one block, or a ceramic.
        switch (idx % 4) {
            case 0 -> site.chest(x0 + 1, 1, z0 + 1, class_2350.field_11035, "machu_picchu");
            case 1 -> { site.barrel(x1 - 1, 1, z0 + 1, "machu_picchu");
                site.set(x0 + 1, 1, z0 + 1, Site.s(ModBlocks.NAZCA_CERAMIC)); }
            case 2 -> site.set(x1 - 1, 1, z0 + 1, Site.s(class_2246.field_9980));
            default -> site.set(x0 + 1, 1, z1 - 1, Site.s(ModBlocks.NAZCA_CERAMIC));
        }
    }
}
