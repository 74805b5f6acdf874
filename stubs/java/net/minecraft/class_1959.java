/** Stand-in for Minecraft's Biome (class_1959); biomes are told apart by their registry holders and tags. */
package net.minecraft;

/**
 * Empty in this stub; Minecraft's Biome holds climate and effects.
 */
public final class class_1959 {}
