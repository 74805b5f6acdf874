package net.minecraft;

/** Stand-in for Minecraft's SpawnGroup (class_1311): the spawn category of an entity type. */
public enum class_1311 {
    /**
     * Only two constants here, while Minecraft's SpawnGroup has more spawn categories.
     */
    field_6302, field_17715
}
