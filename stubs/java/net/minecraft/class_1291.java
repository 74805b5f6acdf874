package net.minecraft;

/** Stand-in for Minecraft's StatusEffect (class_1291): a kind of status effect; its holder carries the id. */
public class class_1291 {
}
