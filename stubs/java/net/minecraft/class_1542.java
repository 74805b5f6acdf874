package net.minecraft;

/** Stand-in for Minecraft's ItemEntity (class_1542): an item stack lying in the world, with pickup delay and thrower. */
public class class_1542 extends class_1297 implements class_8046 {
    private static final int DESPAWN_AGE = 6000;
    private class_1799 stack = class_1799.field_8037;
    private int pickupDelay;
    private boolean neverDespawn;
    private float health = 5.0f;
    private class_1297 thrower;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) { super(type, world); }

    /** Drops the stack at the position with a small random sideways toss. */
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.ITEM, world);
        method_5814(x, y, z);
        method_36456(field_5974.method_43057() * 360.0f);
        method_18800(field_5974.method_43058() * 0.2 - 0.1, 0.2, field_5974.method_43058() * 0.2 - 0.1);
        this.stack = stack;
    }

    public class_1799 method_6983() { return stack; }
    public void method_6982(int delay) { pickupDelay = delay; }
    public boolean method_6977() { return pickupDelay > 0; }
    public void method_35190() { neverDespawn = true; }
    public void method_6981(class_1297 thrower) { this.thrower = thrower; }
    @Override public class_1297 method_24921() { return thrower; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE) pickupDelay--;
        if (!neverDespawn && field_6012 >= DESPAWN_AGE && !method_73183().method_8608()) method_31472();
    }

    /**
     * No tracked data is registered here; Minecraft's item entity tracks its stack so that clients
     * can see it.
     */
    @Override protected void method_5693(class_2945.class_9222 builder) { }

    @Override protected void method_5652(class_11372 view) {
        if (!stack.method_7960()) view.method_71468("Item", class_1799.field_24671, stack);
        view.method_71465("PickupDelay", pickupDelay);
        view.method_71472("NeverDespawn", neverDespawn);
        view.method_71463("Health", health);
    }

    @Override protected void method_5749(class_11368 view) {
        stack = view.method_71426("Item", class_1799.field_24671).orElse(class_1799.field_8037);
        pickupDelay = view.method_71424("PickupDelay", 0);
        neverDespawn = view.method_71433("NeverDespawn", false);
        health = (float) view.method_71422("Health", 5.0);
    }

    /** An item entity has 5 health; it is gone when that runs out. */
    @Override public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        // Only removal and invulnerability are checked here; Minecraft also spares a stack whose
        // item resists the source, such as a fire-resistant item in fire or lava.
        if (method_31481() || isInvulnerable() && !source.method_48789(class_8103.field_42242)) return false;
        health -= amount;
        if (health <= 0.0f) method_31472();
        return true;
    }
}
