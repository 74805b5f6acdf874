/** Stand-in for Minecraft's Packet (class_2596): a vanilla packet sent to a connection. */
package net.minecraft;

public interface class_2596<T> {}
