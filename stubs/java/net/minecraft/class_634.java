package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's end of its connection to a server (holds nothing). */
public final class class_634 {
}
