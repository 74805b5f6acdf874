package net.minecraft;

/** Stand-in for Minecraft's MoveControl (class_1335): holds where the mob was asked to move and how fast. */
public class class_1335 {
    protected final class_1308 entity;
    /** Target x, y, z and speed factor of the last move request. */
    protected double field_6370, field_6369, field_6367, field_6372;
    protected class_1336 field_6374 = class_1336.field_6377;

    public class_1335(class_1308 entity) { this.entity = entity; }

    public void method_6239(double x, double y, double z, double speed) {
        field_6370 = x; field_6369 = y; field_6367 = z; field_6372 = speed;
        field_6374 = class_1336.field_6378;
    }

    /** Steering the body toward the target is not stood in; the request stays recorded. */
    public void method_6240() { }

    /** Turns from one angle toward another by at most max degrees, through the shorter way. */
    protected float method_6238(float from, float to, float max) {
        float diff = ((to - from) % 360.0f + 540.0f) % 360.0f - 180.0f;
        if (diff > max) diff = max;
        if (diff < -max) diff = -max;
        float result = from + diff;
        if (result < 0.0f) result += 360.0f;
        else if (result > 360.0f) result -= 360.0f;
        return result;
    }

    /** Stand-in for MoveControl.State. */
    public enum class_1336 { field_6377, field_6378 }
}
