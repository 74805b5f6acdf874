package net.minecraft;

/** Stand-in for Minecraft's LookControl (class_1333): turns the mob's head toward what it was asked to look at. */
public class class_1333 {
    protected final class_1308 entity;
    private class_243 lookTarget;
    private float maxYawChange, maxPitchChange;

    public class_1333(class_1308 entity) { this.entity = entity; }

    public void method_6226(class_1297 target, float maxYawChange, float maxPitchChange) {
        this.lookTarget = target.method_33571();
        this.maxYawChange = maxYawChange; this.maxPitchChange = maxPitchChange;
    }

    /** Turns the head yaw toward the look target by at most the allowed change; the request is then used up. */
    public void tick() {
        // With no look target this returns at once, and pitch is never changed; Minecraft's
        // LookControl also turns pitch and swings the head back toward the body.
        if (lookTarget == null) return;
        double dx = lookTarget.field_1352 - entity.method_23317(), dz = lookTarget.field_1350 - entity.method_23321();
        if (dx * dx + dz * dz > 1.0E-7) {
            float want = (float) (Math.atan2(dz, dx) * 57.2957763671875) - 90.0f;
            float diff = ((want - entity.field_6241) % 360.0f + 540.0f) % 360.0f - 180.0f;
            entity.field_6241 += Math.max(-maxYawChange, Math.min(maxYawChange, diff));
        }
        lookTarget = null;
    }
}
