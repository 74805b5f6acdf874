package net.minecraft;

/** Stand-in for Minecraft's ChunkRandom (class_2919): a random reseeded from a world seed and chunk coordinates. */
public class class_2919 implements class_5819 {
    private final class_5819 base;

    public class_2919(class_5819 base) { this.base = base; }

    /** Seeds from the world seed and chunk x/z, so each chunk gets its own repeatable sequence. */
    public void method_12663(long worldSeed, int chunkX, int chunkZ) {
        base.setSeed(worldSeed);
        long a = base.nextLong(), b = base.nextLong();
        base.setSeed(chunkX * a ^ chunkZ * b ^ worldSeed);
    }

    @Override public void setSeed(long seed) { base.setSeed(seed); }
    @Override public long nextLong() { return base.nextLong(); }
    @Override public int method_43048(int bound) { return base.method_43048(bound); }
    @Override public boolean method_43056() { return base.method_43056(); }
    @Override public float method_43057() { return base.method_43057(); }
    @Override public double method_43058() { return base.method_43058(); }
    @Override public double method_43059() { return base.method_43059(); }
}
