package net.minecraft;

/** Stand-in for Minecraft's TooltipDisplayComponent (class_10712): which parts of a stack's tooltip are shown. */
public final class class_10712 {
    /** Everything shown. */
    public static final class_10712 DEFAULT = new class_10712();

    private class_10712() {}
}
