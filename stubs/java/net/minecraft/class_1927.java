/** Stand-in for Minecraft's Explosion (class_1927); only passed to entities asking whether they withstand it. */
package net.minecraft;

public interface class_1927 {}
