package net.minecraft;

/** Stand-in for Minecraft's OverlayTexture (class_4608): packs the hurt/white-flash overlay coordinates. */
public final class class_4608 {
    private class_4608() {}

    /** u: the white flash, 0..1 mapped to 0..15. */
    public static int method_23210(float u) { return (int) (u * 15.0F); }

    /** v: 3 for the red hurt row, 10 otherwise. */
    public static int method_23212(boolean hurt) { return hurt ? 3 : 10; }

    public static int method_23625(int u, int v) { return u | v << 16; }
}
