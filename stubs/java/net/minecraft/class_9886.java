package net.minecraft;

/** Stand-in for Minecraft's ToolMaterial (class_9886): the blocks it cannot mine, durability, speed, damage bonus, enchantability and repair tag. */
public record class_9886(class_6862<class_2248> incorrectBlocksForDrops, int durability, float speed, float comp_2933,
                         int enchantmentValue, class_6862<class_1792> repairItems) {
}
