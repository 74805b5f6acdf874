/*
 * Living entities hold attributes, effects and equipment, take damage, travel and die by a much
 * reduced form of Minecraft's rules, with no armour, fluids, per-block friction or experience.
 */
package net.minecraft;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's LivingEntity (class_1309): health, attributes from the default-attribute
 * registry, status effects, equipment, damage through hurtServer (method_64397), death and knockback.
 */
public abstract class class_1309 extends class_1297 {
    private final Map<class_6880<class_1320>, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final EnumMap<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    public final class_8080 field_42108 = new class_8080();
    /** Ticks since death, ticks left of the hurt flash, head and body yaw. */
    public int field_6213, field_6235;
    public float field_6241, field_6283;
    private float health;
    private boolean dead;
    private float movementSpeed, lastDamageTaken;
    private int timeUntilRegen, lastAttackedTime, jumpCooldown;
    private class_1309 attacker;
    /** The movement input (sideways, upward, forward) that travel turns into motion, and a wish to jump. */
    protected float sidewaysSpeed, upwardSpeed, forwardSpeed;
    protected boolean jumping;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = class_5135.get(type);
        if (defaults != null) defaults.getBaseValues().forEach((attr, base) -> attributes.put(attr, new class_1324(attr, base)));
        this.health = method_6063();
    }

    @Override protected void method_5693(class_2945.class_9222 builder) { }

    /** The attributes every living entity has. */
    public static class_5132.class_5133 createLivingAttributes() {
        return class_5132.builder().add(class_5134.field_23716).add(class_5134.field_23718).add(class_5134.field_23719)
                .add(class_5134.field_23724).add(class_5134.field_23725).add(class_5134.field_47761);
    }

    // ---- attributes and health
    public class_1324 method_5996(class_6880<class_1320> attribute) { return attributes.get(attribute); }

    public double method_45325(class_6880<class_1320> attribute) {
        class_1324 instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.method_40230().map(Object::toString).orElse("?"));
        return instance.getValue();
    }

    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0.0f, Math.min(health, method_6063())); }
    public float method_6063() { return attributes.containsKey(class_5134.field_23716) ? (float) method_45325(class_5134.field_23716) : 0.0f; }
    public boolean method_29504() { return health <= 0.0f; }
    @Override public boolean method_5805() { return super.method_5805() && !method_29504(); }
    @Override public float method_49476() { return attributes.containsKey(class_5134.field_47761) ? (float) method_45325(class_5134.field_47761) : 0.0f; }
    @Override protected double method_7490() { return 0.08; }
    public void method_6125(float speed) { movementSpeed = speed; }
    public void method_5930(float speed) { forwardSpeed = speed; }
    public void method_5938(float speed) { sidewaysSpeed = speed; }
    public void setUpwardSpeed(float speed) { upwardSpeed = speed; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    public boolean method_6101() { return false; }
    public boolean method_6128() { return false; }
    @Override public boolean method_5863() { return !method_31481(); }
    @Override public boolean method_5810() { return method_5805() && !method_7325() && !method_6101(); }

    // ---- status effects
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }
    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }
    public boolean method_6049(class_1293 effect) { return true; }
    public boolean method_6092(class_1293 effect) { return method_37222(effect, null); }

    /** Adds the effect, or strengthens/extends the one already there; false if nothing changed. */
    public boolean method_37222(class_1293 effect, class_1297 source) {
        if (!method_6049(effect)) return false;
        class_1293 current = effects.get(effect.method_5579());
        if (current == null) {
            effects.put(effect.method_5579(), effect);
            return true;
        }
        return current.upgrade(effect);
    }

    public boolean method_6016(class_6880<class_1291> effect) { return effects.remove(effect) != null; }

    // ---- equipment
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public class_1799 method_5998(class_1268 hand) { return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171); }
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }

    // ---- sight
    /** Whether nothing solid lies between the two entities' eyes (within 128 blocks). */
    public boolean method_6057(class_1297 other) {
        if (other.method_73183() != method_73183()) return false;
        class_243 from = method_33571(), to = other.method_33571();
        if (to.method_1022(from) > 128.0) return false;
        return method_73183().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this))
                .method_17783() == class_239.class_240.field_1333;
    }

    // ---- sounds
    /** Vanilla's generic hurt and death sounds are not stood in. */
    protected class_3414 method_6011(class_1282 source) { throw new UnsupportedOperationException("stand-in: generic hurt sound"); }
    protected class_3414 method_6002() { throw new UnsupportedOperationException("stand-in: generic death sound"); }
    protected float method_6107() { return 1.0f; }
    /**
     * Always about 1.0, unlike Minecraft, which centres the pitch near 1.5 for babies.
     */
    public float method_6017() { return (field_5974.method_43057() - field_5974.method_43057()) * 0.2f + 1.0f; }

    // ---- damage and death
    public boolean method_5679(class_3218 world, class_1282 source) {
        return method_31481() || isInvulnerable() && !source.method_48789(class_8103.field_42242)
                || method_5753() && source.method_48789(class_8103.field_42246);
    }

    /**
     * Takes the hit off the health: within the 10 ticks after a hit only the part above the last hit
     * counts. Records the living attacker and dies at zero health.
     */
    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        // Unlike Minecraft, armour, resistance, absorption and blocking never reduce the amount
        // before it comes off health.
        if (method_5679(world, source) || method_29504()) return false;
        amount = Math.max(amount, 0.0f);
        if (timeUntilRegen > 10) {
            if (amount <= lastDamageTaken) return false;
            float extra = amount - lastDamageTaken;
            lastDamageTaken = amount;
            amount = extra;
        } else {
            lastDamageTaken = amount;
            timeUntilRegen = 20;
            field_6235 = 10;
        }
        if (source.method_5529() instanceof class_1309 living) {
            attacker = living;
            lastAttackedTime = field_6012;
        }
        method_6033(health - amount);
        if (method_29504()) method_6078(source);
        return true;
    }

    public class_1309 method_6065() { return attacker; }
    /** The age at which the attacker last hit. */
    public int getLastAttackedTime() { return lastAttackedTime; }

    /** Dies once: on the server the entity's loot table drops its loot where it fell. */
    public void method_6078(class_1282 source) {
        // Unlike Minecraft, only the loot table drops here: no experience and no equipment fall on
        // death.
        if (method_31481() || dead) return;
        dead = true;
        if (method_73183() instanceof class_3218 world) dropLoot(world, source);
        method_73183().method_8421(this, (byte) 3);
    }

    /** Rolls the entity's loot table and drops each stack as an item entity at its feet. */
    protected void dropLoot(class_3218 world, class_1282 source) {
        method_5991().ifPresent(key -> {
            // The table is rolled with only the entity's random, without the killer, damage source
            // or luck that Minecraft's loot context passes.
            for (class_1799 stack : world.method_8503().method_58576().method_58295(key).roll(field_5974)) {
                class_1542 item = new class_1542(world, method_23317(), method_23318(), method_23321(), stack);
                item.method_6982(10);
                world.method_8649(item);
            }
        });
    }

    /** Counts the death animation and removes the body after 20 ticks. */
    protected void method_6108() {
        field_6213++;
        if (field_6213 >= 20 && !method_73183().method_8608() && !method_31481()) {
            method_73183().method_8421(this, (byte) 60);
            method_5650(class_5529.field_26998);
        }
    }

    @Override
    public boolean method_5747(double fallDistance, float damageMultiplier, class_1282 source) {
        // The 3-block margin is fixed, unlike Minecraft, which takes it from the safe fall
        // distance attribute and also applies the fall damage multiplier attribute and jump boost.
        int damage = (int) Math.ceil((fallDistance - 3.0) * damageMultiplier);
        if (damage <= 0) return false;
        method_64419(source, damage);
        return true;
    }

    /** Pushes the entity away from (x, z), scaled down by knockback resistance. */
    public void method_6005(double strength, double x, double z) {
        strength *= 1.0 - (attributes.containsKey(class_5134.field_23718) ? method_45325(class_5134.field_23718) : 0.0);
        if (strength <= 0.0) return;
        field_6037 = true;
        class_243 v = method_18798();
        // The push uses x and z as given even when both are near zero, unlike Minecraft, which
        // then picks a random direction first.
        class_243 push = new class_243(x, 0.0, z).method_1029().method_1021(strength);
        method_18800(v.field_1352 / 2.0 - push.field_1352,
                method_24828() ? Math.min(0.4, v.field_1351 / 2.0 + strength) : v.field_1351,
                v.field_1350 / 2.0 - push.field_1350);
    }

    protected void method_6087(class_1297 entity) { }

    /** A plain living entity has no attack of its own. */
    public boolean method_6121(class_3218 world, class_1297 target) { return false; }

    // ---- ticking: tick = baseTick, then aiStep (AI, jump, travel), then the body turn and limbs
    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_31481()) aiStep();
        method_6031(field_6283);
        double dx = method_23317() - field_6014, dz = method_23321() - field_5969;
        field_42108.update((float) Math.min(Math.sqrt(dx * dx + dz * dz) * 4.0, 1.0));
    }

    /** Past death the body counts its death time; the hurt time, the attacker's memory (100 ticks) and effects run down. */
    @Override
    protected void baseTick() {
        super.baseTick();
        if (method_29504()) method_6108();
        if (field_6235 > 0) field_6235--;
        if (timeUntilRegen > 0) timeUntilRegen--;
        if (attacker != null && (!attacker.method_5805() || field_6012 - lastAttackedTime > 100)) attacker = null;
        if (!method_73183().method_8608()) {
            for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) if (!it.next().tick()) it.remove();
        }
    }

    /** The AI (alive, on the side that moves the entity), a jump when asked on the ground, then travel by the input. */
    protected void aiStep() {
        if (jumpCooldown > 0) jumpCooldown--;
        class_243 v = method_18798();
        method_18800(Math.abs(v.field_1352) < 0.003 ? 0.0 : v.field_1352, Math.abs(v.field_1351) < 0.003 ? 0.0 : v.field_1351,
                Math.abs(v.field_1350) < 0.003 ? 0.0 : v.field_1350);
        if (method_29504()) {
            jumping = false;
            sidewaysSpeed = forwardSpeed = 0.0f;
        } else if (method_6034() && method_73183() instanceof class_3218 world) {
            serverAiStep(world);
        }
        if (jumping && method_24828() && jumpCooldown == 0) {
            // A fixed 0.42, unlike Minecraft, which accounts for the jump strength attribute, the
            // block's jump factor and jump boost. There is also no swimming up through water or
            // lava.
            method_18800(method_18798().field_1352, 0.42, method_18798().field_1350);
            jumpCooldown = 10;
        }
        sidewaysSpeed *= 0.98f;
        forwardSpeed *= 0.98f;
        if (method_6034()) method_6091(new class_243(sidewaysSpeed, upwardSpeed, forwardSpeed));
    }

    /** The server-side AI; mobs run their selectors, navigation, mobTick and controls here. */
    protected void serverAiStep(class_3218 world) { }

    protected void method_6031(float bodyRotation) { }

    /**
     * Travels: the input, turned by the yaw, speeds the entity up (by its movement speed on the ground, a little
     * in the air); it moves by its velocity, then gravity (unless it has none) and drag slow it. A climber
     * against a wall goes up.
     */
    public void method_6091(class_243 movementInput) {
        // Ground slip is fixed at a plain block's 0.6, unlike Minecraft, which reads the
        // slipperiness of the block underfoot, so ice gives no extra slide here.
        float slip = method_24828() ? 0.6f * 0.91f : 0.91f;
        float speed = method_24828() ? movementSpeed * (0.21600002f / (slip * slip * slip)) : 0.02f;
        double len = movementInput.method_1027();
        if (len >= 1.0E-7) {
            class_243 in = (len > 1.0 ? movementInput.method_1029() : movementInput).method_1021(speed);
            double sin = Math.sin(Math.toRadians(method_36454())), cos = Math.cos(Math.toRadians(method_36454()));
            method_5762(in.field_1352 * cos - in.field_1350 * sin, in.field_1351, in.field_1350 * cos + in.field_1352 * sin);
        }
        method_5784(class_1313.field_6308, method_18798());
        class_243 v = method_18798();
        double vy = method_5740() ? v.field_1351 : v.field_1351 - method_7490();
        // Only a wall collision makes a climber rise, unlike Minecraft, where holding jump on a
        // ladder also climbs.
        if (field_5976 && method_6101()) vy = 0.2;
        method_18800(v.field_1352 * slip, vy * 0.98, v.field_1350 * slip);
    }

    // ---- save and load
    @Override
    protected void method_5652(class_11372 view) {
        view.method_71463("Health", health);
        view.method_71465("HurtTime", field_6235);
        view.method_71465("DeathTime", field_6213);
        // Only base values are saved, one per attribute id under Attributes, unlike Minecraft,
        // which also saves each attribute's modifiers in a list.
        class_11372 attrs = view.child("Attributes");
        attributes.forEach((attr, inst) -> attrs.method_71463(id(attr), inst.getBaseValue()));
        class_11372 active = view.child("ActiveEffects");
        effects.forEach((type, e) -> {
            class_11372 entry = active.child(id(type));
            entry.method_71465("Duration", e.method_5584());
            entry.method_71465("Amplifier", e.method_5578());
            entry.method_71472("Ambient", e.isAmbient());
            entry.method_71472("ShowParticles", e.shouldShowParticles());
            entry.method_71472("ShowIcon", e.shouldShowIcon());
        });
    }

    private static String id(class_6880<?> entry) {
        return entry.method_40230().map(k -> k.method_29177().toString()).orElseThrow();
    }

    @Override
    protected void method_5749(class_11368 view) {
        view.child("Attributes").ifPresent(attrs ->
                attributes.forEach((attr, inst) -> inst.method_6192(attrs.method_71422(id(attr), inst.getBaseValue()))));
        view.child("ActiveEffects").ifPresent(active -> {
            effects.clear();
            for (class_1291 effect : class_7923.STATUS_EFFECT) {
                class_6880<class_1291> type = class_7923.STATUS_EFFECT.getEntry(effect).orElseThrow();
                active.child(id(type)).ifPresent(entry -> effects.put(type, new class_1293(type, entry.method_71424("Duration", 0),
                        entry.method_71424("Amplifier", 0), entry.method_71433("Ambient", false),
                        entry.method_71433("ShowParticles", true), entry.method_71433("ShowIcon", true))));
            }
        });
        health = (float) view.method_71422("Health", method_6063());
        field_6235 = view.method_71424("HurtTime", 0);
        field_6213 = view.method_71424("DeathTime", 0);
    }
}
