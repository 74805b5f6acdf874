package net.minecraft;

/** Stand-in for Minecraft's LookAroundGoal (class_1376): idly looks around. */
public class class_1376 extends class_1352 {
    private final class_1308 mob;

    /**
     * Never starts here; Minecraft's LookAroundGoal turns the head idly.
     */
    public class_1376(class_1308 mob) { this.mob = mob; }
}
