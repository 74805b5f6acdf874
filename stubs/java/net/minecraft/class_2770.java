/** Stand-in for Minecraft's StopSoundS2CPacket (class_2770): tells the client to stop a sound (null id or category = all). */
package net.minecraft;

public record class_2770(class_2960 soundId, class_3419 category) implements class_2596<Object> {}
