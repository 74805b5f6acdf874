package net.minecraft;

/** Stand-in for Minecraft's Fluids (class_3612): the vanilla fluids. */
public final class class_3612 {
    private class_3612() {}

    public static final class_3611 EMPTY = new class_3611() {};
    public static final class_3609 field_15910 = new class_3609() {};
}
