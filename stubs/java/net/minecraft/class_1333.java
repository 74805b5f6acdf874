package net.minecraft;

/** Stand-in for Minecraft's LookControl (class_1333): holds what the mob was asked to look at. */
public class class_1333 {
    protected final class_1308 entity;
    private class_243 lookTarget;
    private float maxYawChange, maxPitchChange;

    public class_1333(class_1308 entity) { this.entity = entity; }

    public void method_6226(class_1297 target, float maxYawChange, float maxPitchChange) {
        this.lookTarget = target.method_33571();
        this.maxYawChange = maxYawChange; this.maxPitchChange = maxPitchChange;
    }
}
