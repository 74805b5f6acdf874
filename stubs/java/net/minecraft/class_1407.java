package net.minecraft;

/** Stand-in for Minecraft's BirdNavigation (class_1407): navigation for flying mobs. */
public class class_1407 extends class_1408 {
    /**
     * Adds nothing to the straight-line navigation here; Minecraft's BirdNavigation searches paths
     * through the air.
     */
    public class_1407(class_1308 entity, class_1937 world) { super(entity, world); }
}
