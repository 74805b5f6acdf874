package net.minecraft;

/** Stand-in for Minecraft's RenderTickCounter (class_9779): the frame's tick timing, passed through the render calls. */
public interface class_9779 {
}
