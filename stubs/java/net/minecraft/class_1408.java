package net.minecraft;

/**
 * Stand-in for Minecraft's EntityNavigation (class_1408): no path is searched; the mob heads in a straight line
 * for its destination (an entity's current position, or a point) through its move control. A point counts as
 * reached within half the mob's width (at least 0.5 sideways, 1 up or down), which ends the trip; an entity is
 * followed until the trip is stopped, standing still while within that distance.
 */
public class class_1408 {
    protected final class_1308 entity;
    protected final class_1937 world;
    private class_243 destination;
    private class_1297 targetEntity;
    private double speed;
    /**
     * Both flags are stored but never read, while in Minecraft they shape which paths the search
     * may find.
     */
    private boolean canSwim, canOpenDoors = true;

    public class_1408(class_1308 entity, class_1937 world) { this.entity = entity; this.world = world; }

    public boolean method_6337(double x, double y, double z, double speed) {
        this.destination = new class_243(x, y, z);
        this.targetEntity = null;
        this.speed = speed;
        // Always true here; Minecraft's navigation returns false when no path to the point can be
        // found.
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

    /** One step of the trip: asks the move control to head for the destination, or ends the trip there. */
    public void tick() {
        if (destination == null) return;
        if (targetEntity != null) {
            if (targetEntity.method_31481()) { method_6340(); return; }
            destination = targetEntity.method_73189();
        }
        double dx = destination.field_1352 - entity.method_23317(), dz = destination.field_1350 - entity.method_23321();
        double reach = Math.max(0.5, entity.method_17681() / 2.0);
        if (dx * dx + dz * dz < reach * reach && Math.abs(destination.field_1351 - entity.method_23318()) < 1.0) {
            if (targetEntity == null) method_6340();
            return;
        }
        entity.method_5962().method_6239(destination.field_1352, destination.field_1351, destination.field_1350, speed);
    }
}
