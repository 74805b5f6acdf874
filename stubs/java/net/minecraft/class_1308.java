/*
 * Mobs run their target and goal selectors, navigation, mobTick and move, look and jump controls
 * from the living entity's server AI step.
 */
package net.minecraft;

import java.util.EnumMap;

/**
 * Stand-in for Minecraft's MobEntity (class_1308): goal and target selectors, move/look/jump controls,
 * navigation, target, persistence and equipment drop chances. Its server step runs mobTick.
 */
public abstract class class_1308 extends class_1309 implements class_8152, class_9460 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    protected class_1335 field_6207;
    protected class_1333 lookControl;
    protected class_1334 jumpControl;
    protected class_1408 navigation;
    /** Experience dropped on death. */
    protected int field_6194;
    private final EnumMap<class_1304, Float> dropChances = new EnumMap<>(class_1304.class);
    private class_1309 target;
    private boolean persistent, aiDisabled;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.field_6207 = new class_1335(this);
        this.lookControl = new class_1333(this);
        this.jumpControl = new class_1334(this);
        this.navigation = method_5965(world);
        if (world != null && !world.method_8608()) method_5959();
    }

    public static class_5132.class_5133 createMobAttributes() {
        return createLivingAttributes().method_26868(class_5134.field_23717, 16.0).add(class_5134.field_23722);
    }

    protected void method_5959() { }
    protected class_1408 method_5965(class_1937 world) { return new class_1408(this, world); }
    protected void method_5958(class_3218 world) { }

    /** The server AI step: target goals, goals, navigation, mobTick, then the move, look and jump controls. */
    @Override
    protected void serverAiStep(class_3218 world) {
        field_6185.tick();
        field_6201.tick();
        navigation.tick();
        method_5958(world);
        field_6207.method_6240();
        lookControl.tick();
        jumpControl.tick();
    }

    /** A mob whose AI is off does not move by itself. */
    @Override public boolean method_6034() { return super.method_6034() && !aiDisabled; }

    /** A mob walks forward at the movement speed it is given. */
    @Override
    public void method_6125(float speed) {
        super.method_6125(speed);
        method_5930(speed);
    }

    public class_1408 method_5942() { return navigation; }
    public class_1335 method_5962() { return field_6207; }
    public class_1333 method_5988() { return lookControl; }
    public class_1334 method_5993() { return jumpControl; }

    @Override public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) { this.target = target; }

    /**
     * Returns entityData untouched, unlike Minecraft, which also sets a random left-handedness and
     * a random follow-range bonus here.
     */
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 reason, class_1315 entityData) { return entityData; }

    public void method_5971() { persistent = true; }
    public boolean method_5974(double distanceSquared) { return true; }
    public void method_5977(boolean aiDisabled) { this.aiDisabled = aiDisabled; }

    @Override public void method_5946(class_1304 slot, float chance) { dropChances.put(slot, chance); }

    public int method_5970() { return 80; }
    protected class_3414 method_5994() { return null; }

    /** Hits the target with the attack damage attribute and, when it lands, knocks it back by attack knockback. */
    @Override
    public boolean method_6121(class_3218 world, class_1297 target) {
        // Unlike Minecraft, the held weapon's enchantments add no damage or knockback, and no
        // after-hit enchantment effects run.
        float damage = (float) method_45325(class_5134.field_23721);
        boolean hit = target.method_64397(world, method_48923().method_48812(this), damage);
        if (hit) {
            double knockback = method_5996(class_5134.field_23722) != null ? method_45325(class_5134.field_23722) : 0.0;
            if (knockback > 0.0 && target instanceof class_1309 living) {
                double yaw = Math.toRadians(method_36454());
                living.method_6005(knockback * 0.5, Math.sin(yaw), -Math.cos(yaw));
                method_18799(method_18798().method_18805(0.6, 1.0, 0.6));
            }
        }
        return hit;
    }
}
