/*
 * Builds the ground and the structures of a planned city, all in city-relative coordinates. A
 * lazily built Plan fixes ground heights on a grid: it starts from hand-set core heights and
 * spreads outward breadth-first. terrain() then blends the plan with raw heights from
 * MachuPicchuTerrain. A lazily built blueprint writes blocks into palette-indexed 16×16×16
 * sections and records features in a list, and build() runs the district methods in a fixed order
 * so later writes overwrite earlier ones. place() copies the blocks that fall inside a Site's box,
 * then the features there, while designed() and built() let other code test a cell against the
 * plan or the blueprint.
 */
package com.leo.huacas.world.dungeons;

import com.leo.huacas.block.ModBlocks;
import com.leo.huacas.entity.ModEntities;
import com.leo.huacas.world.Site;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2397;
import net.minecraft.class_2510;
import net.minecraft.class_2680;
import net.minecraft.class_3749;

/**
 * Machu Picchu 城的规划：规划区的地面高程，以及按区块缓存的建筑蓝图。
 */
public final class MachuPicchuCity {
    private MachuPicchuCity() {}

    // --- 规划区范围（城内坐标）-------------------------------------------------
    static final int GX0 = -112;
    static final int GX1 = 112;
    static final int GZ0 = -132;
    static final int GZ1 = 224;
    /**
     * The grid spans x -112..112 and z -132..224 inclusive, so GW is 225 columns and GH is 357
     * rows.
     */
    static final int GW = GX1 - GX0 + 1;
    static final int GH = GZ1 - GZ0 + 1;
    /**
     * Marks a cell with no core height; it is also stored in the short arrays, so it must fit a
     * short.
     */
    static final int NONE = Short.MIN_VALUE;
    static final int STEP = 3;
    /** 梯田步高。 */
    static final int FARM_STEP = 2;
    /** 规划区向外影响地形的最大距离。 */
    static final int FAR = 40;
    // 东北高地：圆心与半径。
    static final double HPX = 121, HPZ = -188, HPR = 95;

    // --- 高度底图 --------------------------------------------------------------
    static final class Plan {
        /**
         * All four arrays are row-major over the grid and indexed through idx; makePlan fills them
         * once and the shown code only reads them afterwards.
         */
        final short[] g = new short[GW * GH];    // 规划格的地面高
        final byte[] kind = new byte[GW * GH];   // 0 未规划 1 核心 2 梯田/外缘
        final short[] nearH = new short[GW * GH]; // 最近核心格的规划高
        final byte[] nearD = new byte[GW * GH];  // 到最近核心格的距离（0..FAR）

        /**
         * Returns -1 outside the grid; for example (GX0, GZ0) gives 0 and (0, 0) gives 132 * 225 +
         * 112 = 29812.
         */
        int idx(int x, int z) {
            return x >= GX0 && x <= GX1 && z >= GZ0 && z <= GZ1 ? (z - GZ0) * GW + (x - GX0) : -1;
        }
    }

    /**
     * Volatile, so a thread that reads a non-null plan also sees the arrays that were filled
     * before it was assigned.
     */
    private static volatile Plan plan;

    /**
     * Double-checked locking: the unlocked read covers the common case, and the re-check inside
     * the lock stops two threads from both running makePlan.
     */
    static Plan plan() {
        Plan p = plan;
        if (p == null) synchronized (MachuPicchuCity.class) { if ((p = plan) == null) plan = p = makePlan(); }
        return p;
    }

    /** 核心区的规划高程（NONE 表示不属于核心区）。 */
    private static int core(int x, int z) {
        // Checks run in order and the first match wins: the raised block at x -39..-23, z
        // 175..191, then the terraces, then the band at z -88..-75, and last the main terrace.
        if (x >= -39 && x <= -23 && z >= 175 && z <= 191) return 22;
        // 梯田 z[64..70]：每 10 格一阶，阶间留 1 格。
        if (z >= 64 && z <= 70 && x >= 16 && x <= 64 && (x - 16) % 10 <= 8) {
            // (x - 16) / 10 picks the step, so x 16..24 is step 0 at -6 and x 56..64 is step 4 at
            // -21; columns with remainder 9 (x 25, 35, 45, 55) fail the test and reach NONE,
            // because z above 58 is outside every later range.
            return new int[]{-6, -6, -9, -15, -21}[(x - 16) / 10];
        }
        // In this band only x -16..20 is core, at -3; the band lies below z -74, so the
        // main-terrace test never sees it.
        if (z >= -88 && z <= -75) return x < -16 || x > 20 ? NONE : -3;
        if (z < -74 || z > 58 || x < -46 || x > 44) return NONE;
        // 主台地 z[-74..58] x[-46..44]，自西向东分段定高。
        int h;
        // Ramp for x -18..-13 below z 31: -1 + 2 * ((-13 - x) / 2) gives -1 at x -13 and -14, 1 at
        // -15 and -16, and 3 at -17 and -18.
        if (x <= -43) h = x <= -45 ? -1 : 2;
        else if (x <= -19) h = z >= 44 ? 8 : 5;
        else if (x <= -13) h = z >= 44 ? 5 : z >= 31 ? 3 : -1 + 2 * ((-13 - x) / 2);
        else if (x <= 12) h = z >= 31 ? 1 : x <= -1 ? -3 : -5;
        else if (x <= 36) h = x >= 15 && x <= 35 && z >= -5 && z <= 8 ? -5 : -3;
        else h = -6;
        // 以 (-30,-54) 为中心的阶梯形山丘，向中心逐级升高。
        int dist = Math.max(Math.abs(x + 30), Math.abs(z + 54));
        // Chebyshev rings rise by 2 every two rings inward, capped at 17: rings 14 and 13 give 7,
        // ring 12 gives 9, and every ring within 4 of the centre gives 5 + 2 * 6 = 17. max keeps a
        // terrace height that is already higher.
        if (dist <= 14) h = Math.max(h, 5 + 2 * Math.min(6, (16 - dist) / 2));
        return h;
    }

    /**
     * Three passes: core heights from core(), then a multi-source breadth-first spread giving
     * every other cell its distance to the nearest core cell and that cell's height, then outer
     * cells that either follow rounded raw terrain or stay unplanned.
     */
    private static Plan makePlan() {
        Plan p = new Plan();
        int n = GW * GH;
        // Core cells start at distance 0 and all others at Integer.MAX_VALUE until the spread
        // reaches them.
        int[] dist = new int[n];
        ArrayDeque<Integer> q = new ArrayDeque<>();
        for (int z = GZ0; z <= GZ1; z++)
            for (int x = GX0; x <= GX1; x++) {
                int i = p.idx(x, z);
                int c = core(x, z);
                p.g[i] = (short) c;
                dist[i] = c == NONE ? Integer.MAX_VALUE : 0;
                p.nearH[i] = (short) c;
                // Every core cell seeds the queue, so the spread grows from all cores at once.
                if (c != NONE) { p.kind[i] = 1; q.add(i); }
            }
        // 从核心格向外做广度优先扩散，记录距离和最近核心高。
        while (!q.isEmpty()) {
            int i = q.poll();
            // These x and z are 0-based grid column and row, not city coordinates.
            int x = i % GW;
            int z = i / GW;
            // Cells already at FAR do not expand, so the spread stops 40 steps out and cells
            // beyond it keep Integer.MAX_VALUE.
            if (dist[i] >= FAR) continue;
            for (int dz = -1; dz <= 1; dz++)
                for (int dx = -1; dx <= 1; dx++) {
                    int nx = x + dx;
                    int nz = z + dz;
                    // Neighbours off the grid are skipped, so the spread never wraps from the end
                    // of one row into the next.
                    if (nx < 0 || nz < 0 || nx >= GW || nz >= GH) continue;
                    int j = nz * GW + nx;
                    // All eight neighbours cost 1, so dist becomes the Chebyshev distance to the
                    // nearest core. The queue runs in order, so the first wave to reach a cell
                    // sets its nearH, and a later wave at equal distance does not replace it.
                    if (dist[j] > dist[i] + 1) {
                        dist[j] = dist[i] + 1;
                        p.nearH[j] = p.nearH[i];
                        q.add(j);
                    }
                }
        }
        for (int z = GZ0; z <= GZ1; z++)
            for (int x = GX0; x <= GX1; x++) {
                int i = p.idx(x, z);
                // Unreached cells are clamped to FAR, which fits in nearD's byte.
                int d = Math.min(dist[i], FAR);
                p.nearD[i] = (byte) d;
                if (p.kind[i] != 0) continue;
                double dem = MachuPicchuTerrain.height(x, z);
                // Farmland is the band x -66..76, z 59..198 wherever raw terrain is at least -52;
                // those cells are planned at any distance from a core.
                boolean farms = x >= -66 && x <= 76 && z >= 59 && z <= 198 && dem >= -52;
                // The planning radius is 14 below z -88, 24 west and 38 east of x 0 up to z 58,
                // and 0 beyond. Outer cells are at least 1 from a core, so every non-farm cell
                // past z 58 stays unplanned.
                int lim = z < -88 ? 14 : z <= 58 ? x < 0 ? 24 : 38 : 0;
                if (!farms && d > lim) continue;
                // 原始地形按梯田步高取整，并不低于从核心向外的坡。
                int t = FARM_STEP * (int) Math.floor(dem / FARM_STEP);
                // Example: nearH 5, d 3 and raw height -4.7 give t = 2 * floor(-2.35) = -6, while
                // the slope floor is 5 - 3 * 2 = -1, so the cell gets -1. The slope drops 3 for
                // every two steps out.
                if (d < FAR) t = Math.max(t, p.nearH[i] - 3 * ((d + 1) / 2));
                p.kind[i] = 2;
                p.g[i] = (short) t;
            }
        return p;
    }

    /** 该格是否有规划高程。 */
    public static boolean designed(int x, int z) {
        // Reads only the plan, not the blueprint; points off the grid are never designed.
        Plan p = plan();
        int i = p.idx(x, z);
        return i >= 0 && p.kind[i] != 0;
    }

    /**
     * 地面高程。规划格直接取规划高；其余取原始地形，
     * 靠近规划区时不低于由规划高向外落下的坡。
     */
    public static double terrain(int x, int z) {
        // Planned cells return their plan height as is. Other points take raw terrain, the
        // highland lift and distance-weighted detail, and are then held above a slope that falls
        // away from the nearest core.
        Plan p = plan();
        int i = p.idx(x, z);
        if (i >= 0 && p.kind[i] != 0) return p.g[i];
        // Points off the grid get d = FAR. That keeps the last clamp, the only step that indexes
        // nearH with i, from running when i is -1.
        int d = i >= 0 ? p.nearD[i] : FAR;
        double h = MachuPicchuTerrain.height(x, z);
        // 东北高地内向圆心压缩采样，抬高外缘。
        double ex = x - HPX, ez = z - HPZ, r = Math.hypot(ex, ez);
        if (r < HPR) {
            // k runs from 0.5 at the centre to 1 at the rim, so inner points sample raw height
            // nearer the centre. At r = 47.5, k is about 0.68 and the sample is taken about 32
            // from the centre; max means the lift can only raise h.
            double k = 0.5 + 0.5 * Math.pow(r / HPR, 1.5);
            h = Math.max(h, MachuPicchuTerrain.height(HPX + ex * k, HPZ + ez * k));
        }
        // 离规划区超过 10 格后逐渐叠加细节起伏。
        if (d > 10) h += detail(x, z) * Math.min(1.0, (d - 10) / 30.0);
        // The floor starts 2 below the core height and falls 1.5 per step: with nearH 5 and d 10,
        // h is held at or above -12.
        if (d < FAR) h = Math.max(h, p.nearH[i] - 1.5 * d - 2.0);
        return h;
    }

    /** 坐标哈希，返回 [0,1) 的伪随机数。 */
    static float hf(int x, int y, int z) {
        // Each coordinate gets its own odd multiplier, and the high bits are folded down twice, so
        // neighbouring cells get unrelated values; a given (x, y, z) always yields the same value.
        long v = ((long) x * 73856093L) ^ ((long) y * 19349663L) ^ ((long) z * 83492791L);
        v ^= v >>> 13;
        v *= -7046029254386353131L;
        v ^= v >>> 29;
        // Takes the 20 bits above bit 20 and divides by 2^20, giving multiples of 2^-20 from 0 up
        // to just below 1.
        return (float) ((v >>> 20) & 0xfffffL) / 1048576.0f;
    }

    private static double vn(double x, double z) {
        // Value noise: the lattice values are hf with y fixed at 7, blended across the four
        // corners of the unit cell that holds (x, z).
        int xi = (int) Math.floor(x);
        int zi = (int) Math.floor(z);
        double tx = x - xi;
        double tz = z - zi;
        // Smoothstep weights t²(3 - 2t) flatten the blend at each lattice line, so no creases
        // show; as a weighted mean of hf values, the result stays in [0, 1).
        tx = tx * tx * (3 - 2 * tx);
        tz = tz * tz * (3 - 2 * tz);
        return (hf(xi, 7, zi) * (1 - tx) + hf(xi + 1, 7, zi) * tx) * (1 - tz)
                + (hf(xi, 7, zi + 1) * (1 - tx) + hf(xi + 1, 7, zi + 1) * tx) * tz;
    }

    /** 陡坡上叠加的起伏；平坡返回 0。 */
    private static double detail(int x, int z) {
        // Central differences over 8 blocks give the raw terrain's slope per block along x and
        // along z.
        double gx = (MachuPicchuTerrain.height(x + 4, z) - MachuPicchuTerrain.height(x - 4, z)) / 8.0;
        double gz = (MachuPicchuTerrain.height(x, z + 4) - MachuPicchuTerrain.height(x, z - 4)) / 8.0;
        // Slopes of 0.35 or less give no detail, and detail reaches full strength at 1.25; a slope
        // of 0.8 gives (0.8 - 0.35) / 0.9 = 0.5.
        double steep = Math.min(1.0, (Math.hypot(gx, gz) - 0.35) / 0.9);
        if (steep <= 0) return 0;
        // Folding the noise around 0.5 gives 1 on its mid-value lines and 0 at its extremes, which
        // shapes ridges.
        double ridge = 1.0 - Math.abs(2.0 * vn(x / 34.0, z / 34.0) - 1.0);
        // The ridge term spans -4.4..3.6 and the two finer octaves ±2 and ±1, all scaled by steep.
        return steep * (8.0 * (ridge - 0.55)
                + 4.0 * (vn(x / 15.0, z / 15.0) - 0.5)
                + 2.0 * (vn(x / 6.0, z / 6.0) - 0.5));
    }

    /**
     * 崖面方块：按噪声色带混合几种石料，每 9 格高度有一道层纹。
     */
    public static class_2680 cliff(int x, int y, int z) {
        // Two noise scales blended 65/35 choose the band, so the bands vary over both short and
        // long distances.
        double band = vn(x / 3.5 + 40, z / 3.5 - 17) * 0.65 + vn(x / 11.0, z / 11.0 + 9) * 0.35;
        float f = hf(x, y, z);
        // Layer lines fall where y plus a wandering 0..10 offset is a multiple of 9, and 70% of
        // those cells take the layer block. Java's % also gives 0 for negative multiples, so the
        // lines continue below y 0.
        if ((y + (int) (vn(x / 19.0, z / 19.0) * 11)) % 9 == 0 && f < 0.70f) return Site.s(class_2246.field_28681);
        if (band < 0.36) return f < 0.78f ? Site.s(class_2246.field_27165) : Site.s(class_2246.field_28888);
        if (band < 0.70) return f < 0.66f ? Site.s(class_2246.field_10340) : Site.s(class_2246.field_10115);
        return f < 0.60f ? Site.s(class_2246.field_10115) : f < 0.90f ? Site.s(class_2246.field_10340) : Site.s(class_2246.field_10445);
    }

    /**
     * A deferred placement. In place(), kind selects 0 chest, 1 barrel, 2 spawner, 3 boss, 4
     * guardian or 5 arrow trap, and arg holds whatever that branch casts it to.
     */
    private record Feat(int kind, int x, int y, int z, class_2350 dir, Object arg) {}

    /**
     * Blueprint of every written block and feature in city coordinates; build() fills it once,
     * after which place() and built() read it.
     */
    static final class Bp {
        final Plan p = MachuPicchuCity.plan();
        /**
         * Sparse sections keyed by key(); each short is 0 if the cell was never written, otherwise
         * a palette index plus one.
         */
        final Map<Long, short[]> sec = new HashMap<>();
        final List<class_2680> pal = new ArrayList<>();
        /**
         * Identity-keyed, so only the very same state object reuses an id; equal but distinct
         * objects each get their own palette entry.
         */
        final Map<class_2680, Integer> ids = new IdentityHashMap<>();
        final List<Feat> feats = new ArrayList<>();

        final class_2680 AIR = Site.s(class_2246.field_10124);
        final class_2680 IS = Site.s(ModBlocks.INCA_STONE);
        final class_2680 AS = Site.s(ModBlocks.INCA_ASHLAR);

        /**
         * Material pickers depend only on position, so a wall gets the same mix on every build.
         * rustic is 52% INCA_STONE, 28% INCA_ASHLAR, and 11% and 9% of two other blocks.
         */
        final Site.M rustic = (x, y, z) -> { float v = hf(x, y, z);
            return v < 0.52f ? IS : v < 0.80f ? AS : v < 0.91f ? Site.s(class_2246.field_10115) : Site.s(class_2246.field_10445); };
        final Site.M fine = (x, y, z) -> AS;
        final Site.M mega = (x, y, z) -> hf(x, y, z) < 0.80f ? IS : Site.s(class_2246.field_10340);
        final Site.M pave = (x, y, z) -> { float v = hf(x, y, z);
            return v < 0.45f ? IS : v < 0.80f ? Site.s(class_2246.field_10445) : Site.s(class_2246.field_10115); };
        final Site.M granite = (x, y, z) -> { float v = hf(x, y, z);
            return v < 0.50f ? Site.s(class_2246.field_10340) : v < 0.82f ? Site.s(class_2246.field_10115) : Site.s(class_2246.field_10508); };

        /**
         * Packs three values of 20 bits each. Masking keeps the low bits of negative values, so
         * any values within ±2^19 get distinct keys; walk reuses this with y 0 and block x and z.
         */
        static long key(int cx, int cy, int cz) {
            return ((long) (cx & 0xFFFFF) << 40) | ((long) (cy & 0xFFFFF) << 20) | (cz & 0xFFFFF);
        }

        /**
         * Creates an empty section on first write. The index is y-major: (y & 15) * 256 + (z & 15)
         * * 16 + (x & 15).
         */
        void set(int x, int y, int z, class_2680 st) {
            Integer id = ids.get(st);
            // A new state is appended and takes the palette size as its id, so the first gets 1
            // and 0 stays free to mean empty.
            if (id == null) { pal.add(st); ids.put(st, id = pal.size()); }
            sec.computeIfAbsent(key(x >> 4, y >> 4, z >> 4), k -> new short[4096])
                    [((y & 15) << 8) | ((z & 15) << 4) | (x & 15)] = (short) (int) id;
        }

        void set(int x, int y, int z, Site.M m) { set(x, y, z, m.at(x, y, z)); }

        /**
         * Inclusive box whose corners may come in either order; each cell samples m at its own
         * position.
         */
        void fill(int x0, int y0, int z0, int x1, int y1, int z1, Site.M m) {
            for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
                for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++)
                    for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++)
                        set(x, y, z, m.at(x, y, z));
        }

        void fill(int x0, int y0, int z0, int x1, int y1, int z1, class_2680 st) {
            fill(x0, y0, z0, x1, y1, z1, (x, y, z) -> st);
        }

        /**
         * Air is stored as a palette entry, so cleared cells count as built and are copied out by
         * place() like any other block.
         */
        void air(int x0, int y0, int z0, int x1, int y1, int z1) { fill(x0, y0, z0, x1, y1, z1, AIR); }

        /**
         * Rounded plan-based ground height. It ignores walk, so structures placed with g sit on
         * the ground even where a path was laid.
         */
        int g(int x, int z) { return (int) Math.round(terrain(x, z)); }

        void stair(int x, int y, int z, class_2350 up) {
            set(x, y, z, ModBlocks.INCA_ASHLAR_STAIRS.get().method_9564()
                    .method_11657(class_2510.field_11571, up));
        }

        void niche(int x, int y, int z, class_2350 f) {
            set(x, y, z, ModBlocks.INCA_NICHE.get().method_9564()
                    .method_11657(class_2383.field_11177, f));
        }

        void lantern(int x, int y, int z, boolean hanging) {
            set(x, y, z, class_2246.field_16541.method_9564()
                    .method_11657(class_3749.field_16545, hanging));
        }

        /**
         * Only records the feature; nothing is placed until place() runs.
         */
        void feat(int kind, int x, int y, int z, class_2350 d, Object arg) {
            feats.add(new Feat(kind, x, y, z, d, arg));
        }

        // --- 路面高度：已铺的路覆盖地形高 ------------------------------------------

        final Map<Long, Integer> walk = new HashMap<>(); static final int BARE = 0, PAVED = 1, TOWN = 2;

        /**
         * Walkway level where a path has already been laid, otherwise the rounded ground height.
         */
        int top(int x, int z) { Integer w = walk.get(key(x, 0, z)); return w != null ? w : g(x, z); }

        /**
         * 沿一条线铺一条每步最多升降一格的路，升降处放台阶。mode：PAVED 全程铺石、
         * TOWN 只在 |x|>12 或 z<-74/z>30 处铺、BARE 只在路面与地面不齐处铺。
         */
        void path(int x, int z, class_2350 d, int len, int w, int mode) {
            // sx, sz is the step along d, and rx, rz is that step turned a quarter turn, so the
            // strip of width w extends to one side of the start line rather than being centred on
            // it.
            int sx = d.method_10148(), sz = d.method_10165(), rx = -sz, rz = sx;
            // Starting from top() lets a new path join an earlier one at the same level.
            int cur = top(x, z);
            // Lays len + 1 rows, from k 0 to k len.
            for (int k = 0; k <= len; k++) {
                int cx = x + sx * k, cz = z + sz * k;
                int gt = top(cx, cz);
                int by = cur;
                class_2350 up = null;
                // The centre line sets the level for the whole row. Going up raises cur first and
                // puts a stair facing d at the new level; going down puts a stair facing back at
                // the old level, then lowers cur. Example: cur 5 with ground 7 ahead gives a stair
                // at 6, then another at 7 on the next step.
                if (k > 0 && gt > cur) { up = d; by = ++cur; }
                else if (k > 0 && gt < cur) { up = d.method_10153(); cur--; }
                for (int j = 0; j < w; j++) {
                    int px = cx + rx * j, pz = cz + rz * j;
                    int pg = top(px, pz);
                    boolean paved = mode == PAVED
                            || mode == TOWN && (Math.abs(px) > 12 || pz < -74 || pz > 30);
                    // Fills from the column's own ground up to just below the walkway, so a
                    // walkway crossing a dip stands on a rustic wall.
                    for (int y = pg + 1; y < by; y++) set(px, y, pz, rustic);
                    if (up != null) stair(px, by, pz, up);
                    else if (paved || pg != by) set(px, by, pz, pave);
                    // Clears from above the walkway up to the higher of the column's ground and
                    // three blocks of headroom, cutting through any bank.
                    for (int y = by + 1; y <= Math.max(pg, by + 3); y++) set(px, y, pz, AIR);
                    // Later path and top calls see this column at the walkway level.
                    walk.put(key(px, 0, pz), by);
                }
            }
        }

        // --- 住宅 -----------------------------------------------------------------

        /** 矩形石屋：山墙顶、壁龛、可选草顶，室内摆设按 seed 选择。 */
        void house(int x0, int z0, int x1, int z1, class_2350 opening, boolean open,
                   boolean thatch, int seed, Site.M wall) {
            // The whole floor sits at the ground height of corner (x0, z0), so on a slope the
            // other corners may end up buried or raised.
            int y = g(x0, z0);
            // The ridge runs along the longer side, along x on a tie. w is the width across the
            // ridge and sets the gable and roof profile.
            boolean ridgeX = x1 - x0 >= z1 - z0;
            int w = ridgeX ? z1 - z0 + 1 : x1 - x0 + 1;
            for (int x = x0; x <= x1; x++)
                for (int z = z0; z <= z1; z++) {
                    boolean edge = x == x0 || x == x1 || z == z0 || z == z1;
                    boolean corner = (x == x0 || x == x1) && (z == z0 || z == z1);
                    set(x, y, z, edge ? wall.at(x, y, z)
                            : hf(x, 3, z) < 0.30f ? Site.s(class_2246.field_10253) : Site.s(class_2246.field_37556));
                    if (edge) {
                        // The opening picks the front wall: z0 for field_11043, z1 for
                        // field_11035, x0 for field_11039, and x1 for any other direction.
                        boolean front = opening == class_2350.field_11043 ? z == z0
                                : opening == class_2350.field_11035 ? z == z1
                                : opening == class_2350.field_11039 ? x == x0 : x == x1;
                        // An open house leaves out its whole front wall above the floor and keeps
                        // only the corner posts.
                        if (open && front && !corner) continue;
                        for (int k = 1; k <= 3; k++) set(x, y + k, z, wall);
                        // j is the position across the width. The two gable walls climb min(j, w -
                        // 1 - j) above y + 3, so w 7 gives 0, 1, 2, 3, 2, 1, 0.
                        int j = ridgeX ? z - z0 : x - x0;
                        if (ridgeX ? (x == x0 || x == x1) : (z == z0 || z == z1))
                            for (int k = 1; k <= Math.min(j, w - 1 - j); k++) set(x, y + 3 + k, z, wall);
                    }
                }
            int mx = (x0 + x1) / 2, mz = (z0 + z1) / 2;
            int px = opening == class_2350.field_11039 ? x0 : opening == class_2350.field_11034 ? x1 : mx;
            int pz = opening == class_2350.field_11043 ? z0 : opening == class_2350.field_11035 ? z1 : mz;
            // A closed house gets a two-high doorway at the middle of the front wall, cut through
            // the wall above, with an INCA_ASHLAR block on top.
            if (!open) {
                set(px, y + 1, pz, AIR);
                set(px, y + 2, pz, AIR);
                set(px, y + 3, pz, AS); // 门梁
            }
            // 后墙上的壁龛
            int bx = opening == class_2350.field_11039 ? x1 : opening == class_2350.field_11034 ? x0 : 0;
            int bz = opening == class_2350.field_11043 ? z1 : opening == class_2350.field_11035 ? z0 : 0;
            // Niches go on the wall opposite the opening, every second cell starting two in from
            // each end, facing the opening; whichever of bx and bz is not used stays 0.
            if (opening.method_10166() == class_2350.class_2351.field_11051) {
                for (int x = x0 + 2; x <= x1 - 2; x += 2)
                    niche(x, y + 2, bz, opening);
            } else {
                for (int z = z0 + 2; z <= z1 - 2; z += 2) niche(bx, y + 2, z, opening);
            }
            // Clears the first gable course at the middle of each end wall. With w of 5 or more
            // the gable there is at least two high, so a block stays above the hole; at w 3 the
            // hole would remove the peak.
            if (w >= 5) {
                if (ridgeX) { set(x0, y + 4, mz, AIR); set(x1, y + 4, mz, AIR); }
                else { set(mx, y + 4, z0, AIR); set(mx, y + 4, z1, AIR); }
            }
            if (thatch) {
                class_2680 hay = Site.s(class_2246.field_10359);
                for (int j = -1; j <= w; j++) {
                    // One above the gable line, with j running from -1 to w, so the roof overhangs
                    // one cell at each eave and past each end wall. With w 5, ry is 3, 4, 5, 6, 5,
                    // 4, 3 above y.
                    int ry = y + 4 + Math.min(j, w - 1 - j);
                    if (ridgeX) for (int x = x0 - 1; x <= x1 + 1; x++) set(x, ry, z0 + j, hay);
                    else for (int z = z0 - 1; z <= z1 + 1; z++) set(x0 + j, ry, z, hay);
                }
            }
            // 室内摆设放在远离门的一角（y+1 为地面上一格）
            int ix = opening == class_2350.field_11039 ? x1 - 1 : x0 + 1;
            int iz = opening == class_2350.field_11043 ? z1 - 1 : z0 + 1;
            // ix is one in from x1 for field_11039 and from x0 otherwise; iz is one in from z1 for
            // field_11043 and from z0 otherwise. By seed % 6: 0 adds a chest feature, 1 a
            // NAZCA_CERAMIC block, 3 a barrel plus a ceramic in the opposite inner corner, 4 one
            // block, and 2 or 5 nothing.
            switch (seed % 6) {
                case 0: feat(0, ix, y + 1, iz, opening, "machu_picchu"); break;
                case 1: set(ix, y + 1, iz, Site.s(ModBlocks.NAZCA_CERAMIC)); break;
                case 3: feat(1, ix, y + 1, iz, opening, "machu_picchu");
                        set(x1 - 1, y + 1, z1 - 1, Site.s(ModBlocks.NAZCA_CERAMIC)); break;
                case 4: set(ix, y + 1, iz, Site.s(class_2246.field_9980)); break;
                default: break;
            }
        }

        /**
         * Closed and rustic, thatched only when seed % 7 is 3 (for example seeds 10 and 17).
         */
        void house(int x0, int z0, int x1, int z1, class_2350 opening, int seed) {
            house(x0, z0, x1, z1, opening, false, seed % 7 == 3, seed, rustic);
        }
    }

    private static volatile Bp bp;

    static Bp bp() {
        Bp b = bp;
        if (b == null) synchronized (MachuPicchuCity.class) {
            // The field is assigned only after build() returns, so no thread reads a half-filled
            // blueprint; Bp's constructor fetches the plan first.
            if ((b = bp) == null) { b = new Bp(); build(b); bp = b; }
        }
        return b;
    }

    /**
     * True if the blueprint wrote anything at that cell, explicit air included.
     */
    public static boolean built(int x, int y, int z) {
        short[] sc = bp().sec.get(Bp.key(x >> 4, y >> 4, z >> 4));
        return sc != null && sc[((y & 15) << 8) | ((z & 15) << 4) | (x & 15)] != 0;
    }

    /**
     * Moves the site's box into city coordinates by subtracting the site's ox, oy and oz offsets.
     * It then copies the blueprint cells inside that box, followed by the features inside it.
     */
    public static void place(Site b) {
        int x0 = b.box.method_35415() - b.ox, x1 = b.box.method_35418() - b.ox;
        int z0 = b.box.method_35417() - b.oz, z1 = b.box.method_35420() - b.oz;
        // A box more than 8 beyond the grid returns before the blueprint is built at all.
        if (x1 < GX0 - 8 || x0 > GX1 + 8 || z1 < GZ0 - 8 || z0 > GZ1 + 8) return;
        Bp c = bp();
        int y0 = b.box.method_35416() - b.oy, y1 = b.box.method_35419() - b.oy;
        // Only sections that overlap the box are visited, and only section rows cy -4 to 5 (city y
        // -64..95).
        for (int cx = x0 >> 4; cx <= x1 >> 4; cx++)
            for (int cz = z0 >> 4; cz <= z1 >> 4; cz++)
                for (int cy = Math.max(y0, -64) >> 4; cy <= Math.min(y1, 80) >> 4; cy++) {
                    short[] sc = c.sec.get(Bp.key(cx, cy, cz));
                    if (sc == null) continue;
                    for (int i = 0; i < 4096; i++) {
                        if (sc[i] == 0) continue;
                        // Reverses set()'s index: the low four bits are x, the next four z, and
                        // the top four y.
                        int x = (cx << 4) | (i & 15), y = (cy << 4) | (i >> 8), z = (cz << 4) | ((i >> 4) & 15);
                        // Sections extend past the box edges, so each cell is checked with in()
                        // before it is written.
                        if (b.in(x, y, z)) b.set(x, y, z, c.pal.get(sc[i] - 1));
                    }
                }
        // Features run after every block in the box, so within this call a feature's cell is
        // written last.
        for (Feat f : c.feats) {
            if (!b.in(f.x, f.y, f.z)) continue;
            switch (f.kind) {
                case 0 -> b.chest(f.x, f.y, f.z, f.dir, (String) f.arg);
                case 1 -> b.barrel(f.x, f.y, f.z, (String) f.arg);
                case 2 -> b.spawner(f.x, f.y, f.z, (class_1299) f.arg);
                case 3 -> { @SuppressWarnings("unchecked") class_1299<? extends class_1308> et = (class_1299<? extends class_1308>) f.arg;
                    // Boss entries carry the entity type in arg; the direction is turned into
                    // boss()'s last argument through method_10144.
                    b.boss(f.x, f.y, f.z, et, f.dir.method_10144()); }
                case 4 -> b.guardian(f.x, f.y, f.z, ModEntities.SUN_GUARD.get(),
                        "machu_picchu", 90.0, class_1799.field_8037, class_1799.field_8037);
                case 5 -> b.arrowTrap(f.x, f.y, f.z, f.dir);
                default -> { }
            }
        }
    }

    // 建造顺序决定重叠格的最终方块：后写入的覆盖先写入的。
    private static void build(Bp b) {
        // Streets go first, so later structures overwrite them where they cross; their walk levels
        // are already recorded when intihuatana and condor lay their own paths.
        streets(b);
        intihuatana(b);
        sacredPlaza(b);
        quarry(b);
        templeOfSun(b);
        hananHouses(b);
        cityWall(b);
        plaza(b);
        threeDoorways(b);
        hurinHouses(b);
        condor(b);
        sacredRock(b);
        farms(b);
    }

    /** 道路网。path 会把路面高写进 walk，之后的路沿用它。 */
    private static void streets(Bp b) {
        // This street and the one from (-21, 58) both start at x -21, one of the city gate's
        // columns, and run on together to the raised block near z 180.
        b.path(-21, -9, class_2350.field_11035, 67, 2, Bp.PAVED);
        b.path(14, -74, class_2350.field_11035, 135, 2, Bp.PAVED);
        b.path(37, -74, class_2350.field_11035, 130, 1, Bp.PAVED);
        // Four cross streets using the TOWN rule, each 87 cells from x -42 to 44, across the main
        // terrace.
        for (int z : new int[]{-37, -8, 10, 31})
            b.path(-42, z, class_2350.field_11034, 86, 2, Bp.TOWN);
        b.path(44, 10, class_2350.field_11034, 37, 2, Bp.PAVED);
        b.path(-21, 58, class_2350.field_11035, 122, 2, Bp.PAVED);
        b.path(-22, 180, class_2350.field_11039, 3, 2, Bp.PAVED);
        b.path(14, 61, class_2350.field_11034, 61, 2, Bp.PAVED);
        b.path(8, -88, class_2350.field_11043, 23, 2, Bp.PAVED);
    }

    // --- Intihuatana：山顶石台与其下的石室 ---------------------------------------

    private static void intihuatana(Bp b) {
        // Centred on core()'s hill, whose rings within 4 of (-30, -54) are all at 17, so the y 17
        // platform sits flush on the hilltop.
        int cx = -30, cz = -54;
        // The three-wide path from cz + 17 ends at cz + 3, where the platform leaves its gap.
        b.path(cx - 1, cz + 17, class_2350.field_11043, 14, 3, Bp.PAVED);
        // The gap is |x - cx| ≤ 1 from z cz + 3 onward, where the path comes in.
        for (int x = cx - 4; x <= cx + 4; x++) for (int z = cz - 4; z <= cz + 4; z++)
            if (Math.abs(x - cx) > 1 || z < cz + 3) {
                b.set(x, 17, z, b.fine);
                boolean rim = Math.max(Math.abs(x - cx), Math.abs(z - cz)) == 4;
                // The raised rim stays open where z is cz + 4 and |x - cx| ≤ 2, on the side the
                // path arrives from.
                if (rim && (z != cz + 4 || Math.abs(x - cx) > 2)) b.set(x, 18, z, b.fine);
            }
        b.fill(cx - 2, 18, cz - 2, cx + 2, 18, cz + 1, b.fine);
        for (int x = cx - 1; x <= cx + 1; x++) b.stair(x, 18, cz + 2, class_2350.field_11043);
        b.set(cx, 19, cz, Site.s(ModBlocks.INTIHUATANA_STONE));
        // 石室：实心盒挖空，南侧一条带松动石块的暗道，暗道中段有压力板和两侧箭陷阱。
        b.fill(cx - 6, 5, cz - 6, cx + 6, 11, cz + 6, b.fine);
        b.air(cx - 5, 6, cz - 5, cx + 5, 10, cz + 5);
        b.fill(cx - 6, 5, cz + 7, cx - 4, 8, cz + 14, b.fine);
        // The corridor begins at cz + 6, breaking through the chamber wall, and runs along x cx -
        // 5 to a plug of loose stone at cz + 14.
        b.air(cx - 5, 6, cz + 6, cx - 5, 7, cz + 14);
        b.set(cx - 5, 6, cz + 14, Site.s(ModBlocks.LOOSE_INCA_STONE));
        b.set(cx - 5, 7, cz + 14, Site.s(ModBlocks.LOOSE_INCA_STONE));
        b.set(cx - 5, 6, cz + 10, Site.s(class_2246.field_10158));
        // Arrow traps sit in the shell walls on both sides of the corridor, facing inward at the
        // same z as the plate.
        b.feat(5, cx - 6, 6, cz + 10, class_2350.field_11034, null);
        b.feat(5, cx - 4, 6, cz + 10, class_2350.field_11039, null);
        b.set(cx, 9, cz - 6, Site.s(ModBlocks.INTI_DISC));
        b.set(cx - 1, 9, cz - 6, Site.s(class_2246.field_10205));
        b.set(cx + 1, 9, cz - 6, Site.s(class_2246.field_10205));
        // The back wall skips k 0, where INTI_DISC sits.
        for (int k = -4; k <= 4; k += 2) {
            if (k != 0) b.niche(cx + k, 8, cz - 6, class_2350.field_11035);
            b.niche(cx - 6, 8, cz + k, class_2350.field_11034);
            b.niche(cx + 6, 8, cz + k, class_2350.field_11039);
        }
        // The corner (-5, 5) gets no lantern because the corridor along x cx - 5 opens into the
        // chamber right there.
        for (int[] c : new int[][]{{-5, -5}, {5, -5}, {-5, 5}, {5, 5}})
            if (c[0] != -5 || c[1] != 5) b.lantern(cx + c[0], 6, cz + c[1], false);
        for (int[] c : new int[][]{{-2, -2}, {2, -2}, {-2, 2}, {2, 2}})
            b.fill(cx + c[0], 6, cz + c[1], cx + c[0], 10, cz + c[1], b.fine);
        b.feat(0, cx - 3, 6, cz - 5, class_2350.field_11035, "machu_picchu_treasure");
        b.feat(0, cx + 3, 6, cz - 5, class_2350.field_11035, "machu_picchu_treasure");
        b.feat(2, cx + 5, 6, cz + 4, null, ModEntities.INCA_WARRIOR.get());
        // Guardian at the chamber centre; place() fixes its type and arguments.
        b.feat(4, cx, 6, cz, null, null);
    }

    // --- 圣广场 -----------------------------------------------------------------

    private static void sacredPlaza(Bp b) {
        // y 5 matches the core height 5 that core() gives to x -42..-19 below z 44.
        for (int x = -37; x <= -24; x++) for (int z = -28; z <= -13; z++)
            b.set(x, 5, z, b.pave);
        // 北侧三面墙的殿堂
        for (int x = -38; x <= -23; x++) for (int z = -34; z <= -29; z++) {
            // back is the z -34 wall and side the x -38 and -23 ends; their two lower courses are
            // mega and the rest fine.
            boolean back = z == -34, side = x == -38 || x == -23;
            b.set(x, 5, z, b.fine);
            if (back || side)
                for (int y = 6; y <= 10; y++)
                    b.set(x, y, z, y <= 7 ? b.mega : b.fine);
        }
        for (int x = -36; x <= -25; x += 2) b.niche(x, 9, -34, class_2350.field_11035);
        b.fill(-34, 6, -33, -27, 6, -32, b.mega);
        // 东墙（x=-19），开三扇窗
        for (int z = -28; z <= -14; z++) for (int y = 6; y <= 10; y++)
            b.set(-19, y, z, y == 10 ? b.fine : b.mega);
        // Three windows, each two wide at y 7..8 with one more cell at y 9 over the lower z.
        for (int zc : new int[]{-25, -21, -17}) { b.air(-19, 7, zc, -19, 8, zc + 1); b.set(-19, 9, zc, b.AIR); }
        // Short walls at z -28 and -14 join the hall's side walls to the x -19 wall.
        for (int x = -23; x <= -20; x++) for (int y = 6; y <= 9; y++) {
            b.set(x, y, -28, b.fine); b.set(x, y, -14, b.fine);
        }
        b.fill(-22, 6, -21, -22, 6, -20, b.fine);
        b.set(-22, 7, -21, Site.s(ModBlocks.CHAKANA_STONE));
        // Seed 1 places a NAZCA_CERAMIC block inside.
        b.house(-42, -27, -39, -18, class_2350.field_11034, 1);
    }

    // --- 采石场：散落的石堆 -------------------------------------------------------

    private static void quarry(Bp b) {
        for (int i = 0; i < 11; i++) {
            // Eleven piles, centred at x -40..-25 and z -3..3 with radius 1.3..3.5, all fixed by
            // hf so they land in the same place on every build.
            int cx = -40 + (int) (hf(i, 1, 50) * 16);
            int cz = -3 + (int) (hf(i, 2, 50) * 7);
            double r = 1.3 + hf(i, 3, 50) * 2.2;
            for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++)
                for (int dy = 0; dy <= 3; dy++) {
                    // Weighting the y term by 2.2 flattens each pile to one to three blocks high,
                    // and cells outside x -42..-24 are dropped.
                    if (dx * dx + dz * dz + dy * dy * 2.2 <= r * r
                            && cx + dx >= -42 && cx + dx <= -24)
                        b.set(cx + dx, 6 + dy, cz + dz, b.granite);
                }
        }
    }

    // --- 太阳神庙 -----------------------------------------------------------------

    private static void templeOfSun(Bp b) {
        // Sits where core() gives height 5, the level the hall and chamber heights below build on.
        int cx = -36, cz = 21;
        // 岩丘底座
        for (int dx = -7; dx <= 7; dx++) for (int dz = -7; dz <= 7; dz++) {
            double r = Math.hypot(dx / 7.0, dz / 7.0);
            if (r > 1.05) continue;
            // top falls from 4 or 5 at the centre to 1 or 2 at r 1, with up to 1.1 of hash jitter;
            // every column reaches at least y 6.
            int top = (int) Math.round(4.2 - 3.4 * r * r + 1.1 * hf(dx, 31, dz));
            b.fill(cx + dx, b.g(cx + dx, cz + dz) + 1, cz + dz, cx + dx, 5 + Math.max(1, top), cz + dz, b.granite);
        }
        // 岩丘顶上的半圆形殿
        for (int dx = -2; dx <= 5; dx++) for (int dz = -5; dz <= 5; dz++) {
            double d = Math.hypot(dx, dz);
            if (d > 5.3) continue;
            // A half-disc of radius 5.3 cut flat at dx -2: cells beyond 4.2, or on the flat side,
            // become wall, and the rest is cleared up to y 14.
            boolean wall = d > 4.2 || dx == -2;
            b.set(cx + dx, 9, cz + dz, b.IS);
            for (int y = 10; y <= 14; y++) b.set(cx + dx, y, cz + dz, wall ? b.AS : b.AIR);
        }
        b.air(cx + 5, 11, cz - 1, cx + 5, 12, cz);
        b.set(cx + 5, 13, cz, b.AIR);
        b.air(cx + 1, 11, cz + 5, cx + 2, 12, cz + 5);
        b.set(cx + 1, 13, cz + 5, b.AIR);
        b.air(cx - 2, 10, cz, cx - 2, 11, cz);
        b.set(cx, 10, cz, b.granite);
        // Four two-wide steps climb from y 6 at cx - 6 to y 9 at cx - 3, with air above up to y
        // 12, and lead to the doorway cut at cx - 2.
        for (int k = 0; k <= 3; k++)
            for (int z = cz; z <= cz + 1; z++) {
                b.stair(cx - 6 + k, 6 + k, z, class_2350.field_11034);
                b.air(cx - 6 + k, 7 + k, z, cx - 6 + k, 12, z);
            }
        b.air(cx - 2, 10, cz + 1, cx - 2, 11, cz + 1);
        // 岩丘内的墓室
        for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++)
            if (dx * dx + dz * dz <= 11) {
                b.set(cx + dx, 5, cz + dz, b.IS);
                b.air(cx + dx, 6, cz + dz, cx + dx, 8, cz + dz);
                // Only the dx -3 cells need this ceiling; every other chamber cell lies under the
                // hall floor laid at y 9.
                if (dx < -2) b.set(cx + dx, 9, cz + dz, b.granite);
            }
        // The entrance passage runs from the chamber at y 6..7 out to cx + 7, with an INCA_ASHLAR
        // lintel at cx + 5.
        b.air(cx + 4, 6, cz, cx + 7, 7, cz);
        b.set(cx + 5, 8, cz, b.AS);
        for (int dz = -2; dz <= 2; dz += 2) b.niche(cx - 4, 7, cz + dz, class_2350.field_11034);
        b.set(cx - 2, 6, cz - 2, Site.s(ModBlocks.FARDO_FUNERARIO));
        b.set(cx - 2, 6, cz + 2, Site.s(ModBlocks.FARDO_FUNERARIO));
        b.feat(0, cx - 3, 6, cz, class_2350.field_11034, "machu_picchu");
        b.lantern(cx, 6, cz - 3, false);
        // At y 5, the terrace height along z 8 for these x.
        for (int x = -41; x <= -23; x++) b.set(x, 5, 8, Site.s(class_2246.field_10382));
        for (int x : new int[]{-18, -16, -14}) { b.set(x, b.g(x, 8), 8, Site.s(class_2246.field_10382)); b.set(x - 1, b.g(x - 1, 8), 8, b.fine); }
    }

    // --- hanan（上区）-----------------------------------------------------------

    private static void hananHouses(Bp b) {
        // Seed 2 leaves the house empty and seed 6 adds a chest.
        b.house(-29, 13, -24, 19, class_2350.field_11035, 2);
        b.house(-29, 23, -24, 29, class_2350.field_11043, 6);
        int i = 10;
        // i runs 10..13 here and 14..17 in the next loop, so seed % 6 cycles 4, 5, 0, 1, 2, 3, 4,
        // 5, and seeds 10 and 17 get thatch.
        for (int z0 : new int[]{34, 46}) for (int x0 : new int[]{-42, -32})
            b.house(x0, z0, x0 + 8, z0 + 6, class_2350.field_11043, i++);
        for (int z0 : new int[]{35, 46}) for (int x0 : new int[]{-11, 3})
            b.house(x0, z0, x0 + 7, z0 + 6, class_2350.field_11043, i++);
    }

    // --- 城墙：x[-46,44] z[57,58]，城门 x=-21/-22，侧门 x=13/14 ---------------------

    private static void cityWall(Bp b) {
        // Two rows thick; each column rises four blocks above its own ground, so the wall follows
        // the slope.
        for (int x = -46; x <= 44; x++)
            for (int z = 57; z <= 58; z++) {
                boolean gate = x == -21 || x == -22, postern = x == 13 || x == 14;
                int g = b.g(x, z);
                for (int y = g + 1; y <= g + 4; y++) {
                    // Gate and postern columns are open for three blocks with INCA_ASHLAR on the
                    // fourth; x -20 and -23 beside the gate are solid INCA_ASHLAR, and everything
                    // else is rustic.
                    b.set(x, y, z, (gate || postern) && y <= g + 3 ? b.AIR
                            : gate || postern || x == -20 || x == -23 ? b.AS
                            : b.rustic.at(x, y, z));
                }
            }
        for (int z = 57; z <= 58; z++) {
            // One more INCA_ASHLAR course, above the main gate only.
            b.set(-21, b.g(-21, z) + 5, z, b.AS);
            b.set(-22, b.g(-22, z) + 5, z, b.AS);
        }
    }

    // --- 中央广场 -----------------------------------------------------------------

    private static void plaza(Bp b) {
        // The trunk rises from y -2, one above the core height -3 at this spot, to y 2.
        int tx = -6, tz = -24;
        b.fill(tx, -2, tz, tx, 2, tz, Site.s(class_2246.field_10431));
        class_2680 leaf = class_2246.field_10503.method_9564().method_11657(class_2397.field_11200, true);
        // A canopy ball of radius √6 centred at y 2, skipping the trunk cells at y 1 and 2.
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++)
                for (int dy = 1; dy <= 4; dy++)
                    if (dx * dx + dz * dz + (dy - 2) * (dy - 2) <= 6 // 球形树冠
                            && !(dx == 0 && dz == 0 && dy <= 2)) // 树干位置不放叶
                        b.set(tx + dx, dy, tz + dz, leaf);
        // 羊驼
        for (int[] l : new int[][]{{-7, -50}, {-4, -8}, {5, -30}, {8, 14}, {-9, 18}, {6, -62}})
            b.feat(3, l[0], b.g(l[0], l[1]) + 1, l[1], class_2350.method_10139(l[0] + l[1] & 3), class_1299.field_6074);
    }

    // --- 三门区 -------------------------------------------------------------------

    private static void threeDoorways(Bp b) {
        // Three blocks of paired long houses whose open fronts face each other across the passage
        // z0 + 4..z0 + 6; seeds 30..35 give every seed % 6 once.
        int i = 30;
        for (int z0 : new int[]{-72, -60, -48}) {
            b.house(17, z0, 34, z0 + 3, class_2350.field_11035, true, false, i++, b.rustic);
            b.house(17, z0 + 7, 34, z0 + 10, class_2350.field_11043, true, false, i++, b.rustic);
            for (int z = z0; z <= z0 + 10; z++) for (int y = -2; y <= 1; y++) {
                // The x 16 end wall has one doorway at z0 + 5, open from y -2 to 0, with
                // INCA_ASHLAR on both sides; the x 35 end is solid. Both start one above the core
                // height -3.
                b.set(16, y, z, z == z0 + 5 && y <= 0 ? b.AIR : (Math.abs(z - z0 - 5) <= 1 ? b.AS : b.rustic.at(16, y, z)));
                b.set(35, y, z, b.rustic);
            }
            // INCA_ASHLAR posts at x 15 frame the doorway, and the y 2 rows at x 15 and 16 form a
            // stepped lintel.
            for (int y = -2; y <= 1; y++) { b.set(15, y, z0 + 3, b.AS); b.set(15, y, z0 + 7, b.AS); }
            b.fill(15, 2, z0 + 3, 15, 2, z0 + 7, b.fine);
            b.fill(16, 2, z0 + 4, 16, 2, z0 + 6, b.fine);
            // 两排屋之间的通道
            for (int x = 17; x <= 34; x++) for (int z = z0 + 4; z <= z0 + 6; z++)
                b.set(x, -3, z, b.pave);
        }
    }

    // --- hurin（下区）-----------------------------------------------------------

    private static void hurinHouses(Bp b) {
        // Seeds run 40..53 for the two house columns and 54..65 for the row at x 38..43.
        int i = 40;
        for (int x0 : new int[]{16, 27}) {
            b.house(x0, -34, x0 + 8, -28, class_2350.field_11035, i++);
            b.house(x0, -23, x0 + 8, -17, class_2350.field_11043, i++);
            b.house(x0, -15, x0 + 8, -10, class_2350.field_11035, i++);
            b.house(x0, 14, x0 + 8, 20, class_2350.field_11043, i++);
            b.house(x0, 23, x0 + 8, 29, class_2350.field_11035, i++);
            b.house(x0, 35, x0 + 8, 41, class_2350.field_11043, i++);
            b.house(x0, 46, x0 + 8, 52, class_2350.field_11043, i++);
        }
        b.set(18, -2, -20, Site.s(class_2246.field_10136));
        b.set(21, -2, -20, Site.s(class_2246.field_10136));
        // These houses open on their x0 side at x 38, beside the one-wide street laid along x 37.
        for (int z0 : new int[]{-71, -62, -53, -45, -33, -24, -16, -4, 13, 22, 35, 46})
            b.house(38, z0, 43, z0 + 5, class_2350.field_11039, i++);
    }

    // --- 神鹰神庙 -----------------------------------------------------------------

    private static void condor(Bp b) {
        // The floor at fy -5 covers exactly the x 15..35, z -5..8 patch that core() sets to -5, so
        // it lies flush with the planned ground.
        int cx = 25, cz = -3, fy = -5;
        for (int x = 15; x <= 35; x++) for (int z = -5; z <= 8; z++)
            b.set(x, fy, z, b.pave);
        class_2680 blk = Site.s(class_2246.field_23873), cal = Site.s(class_2246.field_27114);
        // 地面上的鹰头图案
        for (int r = 0; r <= 3; r++)
            b.fill(cx - r, fy, cz + r, cx + r, fy, cz + r, blk);
        // The rows above widen by one cell on each side per row, forming a triangle; this
        // seven-wide row closes it at cz + 4.
        b.fill(cx - 3, fy, cz + 4, cx + 3, fy, cz + 4, Site.s(class_2246.field_9978));
        b.set(cx, fy, cz, Site.s(class_2246.field_10220));
        b.set(cx - 1, fy, cz + 2, cal); b.set(cx + 1, fy, cz + 2, cal);
        // 两侧翼状岩体
        for (int k = 0; k <= 6; k++) {
            // Each wing column is one step further out and about half a step further along z: k 0
            // covers cz + 3..cz + 6 one block high, k 4 covers cz + 5..cz + 9 up to fy + 5, and k
            // 6 covers cz + 6..cz + 10 and drops back to fy + 4.
            int z0 = cz + 3 + (k / 2), z1 = cz + 6 + (k / 2) + (k > 3 ? 1 : 0);
            int top = fy + 1 + Math.min(k, 4) - (k == 6 ? 1 : 0);
            b.fill(cx - 4 - k, fy + 1, z0, cx - 4 - k, top, z1, b.granite);
            b.fill(cx + 4 + k, fy + 1, z0, cx + 4 + k, top, z1, b.granite);
        }
        b.set(cx, fy + 1, cz + 6, Site.s(class_2246.field_10093));
        // The boss stands on the block just set at fy + 1.
        b.feat(3, cx, fy + 2, cz + 6, class_2350.field_11043, ModEntities.CONDOR_WARRIOR.get());
        // Laid last so it overwrites the floor's edge: it starts at the level recorded for the x
        // 14 street and steps down one block per cell to the floor.
        b.path(14, 1, class_2350.field_11034, 4, 2, Bp.PAVED);
    }

    // --- 圣石 -------------------------------------------------------------------

    private static void sacredRock(Bp b) {
        // Each value is a column's height in blocks above the y -3 base, for the eleven columns x
        // -3..7.
        int[] prof = {2, 3, 5, 6, 6, 5, 4, 5, 4, 3, 2}; // 石板轮廓高度
        for (int k = 0; k < prof.length; k++)
            b.fill(-3 + k, -2, -87, -3 + k, -3 + prof[k], -86, b.granite);
        // The base sits at this band's core height -3 and is one cell wider than the slab on every
        // side.
        b.fill(-4, -3, -88, 8, -3, -85, b.fine);
        // Open houses on both sides of the rock with their fronts toward it; seed 5 leaves both
        // empty.
        b.house(-15, -86, -10, -78, class_2350.field_11034, true, true, 5, b.rustic);
        b.house(13, -86, 18, -78, class_2350.field_11039, true, false, 5, b.rustic);
    }

    // --- 梯田区 -------------------------------------------------------------------

    private static void farms(Bp b) {
        // Built on the raised block that core() sets to 22, and the paving and stone mound below
        // use that same y. The five terrace huts that follow sit at x 17 + 10k..23 + 10k, inside
        // steps at -6, -6, -9, -15 and -21, so each floor lands on its own step.
        b.house(-36, 178, -27, 184, class_2350.field_11043, true, true, 5, b.rustic);
        // hf paves about a quarter of the cells.
        for (int x = -37; x <= -25; x++) for (int z = 176; z <= 190; z++)
            if (hf(x, 9, z) < 0.25f) b.set(x, 22, z, b.pave);
        // A two-high granite mound with two stairs on its x -34 side.
        b.fill(-33, 23, 187, -30, 23, 188, b.granite);
        b.fill(-32, 24, 187, -31, 24, 187, b.granite);
        b.stair(-34, 23, 187, class_2350.field_11034);
        b.stair(-34, 23, 188, class_2350.field_11034);
        // 每阶梯田上一座草顶小屋
        for (int k = 0; k < 5; k++)
            b.house(17 + 10 * k, 64, 23 + 10 * k, 70, class_2350.field_11043, false, true, 5, b.rustic);
        // Boss features of the plaza's entity type, placed one above ground.
        for (int[] l : new int[][]{{-12, 120}, {-30, 140}, {10, 100}}) b.feat(3, l[0], b.g(l[0], l[1]) + 1, l[1], class_2350.field_11034, class_1299.field_6074);
    }

}
