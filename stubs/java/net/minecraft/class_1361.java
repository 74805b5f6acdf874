package net.minecraft;

/** Stand-in for Minecraft's LookAtEntityGoal (class_1361): looks at nearby entities of a class within a range. */
public class class_1361 extends class_1352 {
    private final class_1308 mob;
    private final Class<? extends class_1309> targetType;
    private final float range;

    /**
     * Never starts here, so nothing is looked at; Minecraft's goal picks nearby entities of the
     * class within range.
     */
    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) {
        this.mob = mob; this.targetType = targetType; this.range = range;
    }
}
