package net.minecraft;

/** Stand-in for Minecraft's SpiderNavigation (class_1410): navigation for wall-climbing mobs. */
public class class_1410 extends class_1408 {
    /**
     * Adds nothing to the straight-line navigation here; Minecraft's SpiderNavigation finds paths
     * up walls.
     */
    public class_1410(class_1308 entity, class_1937 world) { super(entity, world); }
}
