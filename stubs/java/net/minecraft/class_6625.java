/** Stand-in for Minecraft's StructureContext (class_6625): what pieces get when they are saved. */
package net.minecraft;

public record class_6625(class_5455 registryManager, class_3485 templateManager) {}
