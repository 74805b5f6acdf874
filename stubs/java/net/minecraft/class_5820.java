package net.minecraft;

/** Stand-in for Minecraft's CheckedRandom (class_5820): the 48-bit linear congruential generator of java.util.Random. */
public class class_5820 implements class_5819 {
    private static final long MULTIPLIER = 0x5DEECE66DL, ADDEND = 0xBL, MASK = (1L << 48) - 1;
    private long seed;
    private double nextGaussian;
    private boolean haveNextGaussian;

    public class_5820(long seed) { setSeed(seed); }

    @Override public void setSeed(long seed) {
        this.seed = (seed ^ MULTIPLIER) & MASK;
        haveNextGaussian = false;
    }

    protected int next(int bits) {
        // The seed is a plain field here, so concurrent use goes unchecked; the game's generator
        // advances an atomic seed and crashes when threads race on it.
        seed = seed * MULTIPLIER + ADDEND & MASK;
        return (int) (seed >>> 48 - bits);
    }


    @Override public int method_43048(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        if ((bound & -bound) == bound) return (int) ((long) bound * next(31) >> 31);
        int bits, val;
        do {
            bits = next(31);
            val = bits % bound;
        } while (bits - val + (bound - 1) < 0);
        return val;
    }

    @Override public long nextLong() { return ((long) next(32) << 32) + next(32); }
    @Override public boolean method_43056() { return next(1) != 0; }
    @Override public float method_43057() { return next(24) * 0x1.0p-24f; }
    @Override public double method_43058() { return (((long) next(26) << 27) + next(27)) * 0x1.0p-53; }

    @Override public double method_43059() {
        if (haveNextGaussian) {
            haveNextGaussian = false;
            return nextGaussian;
        }
        double v1, v2, s;
        do {
            v1 = 2 * method_43058() - 1;
            v2 = 2 * method_43058() - 1;
            s = v1 * v1 + v2 * v2;
        } while (s >= 1 || s == 0);
        double m = StrictMath.sqrt(-2 * StrictMath.log(s) / s);
        nextGaussian = v2 * m;
        haveNextGaussian = true;
        return v1 * m;
    }
}
