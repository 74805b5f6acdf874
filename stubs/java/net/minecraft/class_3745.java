package net.minecraft;

/** Stand-in for Minecraft's CrossbowUser (class_3745): a crossbow-wielding mob that has a target. */
public interface class_3745 {
    class_1309 method_5968();
}
