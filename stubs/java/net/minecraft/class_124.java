package net.minecraft;

/** Stand-in for Minecraft's Formatting (class_124): chat colours and styles. */
public enum class_124 {
    field_1063, // dark gray
    field_1080, // gray
    field_1075, // aqua
    field_1061, // red
    field_1054, // yellow
    field_1065, // gold
    field_1067, // bold
    field_1056  // italic
}
