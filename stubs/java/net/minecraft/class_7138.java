/** Stand-in for Minecraft's NoiseConfig (class_7138): the per-world noise state handed to generation. */
package net.minecraft;

public final class class_7138 {
    private final class_6544.class_6552 sampler;

    public class_7138(class_6544.class_6552 sampler) { this.sampler = sampler; }

    public class_6544.class_6552 method_42371() { return sampler; }
}
