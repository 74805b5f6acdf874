package net.minecraft;

/** Stand-in for Minecraft's ProjectileEntity (class_1676): an owned projectile that flies by its velocity and reacts to hits. */
public abstract class class_1676 extends class_1297 implements class_8046 {
    private class_1297 owner;
    private boolean leftOwner;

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
        // Block hits go nowhere here; Minecraft's projectile passes them to its block-hit handler.
        if (hit instanceof class_3966 entityHit) method_7454(entityHit);
    }

    protected void method_7454(class_3966 hit) { }

    /**
     * Flies by its velocity, slowed by drag and pulled by gravity. Before each step it looks along the step for
     * the first block and the nearest living entity (its box grown by 0.3) it can hit - not its owner until it has
     * left it - and hands the nearer hit to method_7488.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (!leftOwner) leftOwner = owner == null || !owner.method_5829().method_1014(1.0).method_994(method_5829());
        class_243 from = method_73189(), v = method_18798(), to = from.method_1019(v);
        class_239 hit = method_73183().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        if (hit.method_17783() != class_239.class_240.field_1333) to = hit.method_17784();
        class_1297 nearest = null;
        double best = Double.MAX_VALUE;
        class_238 sweep = new class_238(from, from.method_1019(v)).method_1014(1.0);
        for (class_1297 e : method_73183().method_8390(class_1297.class, sweep, e -> e != this && e.method_5863() && e.method_5805()
                && !e.method_7325() && (leftOwner || e != owner))) {
            double t = firstTouch(e.method_5829().method_1014(0.3), from, to.method_1020(from));
            if (t >= 0 && t < best) { best = t; nearest = e; }
        }
        if (nearest != null) hit = new class_3966(nearest);
        if (hit.method_17783() != class_239.class_240.field_1333) method_7488(hit);
        if (method_31481()) return;
        method_33574(from.method_1019(v));
        // The 0.99 drag also applies in water; Minecraft's thrown entities slow by 0.8 there.
        class_243 slowed = v.method_1021(0.99);
        method_18800(slowed.field_1352, slowed.field_1351 - (method_5740() ? 0.0 : method_7490()), slowed.field_1350);
    }

    /** The fraction (0 to 1) of the segment from a along d at which it first touches the box, or -1 if it misses. */
    private static double firstTouch(class_238 b, class_243 a, class_243 d) {
        double t0 = 0.0, t1 = 1.0;
        double[] lo = {b.field_1323, b.field_1322, b.field_1321}, hi = {b.field_1320, b.field_1325, b.field_1324};
        double[] s = {a.field_1352, a.field_1351, a.field_1350}, v = {d.field_1352, d.field_1351, d.field_1350};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(v[i]) < 1.0E-9) {
                if (s[i] < lo[i] || s[i] > hi[i]) return -1;
                continue;
            }
            double ta = (lo[i] - s[i]) / v[i], tb = (hi[i] - s[i]) / v[i];
            t0 = Math.max(t0, Math.min(ta, tb));
            t1 = Math.min(t1, Math.max(ta, tb));
            if (t0 > t1) return -1;
        }
        return t0;
    }

    @Override protected void method_5693(class_2945.class_9222 builder) { }
    /**
     * Nothing is saved or loaded here; Minecraft's projectile keeps its owner and whether it has
     * left the owner.
     */
    @Override protected void method_5749(class_11368 view) { }
    @Override protected void method_5652(class_11372 view) { }
    @Override public boolean method_64397(class_3218 world, class_1282 source, float amount) { return false; }
}
