package net.minecraft;

/** Stand-in for Minecraft's PlayerAbilities (class_1656): what the player's game mode allows. */
public class class_1656 {
    /**
     * This is the only ability here; Minecraft's abilities also include flying and
     * invulnerability.
     */
    public boolean field_7477;
}
