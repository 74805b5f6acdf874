package net.minecraft;

/** Stand-in for Minecraft's Fluid (class_3611). */
public abstract class class_3611 {
    private final class_3610 still = new class_3610(this);

    class_3610 stillState() { return still; }
}
