package net.minecraft;

/**
 * Stand-in for Minecraft's FlightMoveControl (class_1331): a flying mob turns toward the requested point and
 * flies at the speed factor times its flying speed (movement speed on the ground), rising or sinking toward it;
 * it has no gravity while flying. Without a request it hovers.
 */
public class class_1331 extends class_1335 {
    /**
     * maxPitchChange is stored but never read; Minecraft's FlightMoveControl also tilts the mob's
     * pitch toward the point by at most that many degrees.
     */
    private final int maxPitchChange;
    private final boolean noGravity;

    public class_1331(class_1308 entity, int maxPitchChange, boolean noGravity) {
        super(entity);
        this.maxPitchChange = maxPitchChange; this.noGravity = noGravity;
    }

    @Override
    public void method_6240() {
        if (field_6374 != class_1336.field_6378) {
            if (!noGravity) entity.method_5875(false);
            entity.setUpwardSpeed(0.0f);
            entity.method_5930(0.0f);
            return;
        }
        field_6374 = class_1336.field_6377;
        entity.method_5875(true);
        double dx = field_6370 - entity.method_23317(), dy = field_6369 - entity.method_23318(), dz = field_6367 - entity.method_23321();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
            entity.setUpwardSpeed(0.0f);
            entity.method_5930(0.0f);
            return;
        }
        entity.method_36456(method_6238(entity.method_36454(), (float) (Math.atan2(dz, dx) * 57.2957763671875) - 90.0f, 90.0f));
        class_6880<class_1320> attr = entity.method_24828() || entity.method_5996(class_5134.field_23720) == null
                ? class_5134.field_23719 : class_5134.field_23720;
        float speed = (float) (field_6372 * entity.method_45325(attr));
        entity.method_6125(speed);
        entity.setUpwardSpeed(dy > 0.0 ? speed : -speed);
    }
}
