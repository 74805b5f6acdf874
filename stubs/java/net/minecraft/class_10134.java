package net.minecraft;

/** Stand-in for Minecraft's ConsumeEffect (class_10134): something that happens when an item is consumed. */
public interface class_10134 {
    boolean onConsume(class_1937 world, class_1799 stack, class_1309 user);
}
