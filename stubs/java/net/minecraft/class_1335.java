package net.minecraft;

/**
 * Stand-in for Minecraft's MoveControl (class_1335): a move request (target point and speed factor) turns the
 * mob toward the point (at most 90 degrees a tick) and sets it walking at the speed factor times its movement
 * speed, with a jump when the point is higher than it can step and close by; with no request it stands.
 */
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

    public void method_6240() {
        if (field_6374 != class_1336.field_6378) {
            entity.method_5930(0.0f);
            return;
        }
        field_6374 = class_1336.field_6377;
        double dx = field_6370 - entity.method_23317(), dy = field_6369 - entity.method_23318(), dz = field_6367 - entity.method_23321();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
            entity.method_5930(0.0f);
            return;
        }
        float yaw = (float) (Math.atan2(dz, dx) * 57.2957763671875) - 90.0f;
        entity.method_36456(method_6238(entity.method_36454(), yaw, 90.0f));
        entity.method_6125((float) (field_6372 * entity.method_45325(class_5134.field_23719)));
        // Only height and distance decide the jump here; Minecraft also jumps when the mob stands
        // inside a block shape below its top (not a door or fence) and then waits for the landing.
        if (dy > entity.method_49476() && dx * dx + dz * dz < Math.max(1.0f, entity.method_17681())) entity.method_5993().method_6233();
    }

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
