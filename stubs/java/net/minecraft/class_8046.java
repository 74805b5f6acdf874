package net.minecraft;

/** Stand-in for Minecraft's Ownable (class_8046): an entity with an optional owner. */
public interface class_8046 {
    class_1297 method_24921();
}
