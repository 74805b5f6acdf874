package net.minecraft;

/** Stand-in for Minecraft's ContextParameterMap (class_10352): the context a display is resolved in (here, the world). */
public final class class_10352 {
    final class_1937 world;

    class_10352(class_1937 world) { this.world = world; }
}
