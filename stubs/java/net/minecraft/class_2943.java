package net.minecraft;

import org.joml.Vector3fc;

/** Stand-in for Minecraft's TrackedDataHandlerRegistry (class_2943): the value kinds a data tracker can hold. */
public final class class_2943 {
    /**
     * These handlers have no packet codec or copy method, unlike the game's, so they only mark the
     * value type.
     */
    public static final class_2941<Float> field_13320 = new class_2941<>() { };
    public static final class_2941<Boolean> field_13323 = new class_2941<>() { };
    public static final class_2941<class_2338> field_13324 = new class_2941<>() { };
    public static final class_2941<Integer> field_13327 = new class_2941<>() { };
    public static final class_2941<Vector3fc> field_42237 = new class_2941<>() { };

    private class_2943() { }
}
