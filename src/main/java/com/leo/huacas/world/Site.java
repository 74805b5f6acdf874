package com.leo.huacas.world;

import com.leo.huacas.HuacasMod;
import com.leo.huacas.block.LanzonBlock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1324;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2315;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2383;
import net.minecraft.class_2399;
import net.minecraft.class_2510;
import net.minecraft.class_2555;
import net.minecraft.class_2561;
import net.minecraft.class_2601;
import net.minecraft.class_2621;
import net.minecraft.class_2636;
import net.minecraft.class_2680;
import net.minecraft.class_2760;
import net.minecraft.class_2902;
import net.minecraft.class_3341;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_3708;
import net.minecraft.class_3730;
import net.minecraft.class_3749;
import net.minecraft.class_3922;
import net.minecraft.class_5134;
import net.minecraft.class_5281;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7924;
import net.minecraft.class_8174;

/**
 * Builds one dungeon site in a level region. Coordinates are relative to the origin, and writes
 * land only inside box.
 */
public final class Site {
    public final class_5281 level;
    public final class_3341 box;
    public final int ox, oy, oz;
    public final class_5819 rand;
    private final long seed;

    /** The dungeon this site belongs to. */
    public final Dungeon dungeon;

    /** Positions below y=0 set to air since the last {@link #trackGalleries()} call, so {@link #lineGalleries} knows
     *  which cells to line. {@code null} while not tracking. */
    private Set<Long> carved;
    /** The most recent {@link #site} pad {@code {minX, minZ, maxX, maxZ}}, for {@link #padLights}. */
    private int[] pad;

    @FunctionalInterface public interface M { class_2680 at(int x, int y, int z); }

    /** How far the skirt of {@link #site} extends past the pad. */
    public static final int SKIRT = 7;

    public Site(class_5281 level, class_3341 box, class_2338 origin, Dungeon d) {
        this.level = level; this.box = box; this.dungeon = d;
        this.ox = origin.method_10263(); this.oy = origin.method_10264(); this.oz = origin.method_10260();
        // The same level, origin and dungeon always give the same seed. A different dungeon at the
        // same origin gets a different sequence.
        this.seed = level.method_8412() ^ (origin.method_10063() * 31L) ^ d.ordinal();
        this.rand = class_5819.method_43049(seed);
    }

    // --- palette ---------------------------------------------------------------------------------------------------
    public static class_2680 s(Supplier<? extends class_2248> r) { return r.get().method_9564(); }
    public static class_2680 s(class_2248 b) { return b.method_9564(); }

    /** Uniform fill — every block identical. */
    public static M m(class_2680 st) { return (x, y, z) -> st; }

    /**
     * All public methods take site-space offsets from the origin.
     */
    public class_2338 pos(int x, int y, int z) { return new class_2338(ox + x, oy + y, oz + z); }
    public boolean in(int x, int y, int z) { return box.method_47593(ox + x, oy + y, oz + z); }

    /** Seeded per-position hash value, 0..1. */
    public float h(int x, int y, int z) {
        long v = class_3532.method_15371(ox + x, oy + y, oz + z) ^ seed;
        v ^= (v >>> 33); v *= 0xFF51AFD7ED558CCDL; v ^= (v >>> 33);
        // This keeps the top 24 bits, so the result lies in [0,1) and never reaches 1. For
        // example, 0x800000 gives 0.5. The value is fixed per position and site.
        return (float) ((v >>> 40) & 0xFFFFFF) / 0x1000000;
    }
    /** ~{@code fillerFrac} of blocks are {@code filler}, the rest {@code base}. */
    public M mix(class_2680 base, class_2680 filler, float fillerFrac) {
        return (x, y, z) -> h(x, y, z) < fillerFrac ? filler : base;
    }
    /** Base with {@code a} then {@code b} at the given fractions. */
    public M mix(class_2680 base, class_2680 a, float af, class_2680 b, float bf) {
        // The thresholds are cumulative. With af=0.1 and bf=0.2, v<0.1 gives a, 0.1 to 0.3 gives
        // b, and the rest base. If af+bf >= 1, base never appears.
        return (x, y, z) -> { float v = h(x, y, z); return v < af ? a : v < af + bf ? b : base; };
    }

    public class_2680 get(int x, int y, int z) {
        // Outside the box this reads air. As a result solid() is false there, and air() checks
        // in() itself.
        return in(x, y, z) ? level.method_8320(pos(x, y, z)) : class_2246.field_10124.method_9564();
    }
    public void set(int x, int y, int z, class_2680 state) {
        // Tracking runs before the box check, so positions just outside the box are still recorded
        // or forgotten. Keys are packed site-space coordinates. Air adds a key and anything else
        // removes it, so the set ends up as the cells whose last write was air.
        if (carved != null && y < 0) {
            if (state.method_26215()) carved.add(class_2338.method_10064(x, y, z));
            else carved.remove(class_2338.method_10064(x, y, z));
        }
        if (!in(x, y, z)) return;
        level.method_8652(pos(x, y, z), state, 2);
    }

    // ---- tunnel galleries -------------------------------------------------------------------------------------------
    /** Starts recording which positions below y=0 are set to air, for {@link #lineGalleries}. */
    public void trackGalleries() { this.carved = new HashSet<>(); }

    /** Lines the recorded galleries: every untracked air or fluid cell below y=0 next to a recorded cell is set to
     *  {@code wall}. */
    public void lineGalleries(M wall) {
        if (carved == null) return;
        int[][] dirs = { {1,0,0},{-1,0,0},{0,1,0},{0,-1,0},{0,0,1},{0,0,-1} };
        // Targets are collected first so that nothing is written while the recorded set is being
        // iterated.
        List<long[]> todo = new ArrayList<>();
        for (long l : carved) {
            int x = class_2338.method_10061(l), y = class_2338.method_10071(l), z = class_2338.method_10083(l);
            // Skip recorded cells that have since been filled solid.
            if (in(x, y, z) && get(x, y, z).method_26216()) continue;
            for (int[] d : dirs) {
                int nx = x + d[0], ny = y + d[1], nz = z + d[2];
                // Neighbours outside the box, at y >= 0, or in the recorded set are skipped.
                // Lining therefore never touches the surface layer or the gallery itself.
                if (!in(nx, ny, nz) || ny >= 0 || carved.contains(class_2338.method_10064(nx, ny, nz))) continue;
                class_2680 n = get(nx, ny, nz);
                // A neighbour shared by two recorded cells is queued twice. It then gets the same
                // wall state twice, as long as wall is a pure function of position.
                if (n.method_26215() || !n.method_26227().method_15769()) todo.add(new long[]{ nx, ny, nz });
            }
        }
        // set() records into carved; pause recording while lining.
        Set<Long> saved = carved; carved = null;
        for (long[] t : todo) set((int) t[0], (int) t[1], (int) t[2], wall.at((int) t[0], (int) t[1], (int) t[2]));
        // The set is restored, so tracking stays active for later carving and lining calls.
        carved = saved;
    }

    /**
     * Only positions inside the box are evaluated. Unlike the fill path, this overload never
     * records cells past the box while tracking.
     */
    public void set(int x, int y, int z, M m) { if (in(x, y, z)) set(x, y, z, m.at(x, y, z)); }

    // --- shapes (auto-clamped to the box) -------------------------------------------------------------------
    public void fill(int x0, int y0, int z0, int x1, int y1, int z1, M m) {
        // While galleries are tracked, allow one block past the box on each side so set() still records it.
        int e = carved != null ? 1 : 0;
        // The bounds are sorted and clamped to the box in site space. A range entirely outside the
        // box leaves an empty loop.
        int ax = Math.max(Math.min(x0, x1), box.method_35415() - ox - e);
        int bx = Math.min(Math.max(x0, x1), box.method_35418() - ox + e);
        int ay = Math.max(Math.min(y0, y1), box.method_35416() - oy - e);
        int by = Math.min(Math.max(y0, y1), box.method_35419() - oy + e);
        int az = Math.max(Math.min(z0, z1), box.method_35417() - oz - e);
        int bz = Math.min(Math.max(z0, z1), box.method_35420() - oz + e);
        for (int x = ax; x <= bx; x++) for (int z = az; z <= bz; z++) for (int y = ay; y <= by; y++) set(x, y, z, m.at(x, y, z));
    }
    public void fill(int x0, int y0, int z0, int x1, int y1, int z1, class_2680 st) {
        fill(x0, y0, z0, x1, y1, z1, m(st));
    }
    public void air(int x0, int y0, int z0, int x1, int y1, int z1) {
        fill(x0, y0, z0, x1, y1, z1, class_2246.field_10124.method_9564());
    }

    public void room(int x0, int y0, int z0, int x1, int y1, int z1, M wall, M floor, M ceiling) {
        // Order matters: the whole block is filled with wall, floor and ceiling overwrite their
        // layers, and then the interior is cleared.
        fill(x0, y0, z0, x1, y1, z1, wall);
        fill(x0, y0, z0, x1, y0, z1, floor);
        fill(x0, y1, z0, x1, y1, z1, ceiling);
        air(x0 + 1, y0 + 1, z0 + 1, x1 - 1, y1 - 1, z1 - 1);
    }
    public void walls(int x0, int y0, int z0, int x1, int y1, int z1, M wall) {
        fill(x0, y0, z0, x1, y1, z0, wall);
        fill(x0, y0, z1, x1, y1, z1, wall);
        fill(x0, y0, z0, x0, y1, z1, wall);
        fill(x1, y0, z0, x1, y1, z1, wall);
    }

    /** Vertical cylinder centred on (cx,cz). {@code hollow} builds just the shell and clears the inside; otherwise
     *  everything within radius is filled. */
    public void cylinder(int cx, int cz, double r, int y0, int y1, M m, boolean hollow) {
        int ir = (int) Math.ceil(r);
        for (int dx = -ir; dx <= ir; dx++) for (int dz = -ir; dz <= ir; dz++) {
            double d = Math.sqrt(dx * dx + dz * dz);
            if (d > r + 0.3) continue;
            // For example, with r=2.5 the cells with d up to 2.8 are kept, and those with d > 1.5
            // form the shell. Offset (2,1) at 2.24 is shell, (1,1) at 1.41 is inside, and (2,2) at
            // 2.83 is dropped.
            boolean edge = d > r - 1.0;
            for (int y = y0; y <= y1; y++) {
                if (hollow && !edge) set(cx + dx, y, cz + dz, class_2246.field_10124.method_9564());
                else set(cx + dx, y, cz + dz, m);
            }
        }
    }

    /** A stepped pyramid: {@code tiers} layers rising {@code tierH}, each {@code inset} blocks inward. */
    public void pyramid(int x0, int z0, int x1, int z1, int y0, int tiers, int tierH, int inset, M m) {
        for (int t = 0; t < tiers; t++) {
            int i = t * inset;
            // This stops once a tier would turn inside out. For example, x0=0, x1=10 and inset 2
            // allow only 3 tiers, whatever tiers says.
            if (x0 + i > x1 - i || z0 + i > z1 - i) break;
            fill(x0 + i, y0 + t * tierH, z0 + i, x1 - i, y0 + (t + 1) * tierH - 1, z1 - i, m);
        }
    }

    /** Clears the rectangle from {@code y0} to {@code y1}. */
    public void clearAbove(int x0, int z0, int x1, int z1, int y0, int y1) {
        air(x0, y0, z0, x1, y1, z1);
    }

    /** Air, replaceable or fluid-bearing blocks, and a few loose natural blocks that may be built over or cleared. */
    private static boolean soft(class_2680 st) {
        return st.method_26215() || st.method_45474() || !st.method_26227().method_15769()
                || st.method_26164(class_3481.field_15503)
                || st.method_26164(class_3481.field_15475)
                || st.method_27852(class_2246.field_10491)
                || st.method_27852(class_2246.field_27879);
    }

    /** Fills each column downward from {@code top} with {@code m} until solid ground is met below {@code top}. */
    public void foundation(int x0, int z0, int x1, int z1, int top, M m) {
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
            for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++) {
                // Columns outside the box are skipped whole, so the foundation never records or
                // writes past it.
                if (x + ox < box.method_35415() || x + ox > box.method_35418()
                        || z + oz < box.method_35417() || z + oz > box.method_35420()) continue; // never push past the box
                for (int y = top; y >= box.method_35416() - oy; y--) {
                    if (!in(x, y, z)) continue;
                    class_2680 cur = get(x, y, z);
                    // The top layer is always written. Below it, the column stops at the first
                    // block that isn't soft, and soft blocks, including fluid-bearing ones, are
                    // replaced.
                    if (y < top && !soft(cur)) break; // solid below: nothing to patch
                    set(x, y, z, m);
                }
            }
    }

    /**
     * Prepares a structure site: clears above the pad up to {@code clearTo}, fills a foundation beneath it, paves the
     * pad at y=0 with {@code surface}, and blends the surrounding terrain with a skirt.
     */
    public void site(int x0, int z0, int x1, int z1, int clearTo, class_2680 surface, M under) {
        // The pad is stored with sorted corners, and each call overwrites it. padLights only sees
        // the last pad.
        this.pad = new int[] { Math.min(x0, x1), Math.min(z0, z1), Math.max(x0, x1), Math.max(z0, z1) };
        // Order matters: clear above the pad, cut any hill higher than clearTo, fill under y=0,
        // pave y=0, then blend the skirt around the finished pad.
        clearAbove(x0, z0, x1, z1, 1, clearTo);
        clearHills(x0, z0, x1, z1, clearTo);
        foundation(x0, z0, x1, z1, -1, under);
        fill(x0, 0, z0, x1, 0, z1, surface);
        if (dungeon != Dungeon.MACHU_PICCHU) skirt(x0, z0, x1, z1, surface, under);
    }

    /** Clears earth and soft blocks above {@code clearTo} up to the natural surface. */
    private void clearHills(int x0, int z0, int x1, int z1, int clearTo) {
        // Leave Machu Picchu's hillside intact; it doesn't get a skirt either.
        if (dungeon == Dungeon.MACHU_PICCHU) return;
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
            for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++) {
                int wx = x + ox, wz = z + oz;
                if (wx < box.method_35415() || wx > box.method_35418()
                        || wz < box.method_35417() || wz > box.method_35420()) continue;
                // The heightmap value is turned into the site-space y of the topmost block. For
                // example, 70 with oy=64 gives nat=5.
                int nat = level.method_8624(class_2902.class_2903.field_13194, wx, wz) - 1 - oy;
                for (int y = clearTo + 1; y <= nat; y++) {
                    // Once y leaves the box, every higher y is outside as well.
                    if (!in(x, y, z)) break;
                    class_2680 c = get(x, y, z);
                    if (c.method_26164(class_3481.field_29822)
                            || c.method_26164(class_3481.field_15466)
                            || c.method_26164(class_3481.field_25806)
                            || c.method_27852(class_2246.field_10255)
                            || c.method_26164(class_3481.field_29823)
                            || c.method_26164(class_3481.field_36265)
                            || c.method_27852(class_2246.field_9979)
                            || c.method_27852(class_2246.field_10344)
                            || c.method_26164(class_3481.field_15467)
                            || soft(c) && !c.method_26215())
                        set(x, y, z, class_2246.field_10124.method_9564());
                }
            }
    }

    /**
     * Blends the terrain around the pad: within {@link #SKIRT} blocks the ground height eases from the pad level to
     * the natural surface, filling soft blocks below the target height and cutting earth above it.
     */
    void skirt(int x0, int z0, int x1, int z1, class_2680 surface, M under) {
        int ax = Math.min(x0, x1), bx = Math.max(x0, x1), az = Math.min(z0, z1), bz = Math.max(z0, z1);
        for (int x = ax - SKIRT; x <= bx + SKIRT; x++) for (int z = az - SKIRT; z <= bz + SKIRT; z++) {
            // dx and dz are the distances outside the pad rectangle, 0 inside it. d is the
            // Euclidean distance to the nearest pad edge or corner.
            int dx = Math.max(0, Math.max(ax - x, x - bx)), dz = Math.max(0, Math.max(az - z, z - bz));
            double d = Math.sqrt(dx * dx + dz * dz);
            if (d == 0 || d > SKIRT) continue;                           // under the pad, or past the skirt: untouched
            int wx = x + ox, wz = z + oz;
            if (wx < box.method_35415() || wx > box.method_35418() || wz < box.method_35417() || wz > box.method_35420())
                continue;
            int nat = level.method_8624(class_2902.class_2903.field_13195, wx, wz) - 1 - oy;
            // Dividing by SKIRT+1 keeps t below 1 even at the outer ring. For example, d=1 gives t
            // about 0.043, and d=7 gives 0.875, which becomes about 0.957.
            double t = d / (SKIRT + 1.0); t = t * t * (3 - 2 * t);       // eased 0 (pad) -> 1 (natural)
            // Target is measured from the pad at y=0. With nat=10, d=1 rounds to 0 and d=7 rounds
            // to 10.
            int target = (int) Math.round(nat * t);
            class_2680 nt = in(x, nat, z) ? get(x, nat, z) : surface;    // what the ground is made of here
            // Further out, solid natural ground keeps its own top block; otherwise the pad surface is used.
            boolean natural = t > 0.35 && !soft(nt) && nt.method_26227().method_15769();
            // Fill below: dirt under grass-like tops, the natural block otherwise; under the pad material elsewhere.
            class_2680 top = natural ? nt : surface;
            M m;
            if (natural) m = nt.method_27852(class_2246.field_10219) || nt.method_27852(class_2246.field_10520) || nt.method_27852(class_2246.field_10402)
                    ? (px, py, pz) -> class_2246.field_10566.method_9564() : (px, py, pz) -> nt;
            else m = under;
            // How high fluid stands above the natural surface here.
            int wTop = nat;
            while (in(x, wTop + 1, z) && !get(x, wTop + 1, z).method_26227().method_15769()) wTop++;
            // When fluid stands above the ground, the target is kept at or below the fluid top.
            // From 3 blocks out it stays one block under that top.
            if (wTop > nat) target = Math.min(target, d >= 3 ? wTop - 1 : wTop);
            if (target > nat) {
                // Ground lies below the target: build it up, replacing only soft blocks.
                for (int y = nat + 1; y < target; y++)
                    if (in(x, y, z) && soft(get(x, y, z))) set(x, y, z, m);
                if (in(x, target, z) && soft(get(x, target, z)))
                    set(x, target, z, top);
            } else if (target < nat) {
                // Ground rises above the target: cut earth and soft blocks down to it.
                for (int y = target + 1; y <= nat + 1; y++) {
                    if (!in(x, y, z)) continue;
                    class_2680 c = get(x, y, z);
                    if (c.method_26164(class_3481.field_29822) || c.method_26164(class_3481.field_15466)
                            || c.method_26164(class_3481.field_25806) || c.method_27852(class_2246.field_10255)
                            || soft(c) && c.method_26227().method_15769())
                        set(x, y, z, class_2246.field_10124.method_9564());
                }
                if (in(x, target, z)) set(x, target, z, top);
            }
            // Fill any air straight below down to the first non-air block.
            for (int y = Math.min(target, nat) - 1; y >= box.method_35416() - oy; y--) {
                if (!in(x, y, z)) break;
                class_2680 c = get(x, y, z);
                if (!c.method_26215()) break;
                set(x, y, z, m);
            }
        }
    }

    // --- decoration ------------------------------------------------------------------------------------------
    /** Whether the block at the offset is solid enough to grow off / mount on. */
    private boolean solid(int x, int y, int z) {
        return get(x, y, z).method_26216();
    }
    private boolean air(int x, int y, int z) { return in(x, y, z) && get(x, y, z).method_26215(); }
    /** True where exactly two perpendicular horizontal neighbours are solid. */
    private boolean cornerOf(int x, int y, int z) {
        boolean n = solid(x, y, z - 1), s = solid(x, y, z + 1), w = solid(x - 1, y, z), e = solid(x + 1, y, z);
        int c = (n ? 1 : 0) + (s ? 1 : 0) + (w ? 1 : 0) + (e ? 1 : 0);
        // Opposite pairs such as n+s fail the test, so only L-shaped corners pass. Neighbours
        // outside the box never count as solid.
        return c == 2 && (n || s) && (w || e);
    }

    /** Whether a solid block caps this position within a few layers of air. */
    private boolean roofed(int x, int y, int z, int maxGap) {
        // A non-air, non-solid block ends the search with false. So does a full maxGap of air with
        // no cap.
        for (int k = 1; k <= maxGap; k++) {
            if (solid(x, y + k, z)) return true;
            if (!air(x, y + k, z)) return false;
        }
        return false;
    }

    /** Regions excluded from {@link #dressInteriors}, as {@code {x0,y0,z0,x1,y1,z1}} in site space. */
    private final List<int[]> noDress = new ArrayList<>();

    public void noDress(int x0, int y0, int z0, int x1, int y1, int z1) {
        noDress.add(new int[] { Math.min(x0, x1), Math.min(y0, y1), Math.min(z0, z1),
                Math.max(x0, x1), Math.max(y0, y1), Math.max(z0, z1) });
    }

    private boolean undressed(int x, int y, int z) {
        for (int[] b : noDress)
            if (x >= b[0] && x <= b[3] && y >= b[1] && y <= b[4] && z >= b[2] && z <= b[5]) return true;
        return false;
    }

    /** Dresses air inside the box: cobwebs in upper corners, hanging lanterns on a 6-block grid and rubble in floor
     *  corners. */
    public void dressInteriors(boolean soul, class_2680 rubbleA, class_2680 rubbleB) {
        class_2680 web = class_2246.field_10343.method_9564();
        for (int wx = box.method_35415(); wx <= box.method_35418(); wx++)
            for (int wz = box.method_35417(); wz <= box.method_35420(); wz++)
                for (int wy = box.method_35416(); wy <= box.method_35419(); wy++) {
                    int x = wx - ox, y = wy - oy, z = wz - oz;
                    // Never on the box's horizontal boundary.
                    if (wx == box.method_35415() || wx == box.method_35418()
                            || wz == box.method_35417() || wz == box.method_35420()) continue;
                    if (!get(x, y, z).method_26215() || undressed(x, y, z)) continue; // only ever into air
                    // The large y offset separates this roll from other h() uses at the same
                    // position, such as loot seeds.
                    float r = h(x, y + 1013, z);
                    if (solid(x, y + 1, z)) {
                        // Webs only in ceiling corners with two air blocks below.
                        if (air(x, y - 1, z) && air(x, y - 2, z) && cornerOf(x, y, z)) {
                            if (r < 0.45f) set(x, y, z, web);
                        } else if (Math.floorMod(x, 6) == 3 && Math.floorMod(z, 6) == 3 && r < 0.70f
                                && air(x - 1, y, z) && air(x + 1, y, z) && air(x, y, z - 1) && air(x, y, z + 1)) {
                            // A hanging lantern where the floor is 5 to 11 blocks below.
                            int d = 1; while (d < 12 && air(x, y - d, z)) d++;
                            if (d >= 5 && d < 12 && solid(x, y - d, z)) lantern(x, y, z, soul, true);
                        }
                        continue;
                    }
                    // Rubble in floor corners under a roof.
                    if (solid(x, y - 1, z) && cornerOf(x, y, z) && r < 0.30f && air(x, y + 1, z) && roofed(x, y, z, 6))
                        set(x, y, z, r < 0.15f ? rubbleA : rubbleB);
                }
    }

    // --- blocks with loot/function ----------------------------------------------------------------------------
    public void chest(int x, int y, int z, class_2350 facing, String loot) {
        if (!in(x, y, z)) return;
        set(x, y, z, class_2246.field_10034.method_9564().method_11657(class_2281.field_10768, facing));
        // The loot seed comes from the position hash, so it repeats for the same site and
        // position. Since h < 1, it stays below Long.MAX_VALUE.
        if (level.method_8321(pos(x, y, z)) instanceof class_2621 ch)
            ch.method_54867(class_5321.method_29179(class_7924.field_50079, HuacasMod.id("chests/" + loot)),
                    (long) (h(x, y, z) * 9.223372E18F));
    }
    public void barrel(int x, int y, int z, String loot) {
        if (!in(x, y, z)) return;
        set(x, y, z, class_2246.field_16328.method_9564().method_11657(class_3708.field_16320, class_2350.field_11036));
        if (level.method_8321(pos(x, y, z)) instanceof class_2621 ch)
            ch.method_54867(class_5321.method_29179(class_7924.field_50079, HuacasMod.id("chests/" + loot)),
                    (long) (h(x, y, z) * 9.223372E18F));
    }
    public void spawner(int x, int y, int z, class_1299<?> type) {
        if (!in(x, y, z)) return;
        set(x, y, z, class_2246.field_10260.method_9564());
        // This draws from the shared rand, so it shifts every later rand-based result on this
        // site, including maze().
        if (level.method_8321(pos(x, y, z)) instanceof class_2636 sp) sp.method_46408(type, rand);
    }
    public void arrowTrap(int x, int y, int z, class_2350 facing) {
        if (!in(x, y, z)) return;
        set(x, y, z, class_2246.field_10200.method_9564().method_11657(class_2315.field_10918, facing));
        if (level.method_8321(pos(x, y, z)) instanceof class_2601 d) d.method_5447(0, new class_1799(class_1802.field_8107, 24));
    }
    /** A dart trap: a dispenser loaded with 16 tipped arrows. */
    public void dartTrap(int x, int y, int z, class_2350 facing) {
        if (!in(x, y, z)) return;
        set(x, y, z, class_2246.field_10200.method_9564().method_11657(class_2315.field_10918, facing));
        if (level.method_8321(pos(x, y, z)) instanceof class_2601 d)
            d.method_5447(0, class_1844.method_57400(class_1802.field_8087, class_1847.field_8982).method_46651(16));
    }
    /** A flood trap: a dispenser loaded with a single item. */
    public void floodTrap(int x, int y, int z, class_2350 facing) {
        if (!in(x, y, z)) return;
        set(x, y, z, class_2246.field_10200.method_9564().method_11657(class_2315.field_10918, facing));
        if (level.method_8321(pos(x, y, z)) instanceof class_2601 d)
            d.method_5447(0, new class_1799(class_1802.field_8705));
    }
    public void plate(int x, int y, int z) { set(x, y, z, class_2246.field_10158.method_9564()); }
    public void suspicious(int x, int y, int z, boolean gravel, String loot) {
        if (!in(x, y, z)) return;
        set(x, y, z, (gravel ? class_2246.field_43227 : class_2246.field_42728).method_9564());
        if (level.method_8321(pos(x, y, z)) instanceof class_8174 b)
            b.method_49216(class_5321.method_29179(class_7924.field_50079, HuacasMod.id("archaeology/" + loot)),
                    (long) (h(x, y, z) * 9.223372E18F));
    }
    /** A block with its facing property set to {@code f}. */
    public void facing(int x, int y, int z, Supplier<? extends class_2248> b, class_2350 f) {
        set(x, y, z, b.get().method_9564().method_11657(class_2383.field_11177, f));
    }
    /** {@code b} stairs facing {@code f}, in the top half (top=true) or bottom half (top=false). */
    public void stairs(int x, int y, int z, class_2248 b, class_2350 f, boolean top) {
        set(x, y, z, b.method_9564().method_11657(class_2510.field_11571, f)
                .method_11657(class_2510.field_11572, top ? class_2760.field_12619 : class_2760.field_12617));
    }
    /** A vertical run of ladder facing {@code f}. */
    public void ladder(int x, int y0, int y1, int z, class_2350 f) {
        for (int y = y0; y <= y1; y++)
            set(x, y, z, class_2246.field_9983.method_9564().method_11657(class_2399.field_11253, f));
    }
    /** A lantern, soul or plain, hanging or standing. */
    public void lantern(int x, int y, int z, boolean soul, boolean hanging) {
        set(x, y, z, (soul ? class_2246.field_22110 : class_2246.field_16541).method_9564()
                .method_11657(class_3749.field_16545, hanging));
    }

    /**
     * Lines the edges of the last {@link #site} pad with light posts, spaced about every 16 blocks, wherever the
     * ground is earth and three blocks of air stand above it.
     */
    public void padLights(boolean adobe) {
        if (pad == null) return;
        int x0 = pad[0] + 2, z0 = pad[1] + 2, x1 = pad[2] - 2, z1 = pad[3] - 2;
        List<int[]> pts = new ArrayList<>();
        int nx = Math.max(1, Math.round((x1 - x0) / 16f));
        int nz = Math.max(1, Math.round((z1 - z0) / 16f));
        // The spacing uses integer division. For example, x0=-20 and x1=20 give nx=round(2.5)=3,
        // with posts at -20, -7, 6 and 20.
        for (int i = 0; i <= nx; i++) { int px = x0 + (x1 - x0) * i / nx; pts.add(new int[]{ px, z0 }); pts.add(new int[]{ px, z1 }); }
        // Starts at 1 and stops before nz so the corners, already placed by the x loop, aren't
        // repeated.
        for (int i = 1; i < nz; i++) { int pz = z0 + (z1 - z0) * i / nz; pts.add(new int[]{ x0, pz }); pts.add(new int[]{ x1, pz }); }
        // Points on the centre axes are moved aside to either side at ±3, keeping the middle clear.
        List<int[]> flanked = new ArrayList<>();
        // The axes here are site x=0 and z=0, not the pad's midpoint. Points within 2 of an axis
        // are replaced by a pair at -3 and 3.
        for (int[] p : pts)
            if (Math.abs(p[0]) <= 2 && (p[1] == z0 || p[1] == z1)) { flanked.add(new int[]{ -3, p[1] }); flanked.add(new int[]{ 3, p[1] }); }
            else if (Math.abs(p[1]) <= 2 && (p[0] == x0 || p[0] == x1)) { flanked.add(new int[]{ p[0], -3 }); flanked.add(new int[]{ p[0], 3 }); }
            else flanked.add(p);
        for (int[] p : flanked) {
            int x = p[0], z = p[1];
            // Only y=1 is checked against the box. get() reads air elsewhere outside it.
            if (!in(x, 1, z)) continue;
            class_2680 ground = get(x, 0, z);
            boolean earthy = ground.method_26164(class_3481.field_15466) || ground.method_26164(class_3481.field_29822)
                    || ground.method_27852(class_2246.field_10219) || ground.method_26164(class_3481.field_25806)
                    || ground.method_27852(class_2246.field_10491);
            if (earthy && get(x, 1, z).method_26215() && get(x, 2, z).method_26215() && get(x, 3, z).method_26215()) {
                if (adobe) lanternPost(x, 1, z);
                else { set(x, 1, z, class_2246.field_10625.method_9564()); lantern(x, 2, z, false, false); }
            }
        }
    }

    /** A brazier: a campfire on a base block. */
    public void brazier(int x, int y, int z) {
        set(x, y, z, class_2246.field_37567.method_9564());
        set(x, y + 1, z, class_2246.field_17350.method_9564()
                .method_11657(class_3922.field_17353, Boolean.FALSE)
                .method_11657(class_3922.field_17352, Boolean.TRUE));
    }

    /** A standing lantern on a base block. */
    public void lanternPost(int x, int y, int z) {
        set(x, y, z, class_2246.field_37567.method_9564());
        lantern(x, y + 1, z, false, false);
    }

    /** A wall torch facing {@code f}. */
    public void torch(int x, int y, int z, class_2350 f) {
        set(x, y, z, class_2246.field_10099.method_9564().method_11657(class_2555.field_11731, f));
    }

    // --- shrine apparatus ---------------------------------------------------------------------------------------
    /** A vertical lanzón stele ({@code height} blocks tall) of {@code b}, starting at (x,y,z): part 0 at the bottom,
     *  2 at the top, 1 between. */
    public void stele(Supplier<? extends class_2248> b, int x, int y, int z, int height) {
        for (int i = 0; i < height; i++) {
            // Height 1 gives only part 0, and height 2 gives parts 0 and 2.
            int part = i == 0 ? 0 : i == height - 1 ? 2 : 1;
            set(x, y + i, z, b.get().method_9564().method_11657(LanzonBlock.PART, part));
        }
    }

    // --- gateway -----------------------------------------------------------------------------------------------
    /**
     * Doorway cut {@code depth} blocks deep: three wide, narrowing to one on its top row, with an optional lintel
     * above it.
     */
    public void trapezoidDoor(int cx, int y, int cz, boolean alongX, int height, int depth, M lintel) {
        for (int d = 0; d < depth; d++) {
            for (int k = 0; k < height; k++) {
                // For example, height 3 gives two rows 3 wide and a top row 1 wide. Depth always
                // runs toward +z (alongX) or +x.
                int half = k < height - 1 ? 1 : 0; // doorway is wide ({cx-1..cx+1}) everywhere but its very top
                for (int w = -half; w <= half; w++) {
                    if (alongX) set(cx + w, y + k, cz + d, class_2246.field_10124.method_9564());
                    else set(cx + d, y + k, cz + w, class_2246.field_10124.method_9564());
                }
                if (lintel != null) { // capstone over the gap
                    if (alongX) set(cx, y + height, cz + d, lintel);
                    else set(cx + d, y + height, cz, lintel);
                }
            }
        }
    }

    // --- spawns ---------------------------------------------------------------
    /** Spawns a named guardian at the offset, unless one with the same name is already within 6 blocks. */
    public void guardian(int x, int y, int z, class_1299<? extends class_1308> type, String nameKey,
                         double maxHealth, class_1799 hand, class_1799 head) {
        if (!in(x, y, z)) return;
        class_1308 mob = type.method_5883(level.method_8410(), class_3730.field_16474);
        if (mob == null) return;
        class_2338 p = pos(x, y, z);
        if (!level.method_8390(class_1308.class, new class_238(p).method_1014(6.0),
                m -> m.method_5797() != null && m.method_5797().equals(class_2561.method_43471("entity.huacas.guardian." + nameKey))).isEmpty()) {
            // A guardian with this name already stands within 6 blocks. The mob created above is
            // not added to the level.
            mob.method_31472();
            return;
        }
        // The yaw comes from the position hash, so a respawn at the same spot faces the same way.
        float yaw = h(x, y, z) * 360f;
        mob.method_5808(p.method_10263() + 0.5, p.method_10264(), p.method_10260() + 0.5, yaw, 0);
        mob.method_5943(level, level.method_8404(p), class_3730.field_16474, null);
        class_1324 hp = mob.method_5996(class_5134.field_23716);
        if (hp != null) hp.method_6192(maxHealth);
        mob.method_6033((float) maxHealth);
        mob.method_5665(class_2561.method_43471("entity.huacas.guardian." + nameKey));
        mob.method_5880(true);
        mob.method_5971();
        if (!hand.method_7960()) { mob.method_5673(class_1304.field_6173, hand); mob.method_5946(class_1304.field_6173, 0.25F); }
        if (!head.method_7960()) { mob.method_5673(class_1304.field_6169, head); mob.method_5946(class_1304.field_6169, 0.1F); }
        level.method_30771(mob);
    }

    /** Spawns a boss at the offset, unless one of the same type is already within 8 blocks. */
    public void boss(int x, int y, int z, class_1299<? extends class_1308> type, float yaw) {
        if (!in(x, y, z)) return;
        class_2338 p = pos(x, y, z);
        // Unlike guardian(), the duplicate check runs before any mob is created.
        if (!level.method_8390(class_1308.class, new class_238(p).method_1014(8.0), m -> m.method_5864() == type).isEmpty())
            return;
        class_1308 mob = type.method_5883(level.method_8410(), class_3730.field_16474);
        if (mob == null) return;
        mob.method_5808(p.method_10263() + 0.5, p.method_10264(), p.method_10260() + 0.5, yaw, 0);
        mob.method_5847(yaw);
        mob.method_5636(yaw);
        mob.method_5943(level, level.method_8404(p), class_3730.field_16474, null);
        mob.method_5971();
        level.method_30771(mob);
    }

    // ---- mazes & maze rooms -------------------------------------------------------------------------------
    /**
     * A recursive-backtracker maze over a chamber grid: {@code cw x ch} chambers, with wall cells between them.
     * Returns {@code open[x][y]} over the fine grid ({@code (2*cw+1) x (2*ch+1)}), where chamber {@code (cx,cy)} sits
     * at {@code (2cx+1, 2cy+1)}, the wall between two adjacent chambers at the midpoint, and pillars (even,even) are
     * always solid. Seeded from the site.
     */
    public boolean[][] maze(int cw, int ch) {
        int W = 2 * cw + 1, H = 2 * ch + 1;
        boolean[][] open = new boolean[W][H];
        boolean[][] seen = new boolean[cw][ch];
        // Each chamber is pushed at most once, because it is marked seen before the push, and each
        // push takes two ints. cw*ch*2 slots therefore always suffice.
        int[] stack = new int[cw * ch * 2]; int sp = 0;
        stack[sp++] = 0; stack[sp++] = 0;
        // Generation starts at chamber (0,0), so cw and ch must both be at least 1.
        seen[0][0] = true; open[1][1] = true;
        int[][] dirs = { {1,0},{-1,0},{0,1},{0,-1} };
        while (sp > 0) {
            int cx = stack[sp - 2], cy = stack[sp - 1];
            // candidates
            int[] cand = new int[4]; int n = 0;
            for (int i = 0; i < 4; i++) {
                int nx = cx + dirs[i][0], ny = cy + dirs[i][1];
                if (nx >= 0 && ny >= 0 && nx < cw && ny < ch && !seen[nx][ny]) cand[n++] = i;
            }
            if (n == 0) { sp -= 2; continue; }
            // The maze draws from the same rand as spawner(), so any rand-consuming call made
            // earlier on this site changes the maze layout. The maze is reproducible only if those
            // calls happen in the same order.
            int d = cand[rand.method_43048(n)];
            int nx = cx + dirs[d][0], ny = cy + dirs[d][1];
            seen[nx][ny] = true;
            open[2 * cx + 1 + dirs[d][0]][2 * cy + 1 + dirs[d][1]] = true; // knock out the wall
            open[2 * nx + 1][2 * ny + 1] = true;                            // open the chamber
            stack[sp++] = nx; stack[sp++] = ny;
        }
        // A few braid passes (opening random wall cells) add loops so it isn't a single tree.
        for (int i = 0; i < (cw * ch) / 6; i++) {
            int ux = 1 + rand.method_43048(W - 2), uy = 1 + rand.method_43048(H - 2);
            // An odd sum means exactly one coordinate is even, which is a wall between two
            // chambers. Pillars (even, even) and chambers (odd, odd) are left alone. Attempts that
            // land on an open cell or an odd-sum miss add nothing, so there are fewer loops than
            // attempts. For example, 5x4 chambers give 20/6 = 3 attempts.
            if ((ux + uy) % 2 == 1) open[ux][uy] = true; // only between chambers, never on a pillar
        }
        return open;
    }

    /** Open-neighbour count of a fine-grid cell. */
    public static int degree(boolean[][] g, int ux, int uy) {
        // Reads all four neighbours without bounds checks, so ux and uy must be interior cells,
        // from 1 to size-2.
        int n = 0; if (g[ux + 1][uy]) n++; if (g[ux - 1][uy]) n++; if (g[ux][uy + 1]) n++; if (g[ux][uy - 1]) n++; return n;
    }

}
