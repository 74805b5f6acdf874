package net.minecraft;

/** Stand-in for Minecraft's EntityData (class_1315): spawn data passed through mob initialization. */
public interface class_1315 {
}
