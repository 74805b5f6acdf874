package net.minecraft;

/** Stand-in for Minecraft's ColorHelper (class_9848): packed ARGB colours. */
public final class class_9848 {
    private class_9848() {}

    /** Opaque ARGB from red, green and blue in [0, 1]. */
    public static int method_61325(class_243 rgb) {
        return 0xFF000000 | channel(rgb.field_1352) << 16 | channel(rgb.field_1351) << 8 | channel(rgb.field_1350);
    }

    private static int channel(double v) { return (int) Math.round(Math.max(0, Math.min(1, v)) * 255); }
}
