/** Stand-in for Minecraft's StructureTemplateManager (class_3485); no templates are loaded, it is only passed along. */
package net.minecraft;

public final class class_3485 {}
