package net.minecraft;

/** Stand-in for Minecraft's AttributeModifierSlot (class_9274): where an item must be for its modifiers to apply. */
public enum class_9274 {
    /**
     * Minecraft's other slots, such as any, off hand and armour, are absent here.
     */
    field_49217 // main hand
}
