package net.minecraft;

/** Stand-in for Minecraft's AreaEffectCloudEntity (class_1295): a lingering cloud with radius, timing, owner and potion contents. */
public class class_1295 extends class_1297 implements class_8046 {
    private float radius = 3.0f, radiusGrowth;
    private int duration = 600, waitTime = 20;
    private class_1309 owner;
    private class_1844 potionContents;

    public class_1295(class_1299<? extends class_1295> type, class_1937 world) { super(type, world); }

    public class_1295(class_1937 world, double x, double y, double z) {
        this(class_1299.AREA_EFFECT_CLOUD, world);
        method_5814(x, y, z);
    }

    public void method_5603(float radius) { this.radius = radius; }
    public void method_5596(float growth) { radiusGrowth = growth; }
    public void method_5604(int duration) { this.duration = duration; }
    public void method_5595(int waitTime) { this.waitTime = waitTime; }
    public void method_5607(class_1309 owner) { this.owner = owner; }
    @Override public class_1297 method_24921() { return owner; }
    public void method_57280(class_1844 contents) { potionContents = contents; }

    /** Grows by its growth per tick and vanishes once its wait time and duration have passed. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (method_73183().method_8608()) return;
        // Nothing in range is given the cloud's potion effects here; the game's cloud applies them
        // to living entities inside its radius on each reapplication delay.
        if (field_6012 >= waitTime + duration) { method_31472(); return; }
        if (field_6012 > waitTime) radius += radiusGrowth;
        if (radius < 0.5f) method_31472();
    }

    @Override protected void method_5693(class_2945.class_9222 builder) { }
    @Override protected void method_5749(class_11368 view) { }
    @Override protected void method_5652(class_11372 view) { }
    @Override public boolean method_64397(class_3218 world, class_1282 source, float amount) { return false; }
}
