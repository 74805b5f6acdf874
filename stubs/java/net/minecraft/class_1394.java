package net.minecraft;

/** Stand-in for Minecraft's WanderAroundFarGoal (class_1394): wanders to random far-off spots at the given speed. */
public class class_1394 extends class_1352 {
    private final class_1308 mob;
    private final double speed;

    /**
     * Never starts here; Minecraft's goal walks to random far-off spots.
     */
    public class_1394(class_1308 mob, double speed) { this.mob = mob; this.speed = speed; }
}
