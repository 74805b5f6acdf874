package net.minecraft;

/** Stand-in for Minecraft's ordered render command queue (class_11659, newer than 1.21.3): render tasks are submitted to it. */
public interface class_11659 {
    /** The queue for tasks drawn at the given order (higher orders draw later). */
    class_11659 method_73529(int order);
}
