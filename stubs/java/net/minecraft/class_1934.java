/** Stand-in for Minecraft's GameMode (class_1934). */
package net.minecraft;

public enum class_1934 {
    /** survival */
    field_9215,
    /** creative */
    field_9220,
    /** spectator */
    field_9219
}
