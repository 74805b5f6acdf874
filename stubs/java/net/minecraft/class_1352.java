package net.minecraft;

/** Stand-in for Minecraft's Goal (class_1352): one AI behaviour a mob's goal selector may run. */
public abstract class class_1352 {
}
