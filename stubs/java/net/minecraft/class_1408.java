package net.minecraft;

/**
 * Stand-in for Minecraft's EntityNavigation (class_1408): holds the mob's destination. No path is
 * searched; the destination is the whole path.
 */
public class class_1408 {
    protected final class_1308 entity;
    protected final class_1937 world;
    private class_243 destination;
    private class_1297 targetEntity;
    private double speed;
    private boolean canSwim, canOpenDoors = true;

    public class_1408(class_1308 entity, class_1937 world) { this.entity = entity; this.world = world; }

    public boolean method_6337(double x, double y, double z, double speed) {
        this.destination = new class_243(x, y, z);
        this.targetEntity = null;
        this.speed = speed;
        return true;
    }

    public boolean method_6335(class_1297 target, double speed) {
        this.destination = target.method_73189();
        this.targetEntity = target;
        this.speed = speed;
        return true;
    }

    public void method_6340() { destination = null; targetEntity = null; }
    public boolean method_6357() { return destination == null; }
    public void method_6354(boolean canSwim) { this.canSwim = canSwim; }
    /** Whether paths may go through doors. */
    public void method_70687(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
}
