package com.leo.huacas.world.dungeons;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Machu Picchu terrain read from a bundled heightmap and river mask.
 *
 * The layout variant is chosen by the huacas.machuPicchuTerrain system
 * property (default v32); "v2" turns the DEM layout off.
 */
public final class MachuPicchuTerrain {

    private MachuPicchuTerrain() {
    }

    /**
     * The value is lower-cased, so the property is matched case-insensitively.
     */
    private static final String VERSION =
            System.getProperty("huacas.machuPicchuTerrain", "v32").toLowerCase(Locale.ROOT);
    public static final boolean DEM = !"v2".equals(VERSION);
    /**
     * "v2" turns DEM off. "v31" and "dem" give DEM without SCALED. Any other value, including
     * unknown ones, selects SCALED.
     */
    public static final boolean SCALED = DEM && !"v31".equals(VERSION) && !"dem".equals(VERSION);
    public static final int SCALE = SCALED ? 3 : 1;
    public static final int RADIUS = SCALED ? 376 : DEM ? 132 : 118;
    public static final int BELOW = SCALED ? 200 : DEM ? 100 : 62;
    public static final int ABOVE = SCALED ? 175 : DEM ? 110 : 96;

    private static int R = -1;
    private static short[] height;   // indexed by idx(), in eighths of a block
    private static byte[] river;     // same layout

    /**
     * R stays -1 until both arrays are read and assigned, so a failed read leaves nothing
     * half-loaded and the next call tries again.
     */
    private static synchronized void load() {
        if (R >= 0) return;
        try (InputStream in = MachuPicchuTerrain.class
                .getResourceAsStream("/data/huacas/heightmaps/machu_picchu_dem.bin")) {
            if (in == null) {
                throw new IllegalStateException("missing machu_picchu_dem.bin");
            }
            var d = new DataInputStream(new BufferedInputStream(in));
            // The file layout is a big-endian int r, then (2r + 1)² shorts, then as many mask
            // bytes. For example, r = 2 gives 25 samples. A short file ends in an EOFException,
            // which is rethrown below.
            int r = d.readInt();
            int n = (2 * r + 1) * (2 * r + 1);
            short[] h = new short[n];
            for (int i = 0; i < n; i++) {
                h[i] = d.readShort();
            }
            byte[] rv = new byte[n];
            d.readFully(rv);
            height = h;
            river = rv;
            R = r;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read machu_picchu_dem.bin", e);
        }
    }

    /**
     * Coordinates outside the grid clamp to the border, so the edge samples repeat outward. Rows
     * run along x: with R = 2, (0, 0) maps to 2·5 + 2 = 12.
     */
    private static int idx(int x, int z) {
        x = Math.max(-R, Math.min(R, x));
        z = Math.max(-R, Math.min(R, z));
        return (z + R) * (2 * R + 1) + (x + R);
    }

    /**
     * Surface height at build coordinates; at scale 1 read straight from the
     * grid, otherwise through the continuous surface.
     */
    public static double height(int x, int z) {
        load();
        // Scale 1 returns the raw sample, with no interpolation and no peak widening.
        if (SCALE == 1) return height[idx(x, z)] / 8.0;
        return height((double) x, (double) z);
    }

    /**
     * Surface height at fractional build coordinates: the bilinear grid
     * surface, raised near the peak by a widened copy of itself (outside
     * the river mask).
     */
    public static double height(double x, double z) {
        load();
        double fx = hx(x, z);
        double fz = hz(x, z);
        double h = bilinear(fx, fz);
        if (HP_WIDEN == 1.0) return h;
        double px = fx - HP_CX, pz = fz - HP_CZ;
        double r = Math.sqrt(px * px + pz * pz);
        if (r >= HP_R2 || river[idx((int) Math.floor(fx), (int) Math.floor(fz))] != 0) return h;
        // w is 1 within HP_R1 (18) and falls to 0 at HP_R2 (30).
        double w = Math.min(1.0, (HP_R2 - r) / (HP_R2 - HP_R1));
        w = w * w * (3.0 - 2.0 * w);                         // smoothstep: the core stays, the rim lets go
        double sd = px * HP_NX + pz * HP_NZ, td = px * HP_MX + pz * HP_MZ;
        // This shrinks the N-axis offset by up to HP_WIDEN, stretching the peak along that axis.
        // The Math.max below means the widening only ever raises ground.
        double shrunk = sd / (1.0 + (HP_WIDEN - 1.0) * w);
        return Math.max(h, bilinear(HP_CX + shrunk * HP_NX + td * HP_MX,
                HP_CZ + shrunk * HP_NZ + td * HP_MZ));
    }

    // Peak-widening field: widening factor, centre, inner/outer radius and the two axes.
    static final double HP_WIDEN = Double.parseDouble(System.getProperty("huacas.mpPeakWiden", "1.15"));
    static final double HP_CX = -26.0, HP_CZ = -76.0;
    static final double HP_R1 = 18.0, HP_R2 = 30.0;
    static final double HP_MX = -0.40247413, HP_MZ = -0.91543136;
    /**
     * M and N are perpendicular unit vectors.
     */
    static final double HP_NX = 0.91543136, HP_NZ = -0.40247413;

    // Affine map from build coordinates to heightmap grid coordinates.
    static final double C0X = -1.9801524, C0Z = -5.4536864;
    /**
     * The matrix is a rotation scaled by √(MA² + MB²) ≈ 1/3. One grid sample therefore covers 3
     * blocks, matching SCALE.
     */
    static final double MA = 0.20714428, MB = 0.26114991;

    private static double bilinear(double fx, double fz) {
        int x0 = (int) Math.floor(fx);
        int z0 = (int) Math.floor(fz);
        double tx = fx - x0;
        double tz = fz - z0;
        double a = height[idx(x0, z0)], b = height[idx(x0 + 1, z0)],
               c = height[idx(x0, z0 + 1)], d = height[idx(x0 + 1, z0 + 1)];
        // Heights are multiplied by SCALE, so the terrain is stretched vertically as well as
        // horizontally.
        return SCALE * ((a * (1 - tx) + b * tx) * (1 - tz)
                + (c * (1 - tx) + d * tx) * tz) / 8.0;
    }

    /** River mask at build coordinates. */
    public static boolean river(int x, int z) {
        load();
        if (SCALE == 1) return river[idx(x, z)] != 0;
        return river[idx((int) Math.floor(hx(x, z)), (int) Math.floor(hz(x, z)))] != 0;
    }

    /** Build coordinates to fractional heightmap grid coordinates. */
    static double hx(double x, double z) {
        return C0X + MA * x + MB * z;
    }

    static double hz(double x, double z) {
        return C0Z - MB * x + MA * z;
    }

    /**
     * Chebyshev distance of (x, z) from the grid centre, in grid samples
     * times the scale; 0 at scale 1.
     */
    public static double reach(int x, int z) {
        load();
        // Multiplying by SCALE turns grid samples back into approximate blocks.
        return SCALE == 1 ? 0 : SCALE * Math.max(Math.abs(hx(x, z)), Math.abs(hz(x, z)));
    }
}
