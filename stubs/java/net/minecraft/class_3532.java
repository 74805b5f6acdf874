package net.minecraft;

/** Stand-in for Minecraft's MathHelper (class_3532). */
public final class class_3532 {
    private class_3532() {}

    /**
     * Exact sine and cosine; Minecraft reads them from a lookup table, so results can differ
     * slightly.
     */
    public static float method_15374(float radians) { return (float) Math.sin(radians); }
    public static float method_15362(float radians) { return (float) Math.cos(radians); }
    public static double method_15349(double y, double x) { return Math.atan2(y, x); }
    public static int method_15357(double v) { return (int) Math.floor(v); }
    public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double method_15367(double a, double b) { return a - Math.floor(a / b) * b; }

    /** The angle in [-180, 180). */
    public static double method_15338(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /** Moves {@code from} toward {@code to} by at most {@code step} degrees, the short way round; the result is not wrapped. */
    public static float method_15388(float from, float to, float step) {
        float delta = (float) method_15338(to - from);
        return from + method_15363(delta, -Math.abs(step), Math.abs(step));
    }

    /** A well-mixed hash of a block position. */
    public static long method_15371(int x, int y, int z) {
        long h = x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 0x165667B19E3779F9L;
        h = (h ^ h >>> 30) * 0xBF58476D1CE4E5B9L;
        h = (h ^ h >>> 27) * 0x94D049BB133111EBL;
        return h ^ h >>> 31;
    }
}
