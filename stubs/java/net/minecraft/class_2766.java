/*
 * Only one instrument exists here; the game's enum has many.
 */
package net.minecraft;

/** Stand-in for Minecraft's NoteBlockInstrument (class_2766). */
public enum class_2766 {
    field_12653 // the instrument of stone blocks
}
