/** Stand-in for Minecraft's MultiNoiseUtil (class_6544); only its sampler type is used. */
package net.minecraft;

public final class class_6544 {
    private class_6544() {}

    /** The climate sampler handed to biome sources; the stand-in sources read position only, so it carries nothing. */
    public static final class class_6552 {}
}
