package net.minecraft;

/** Stand-in for Minecraft's SwimGoal (class_1347): keeps the mob afloat in water. */
public class class_1347 extends class_1352 {
    private final class_1308 mob;

    /**
     * Never starts here, so the mob does not keep afloat; Minecraft's SwimGoal jumps while the mob
     * is in water or lava.
     */
    public class_1347(class_1308 mob) { this.mob = mob; }
}
