/*
 * Only the waterlogged property exists here; the game's Properties holds many more.
 */
package net.minecraft;

/** Stand-in for Minecraft's Properties (class_2741): shared block-state properties. */
public final class class_2741 {
    private class_2741() {}

    public static final class_2746 field_12508 = new class_2746("waterlogged");
}
