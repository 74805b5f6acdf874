package net.minecraft;

/** Stand-in for Minecraft's render layer factories (class_12249, newer than 1.21.3). */
public final class class_12249 {
    private class_12249() {}

    /** Translucent entity layer (the owl priest fades out with it). */
    public static class_1921 method_76000(class_2960 texture) { return new class_1921("entity_translucent", texture); }

    /** Emissive "eyes" layer: drawn full-bright (the glow masks use it). */
    public static class_1921 method_76014(class_2960 texture) { return new class_1921("eyes", texture); }
}
