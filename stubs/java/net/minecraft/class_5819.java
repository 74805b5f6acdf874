package net.minecraft;

/** Stand-in for Minecraft's Random (class_5819): a seedable random source. */
public interface class_5819 {
    static class_5819 method_43049(long seed) { return new class_5820(seed); }

    void setSeed(long seed);
    long nextLong();
    int method_43048(int bound);
    boolean method_43056();
    float method_43057();
    double method_43058();
    double method_43059();
}
