package net.minecraft;

/** Stand-in for Minecraft's MovementType (class_1313): what caused a move. */
public enum class_1313 {
    /**
     * A single constant here, while Minecraft's MovementType also has others, such as player and
     * piston moves.
     */
    field_6308
}
