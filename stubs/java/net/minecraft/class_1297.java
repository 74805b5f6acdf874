package net.minecraft;

import com.leo.huacas.fabric.HuacasEntityExtensions;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Minecraft's Entity (class_1297): position, motion, rotation, bounding box, age, fire,
 * names, data tracker, removal and save/load through the save views. HuacasEntityExtensions is
 * Loom's interface injection; EntityMixin supplies its body at run time.
 */
public abstract class class_1297 implements HuacasEntityExtensions, class_5568, class_1275, class_9015 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private class_1937 world;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    public final class_5819 field_5974 = class_5819.method_43049(ThreadLocalRandom.current().nextLong());
    protected final class_2945 field_6011;
    /** Age in ticks. */
    public int field_6012;
    /** Previous-tick x and z. */
    public double field_6014, field_5969;
    public double field_6017;
    /** noClip, horizontal and vertical collision, velocity changed, velocity needs a sync. */
    public boolean field_5960, field_5976, field_5992, field_6037, field_64356;
    private class_243 pos = class_243.field_1353, velocity = class_243.field_1353;
    private float yaw, pitch;
    private final class_4048 dimensions;
    private class_238 box;
    private boolean onGround, noGravity, invulnerable, invisible, glowing, customNameVisible;
    private int fireTicks;
    private class_2561 customName;
    private class_5529 removalReason;
    private class_243 movementMultiplier = class_243.field_1353;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.method_18386();
        this.box = dimensions.method_30757(pos);
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        this.field_6011 = builder.build();
    }

    protected abstract void method_5693(class_2945.class_9222 builder);
    protected abstract void method_5749(class_11368 view);
    protected abstract void method_5652(class_11372 view);
    /** Server-side damage (hurtServer); returns whether the hit landed. */
    public abstract boolean method_64397(class_3218 world, class_1282 source, float amount);

    // ---- identity and world
    public class_1299<?> method_5864() { return type; }
    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public void setUuid(UUID uuid) { this.uuid = uuid; }
    public class_1937 method_73183() { return world; }
    /** The host moves the entity to another world. */
    public void setWorld(class_1937 world) { this.world = world; }
    public class_8109 method_48923() { return world.method_48963(); }

    // ---- position, size and rotation
    public double method_23317() { return pos.field_1352; }
    public double method_23318() { return pos.field_1351; }
    public double method_23321() { return pos.field_1350; }
    public class_243 method_73189() { return pos; }
    public class_2338 method_24515() { return class_2338.method_49637(pos.field_1352, pos.field_1351, pos.field_1350); }
    public int method_31478() { return (int) Math.floor(pos.field_1351); }
    public class_1923 method_31476() { return new class_1923(method_24515()); }
    public float method_17681() { return dimensions.width; }
    public float method_17682() { return dimensions.height; }
    public double method_23320() { return pos.field_1351 + dimensions.eyeHeight(); }
    public class_243 method_33571() { return new class_243(pos.field_1352, method_23320(), pos.field_1350); }
    public double method_23319() { return pos.field_1351 + dimensions.height * field_5974.method_43058(); }
    public double method_23322(double widthScale) { return pos.field_1352 + dimensions.width * (2.0 * field_5974.method_43058() - 1.0) * widthScale; }
    public double method_23325(double widthScale) { return pos.field_1350 + dimensions.width * (2.0 * field_5974.method_43058() - 1.0) * widthScale; }
    public class_238 method_5829() { return box; }

    public void method_5814(double x, double y, double z) {
        pos = new class_243(x, y, z);
        box = dimensions.method_30757(pos);
    }
    public void method_33574(class_243 pos) { method_5814(pos.field_1352, pos.field_1351, pos.field_1350); }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        method_36456(yaw);
        setPitch(pitch);
        field_6014 = x;
        field_5969 = z;
    }
    public void method_24203(double x, double y, double z) { method_5808(x, y, z, yaw, pitch); }
    public void method_5859(double x, double y, double z) { method_5808(x, y, z, yaw, pitch); }

    public float method_36454() { return yaw; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    /**
     * No clamping happens here, whereas the game keeps pitch between -90 and 90.
     */
    public void setPitch(float pitch) { this.pitch = pitch; }
    public float getPitch() { return pitch; }
    public void method_5636(float bodyYaw) { }
    public void method_5847(float headYaw) { }

    /** The unit vector the entity looks along. */
    public class_243 method_5720() {
        double p = Math.toRadians(pitch), y = Math.toRadians(-yaw);
        double cy = Math.cos(y), sy = Math.sin(y), cp = Math.cos(p), sp = Math.sin(p);
        return new class_243(sy * cp, -sp, cy * cp);
    }
    /**
     * The tick delta is ignored here, whereas the game interpolates between the last and the
     * current rotation.
     */
    public class_243 method_5828(float tickDelta) { return method_5720(); }

    public double method_5707(class_243 to) { return pos.method_1025(to); }
    public double method_5858(class_1297 other) { return pos.method_1025(other.pos); }
    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }

    // ---- motion
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }
    public void method_5762(double x, double y, double z) { velocity = velocity.method_1031(x, y, z); }
    public boolean method_24828() { return onGround; }
    public boolean method_5740() { return noGravity; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    protected double method_7490() { return 0.0; }
    public float method_49476() { return 0.0f; }

    /**
     * Moves by the given offset (freely with noClip). Otherwise the collision boxes of the blocks stop it, axis
     * by axis (y, then x, then z); this sets the collision flags and onGround, zeroes the stopped parts of the
     * velocity, tracks the fall, and on the ground the block below is stepped on.
     */
    public void method_5784(class_1313 type, class_243 movement) {
        if (field_5960) {
            method_33574(pos.method_1019(movement));
            return;
        }
        if (movementMultiplier.method_1027() > 1.0E-7) {
            movement = new class_243(movement.field_1352 * movementMultiplier.field_1352,
                    movement.field_1351 * movementMultiplier.field_1351, movement.field_1350 * movementMultiplier.field_1350);
            movementMultiplier = class_243.field_1353;
            velocity = class_243.field_1353;
        }
        // Here collision ignores other entities, the world border and step height, and always
        // resolves x before z; the game steps up low ledges and resolves the larger of x and z
        // first.
        double mx = movement.field_1352, my = movement.field_1351, mz = movement.field_1350;
        java.util.List<class_238> solids = new java.util.ArrayList<>();
        class_238 b = box;
        for (class_2338 p : class_2338.method_10094(class_3532.method_15357(Math.min(b.field_1323, b.field_1323 + mx)) - 1,
                class_3532.method_15357(Math.min(b.field_1322, b.field_1322 + my)) - 1, class_3532.method_15357(Math.min(b.field_1321, b.field_1321 + mz)) - 1,
                class_3532.method_15357(Math.max(b.field_1320, b.field_1320 + mx)), class_3532.method_15357(Math.max(b.field_1325, b.field_1325 + my)),
                class_3532.method_15357(Math.max(b.field_1324, b.field_1324 + mz)))) {
            class_2680 state = world.method_8320(p);
            if (state.method_26215()) continue;
            for (class_238 s : state.method_26220(world, p).boxes())
                solids.add(s.method_997(new class_243(p.method_10263(), p.method_10264(), p.method_10260())));
        }
        double dy = clip(solids, b, 1, my);
        b = b.method_997(new class_243(0, dy, 0));
        double dx = clip(solids, b, 0, mx);
        b = b.method_997(new class_243(dx, 0, 0));
        double dz = clip(solids, b, 2, mz);
        method_33574(pos.method_1031(dx, dy, dz));
        boolean stopX = Math.abs(dx - mx) > 1.0E-5, stopZ = Math.abs(dz - mz) > 1.0E-5;
        field_5976 = stopX || stopZ;
        field_5992 = dy != my;
        onGround = field_5992 && my < 0.0;
        class_2338 below = class_2338.method_49637(pos.field_1352, pos.field_1351 - 0.2, pos.field_1350);
        class_2680 landed = world.method_8320(below);
        method_5623(dy, onGround, landed, below);
        if (field_5976 || field_5992)
            velocity = new class_243(stopX ? 0.0 : velocity.field_1352, field_5992 ? 0.0 : velocity.field_1351, stopZ ? 0.0 : velocity.field_1350);
        if (onGround && !method_31481()) landed.method_26204().method_9591(world, below, landed, this);
    }

    /** How far the box may move along the axis (0 x, 1 y, 2 z) before meeting one of the solid boxes. */
    private static double clip(java.util.List<class_238> solids, class_238 b, int axis, double d) {
        if (d == 0.0) return 0.0;
        for (class_238 s : solids) {
            if (axis != 0 && (s.field_1320 <= b.field_1323 + 1.0E-7 || s.field_1323 >= b.field_1320 - 1.0E-7)) continue;
            if (axis != 1 && (s.field_1325 <= b.field_1322 + 1.0E-7 || s.field_1322 >= b.field_1325 - 1.0E-7)) continue;
            if (axis != 2 && (s.field_1324 <= b.field_1321 + 1.0E-7 || s.field_1321 >= b.field_1324 - 1.0E-7)) continue;
            double bLo = axis == 0 ? b.field_1323 : axis == 1 ? b.field_1322 : b.field_1321;
            double bHi = axis == 0 ? b.field_1320 : axis == 1 ? b.field_1325 : b.field_1324;
            double sLo = axis == 0 ? s.field_1323 : axis == 1 ? s.field_1322 : s.field_1321;
            double sHi = axis == 0 ? s.field_1320 : axis == 1 ? s.field_1325 : s.field_1324;
            if (d > 0.0 && sLo >= bHi - 1.0E-7) d = Math.min(d, sLo - bHi);
            else if (d < 0.0 && sHi <= bLo + 1.0E-7) d = Math.max(d, sHi - bLo);
        }
        return d;
    }

    /** Tracks the fall and applies fall damage on landing. */
    protected void method_5623(double heightDifference, boolean onGround, class_2680 state, class_2338 landedPosition) {
        if (onGround) {
            // Here the landing does not pass through the block landed on, so blocks such as hay
            // bales cannot scale or cancel the fall damage as they do in the game.
            if (field_6017 > 0.0) method_5747(field_6017, 1.0f, method_48923().fall());
            field_6017 = 0.0;
        } else if (heightDifference < 0.0) {
            field_6017 -= heightDifference;
        }
    }
    public boolean method_5747(double fallDistance, float damageMultiplier, class_1282 source) { return false; }
    /**
     * Unlike in the game, the fall distance is not reset here.
     */
    public void method_5844(class_2680 state, class_243 multiplier) { movementMultiplier = multiplier; }
    protected void method_5712(class_2338 pos, class_2680 state) { }
    /**
     * Only plain water in the block at the feet counts here, whereas the game tracks water
     * touching any part of the box.
     */
    public boolean method_5799() { return world.method_8320(method_24515()).method_27852(class_2246.field_10382); }
    public boolean method_5675() { return true; }
    /** Whether this side moves the entity (the server does). */
    public boolean method_6034() { return !world.method_8608(); }

    // ---- ticking (the world counts the age up before each tick)
    public void method_5773() { baseTick(); }

    /** The base tick: the previous position, burning (a point of damage a second unless immune), the void. */
    protected void baseTick() {
        field_6014 = pos.field_1352;
        field_5969 = pos.field_1350;
        // Unlike in the game, water never puts the fire out here.
        if (fireTicks > 0 && !world.method_8608()) {
            if (method_5753()) fireTicks = Math.max(0, fireTicks - 4);
            else {
                if (fireTicks % 20 == 0) method_64419(method_48923().method_48813(), 1.0f);
                fireTicks--;
            }
        }
        if (pos.field_1351 < world.method_31607() - 64) method_5825();
    }

    protected void method_5825() { method_31472(); }
    public void method_5711(byte status) { }
    public void method_5837(class_3222 player) { }
    public void method_5742(class_3222 player) { }
    public void method_5800(class_3218 world, class_1538 lightning) { }

    // ---- fire, flags and names
    public int method_20802() { return fireTicks; }
    public void method_20803(int ticks) { fireTicks = ticks; }
    public void method_5639(float seconds) { fireTicks = Math.max(fireTicks, Math.round(seconds * 20.0f)); }
    public boolean method_5753() { return type.isFireImmune(); }
    /** Burning: fire ticks left, unless immune to fire. */
    public boolean method_5809() { return fireTicks > 0 && !method_5753(); }
    public boolean method_5659(class_1927 explosion) { return false; }
    public boolean method_5767() { return invisible; }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public void method_5834(boolean glowing) { this.glowing = glowing; }
    public boolean isInvulnerable() { return invulnerable; }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean method_5715() { return false; }
    public boolean method_7325() { return false; }
    public boolean method_5757() { return false; }
    public boolean method_5863() { return false; }
    public boolean method_5810() { return false; }
    public boolean method_30948(class_1297 other) { return false; }
    public boolean method_5822(boolean allowVehicles) { return method_5805(); }

    public class_2561 method_5797() { return customName; }
    public void method_5665(class_2561 name) { customName = name; }
    public void method_5880(boolean visible) { customNameVisible = visible; }
    public class_2561 method_5477() { return customName != null ? customName : type.getName(); }
    public class_2561 method_5476() { return method_5477(); }

    // ---- sound
    public class_3419 method_5634() { return class_3419.field_15254; }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        // No silent flag is checked here, whereas in the game a silent entity plays nothing.
        world.method_43128(null, method_23317(), method_23318(), method_23321(), sound, method_5634(), volume, pitch);
    }

    // ---- damage
    /** Damage that only lands on the server. */
    public void method_64419(class_1282 source, float amount) {
        if (world instanceof class_3218 server) method_64397(server, source, amount);
    }
    public boolean method_64420(class_1282 source, float amount) {
        return world instanceof class_3218 server && method_64397(server, source, amount);
    }

    // ---- removal
    public boolean method_5805() { return removalReason == null; }
    public boolean method_31481() { return removalReason != null; }
    public void method_5650(class_5529 reason) { if (removalReason == null) removalReason = reason; }
    public void method_31472() { method_5650(class_5529.field_26999); }
    public boolean method_31746() { return removalReason == null || removalReason.shouldSave(); }
    public Optional<class_5321<class_52>> method_5991() { return type.getLootTableKey(); }

    // ---- save and load
    public void method_5647(class_11372 view) {
        // These key names are this stub's own: the game saves position, motion and rotation as
        // lists under Pos, Motion and Rotation, and also writes the UUID and custom name.
        view.method_71463("PosX", pos.field_1352);
        view.method_71463("PosY", pos.field_1351);
        view.method_71463("PosZ", pos.field_1350);
        view.method_71463("MotionX", velocity.field_1352);
        view.method_71463("MotionY", velocity.field_1351);
        view.method_71463("MotionZ", velocity.field_1350);
        view.method_71463("Yaw", yaw);
        view.method_71463("Pitch", pitch);
        view.method_71463("FallDistance", field_6017);
        view.method_71465("Fire", fireTicks);
        view.method_71465("Age", field_6012);
        view.method_71472("OnGround", onGround);
        view.method_71472("NoGravity", noGravity);
        view.method_71472("Invulnerable", invulnerable);
        view.method_71472("Glowing", glowing);
        view.method_71472("CustomNameVisible", customNameVisible);
        method_5652(view);
    }

    public void method_5651(class_11368 view) {
        method_5814(view.method_71422("PosX", 0.0), view.method_71422("PosY", 0.0), view.method_71422("PosZ", 0.0));
        method_18800(view.method_71422("MotionX", 0.0), view.method_71422("MotionY", 0.0), view.method_71422("MotionZ", 0.0));
        yaw = (float) view.method_71422("Yaw", 0.0);
        pitch = (float) view.method_71422("Pitch", 0.0);
        field_6014 = pos.field_1352;
        field_5969 = pos.field_1350;
        field_6017 = view.method_71422("FallDistance", 0.0);
        fireTicks = view.method_71424("Fire", 0);
        field_6012 = view.method_71424("Age", 0);
        onGround = view.method_71433("OnGround", false);
        noGravity = view.method_71433("NoGravity", false);
        invulnerable = view.method_71433("Invulnerable", false);
        glowing = view.method_71433("Glowing", false);
        customNameVisible = view.method_71433("CustomNameVisible", false);
        method_5749(view);
    }

    @Override public String toString() { return getClass().getSimpleName() + "[" + id + " " + pos + "]"; }

    /** Stand-in for Entity.RemovalReason: why an entity left its level. */
    public enum class_5529 {
        field_26998(false), field_26999(false);

        private final boolean save;
        class_5529(boolean save) { this.save = save; }
        public boolean shouldSave() { return save; }
    }
}
