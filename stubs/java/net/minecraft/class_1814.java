package net.minecraft;

/** Stand-in for Minecraft's Rarity (class_1814). */
public enum class_1814 {
    COMMON,
    field_8907, // uncommon
    field_8903, // rare
    field_8904  // epic
}
