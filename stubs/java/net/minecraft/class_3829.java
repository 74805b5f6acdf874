package net.minecraft;

/** Stand-in for Minecraft's Clearable (class_3829). */
public interface class_3829 {
    void method_5448();
}
