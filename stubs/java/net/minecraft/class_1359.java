package net.minecraft;

/** Stand-in for Minecraft's PounceAtTargetGoal (class_1359): leaps at the target with the given upward velocity. */
public class class_1359 extends class_1352 {
    private final class_1308 mob;
    private final float velocity;

    /**
     * Never starts here; Minecraft's goal leaps at a target 2 to 4 blocks away from the ground.
     */
    public class_1359(class_1308 mob, float velocity) { this.mob = mob; this.velocity = velocity; }
}
