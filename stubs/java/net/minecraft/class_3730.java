package net.minecraft;

/** Stand-in for Minecraft's SpawnReason (class_3730): why an entity was created. */
public enum class_3730 {
    field_16467, field_16471, field_16474
}
