/*
 * Only four of the game's many component types exist here.
 */
package net.minecraft;

/** Stand-in for Minecraft's DataComponentTypes (class_9334): the component types stacks carry here. */
public final class class_9334 {
    private class_9334() {}

    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
    public static final class_9331<class_9288> field_49622 = new class_9331<>("minecraft:container");
    public static final class_9331<class_9276> field_49650 = new class_9331<>("minecraft:bundle_contents");
    public static final class_9331<class_1844> POTION_CONTENTS = new class_9331<>("minecraft:potion_contents");
}
