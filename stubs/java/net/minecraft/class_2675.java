/** Stand-in for Minecraft's ParticleS2CPacket (class_2675): a vanilla particle packet, kept as its fields. */
package net.minecraft;

public record class_2675(class_2394 particle, boolean longDistance, boolean alwaysShow, double x, double y, double z,
        float offsetX, float offsetY, float offsetZ, float speed, int count) implements class_2596<Object> {}
