package net.minecraft;

/** Stand-in for Minecraft's ProjectileEntity (class_1676): an owned projectile that flies by its velocity and reacts to hits. */
public abstract class class_1676 extends class_1297 implements class_8046 {
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) { super(type, world); }

    @Override public class_1297 method_24921() { return owner; }
    public void setOwner(class_1297 owner) { this.owner = owner; }

    /** Aims along (x, y, z) at the given speed, spread by divergence. */
    public void method_7485(double x, double y, double z, float speed, float divergence) {
        class_243 dir = new class_243(x, y, z).method_1029();
        dir = dir.method_1031(field_5974.method_43059() * 0.0075 * divergence,
                field_5974.method_43059() * 0.0075 * divergence,
                field_5974.method_43059() * 0.0075 * divergence).method_1021(speed);
        method_18799(dir);
        double horizontal = Math.sqrt(dir.field_1352 * dir.field_1352 + dir.field_1350 * dir.field_1350);
        method_36456((float) Math.toDegrees(Math.atan2(dir.field_1352, dir.field_1350)));
        setPitch((float) Math.toDegrees(Math.atan2(dir.field_1351, horizontal)));
    }

    /** Hands an entity hit to method_7454. */
    protected void method_7488(class_239 hit) {
        if (hit instanceof class_3966 entityHit) method_7454(entityHit);
    }

    protected void method_7454(class_3966 hit) { }

    /** Flies by its velocity, slowed by drag and pulled by gravity; hits are not looked for in this stand-in. */
    @Override
    public void method_5773() {
        super.method_5773();
        method_5784(class_1313.field_6308, method_18798());
        class_243 v = method_18798().method_1021(0.99);
        method_18800(v.field_1352, v.field_1351 - (method_5740() ? 0.0 : method_7490()), v.field_1350);
    }

    @Override protected void method_5693(class_2945.class_9222 builder) { }
    @Override protected void method_5749(class_11368 view) { }
    @Override protected void method_5652(class_11372 view) { }
    @Override public boolean method_64397(class_3218 world, class_1282 source, float amount) { return false; }
}
