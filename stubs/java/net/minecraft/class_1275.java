package net.minecraft;

/** Stand-in for Minecraft's Nameable (class_1275): something with a display name and an optional custom name. */
public interface class_1275 {
    class_2561 method_5476();
    class_2561 method_5797();
}
