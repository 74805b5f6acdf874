package net.minecraft;

/** Stand-in for Minecraft's MeleeAttackGoal (class_1366): walks to the target and hits it. */
public class class_1366 extends class_1352 {
    private final class_1308 mob;
    private final double speed;
    private final boolean pauseWhenMobIdle;

    public class_1366(class_1308 mob, double speed, boolean pauseWhenMobIdle) {
        this.mob = mob; this.speed = speed; this.pauseWhenMobIdle = pauseWhenMobIdle;
    }
}
