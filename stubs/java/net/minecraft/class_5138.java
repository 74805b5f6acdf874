/** Stand-in for Minecraft's StructureAccessor (class_5138): structure lookups during generation; only passed to pieces. */
package net.minecraft;

public class class_5138 {}
