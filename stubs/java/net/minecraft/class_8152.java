package net.minecraft;

/** Stand-in for Minecraft's Targeter (class_8152): an entity that may have a living target. */
public interface class_8152 {
    class_1309 method_5968();
}
