package net.minecraft;

import java.util.EnumSet;

/**
 * Stand-in for Minecraft's MeleeAttackGoal (class_1366): walks to the target (renewing the way every few ticks),
 * looks at it and, once the target is within reach (the mob's box grown about 0.83 sideways) and in sight, hits it
 * with tryAttack at most once every 20 ticks.
 */
public class class_1366 extends class_1352 {
    private final class_1308 mob;
    private final double speed;
    private final boolean pauseWhenMobIdle;
    private int cooldown, updateCountdown;

    public class_1366(class_1308 mob, double speed, boolean pauseWhenMobIdle) {
        this.mob = mob; this.speed = speed; this.pauseWhenMobIdle = pauseWhenMobIdle;
        setControls(EnumSet.of(Control.MOVE, Control.LOOK));
    }

    @Override
    public boolean canStart() {
        class_1309 t = mob.method_5968();
        return t != null && class_1400.attackable(mob, t, -1);
    }

    @Override
    public boolean shouldContinue() {
        class_1309 t = mob.method_5968();
        return t != null && class_1400.attackable(mob, t, -1) && (pauseWhenMobIdle || !mob.method_5942().method_6357());
    }

    @Override
    public void start() {
        mob.method_5942().method_6335(mob.method_5968(), speed);
        cooldown = 0;
        updateCountdown = 0;
    }

    @Override public void stop() { mob.method_5942().method_6340(); }

    @Override
    public void tick() {
        class_1309 t = mob.method_5968();
        if (t == null) return;
        mob.method_5988().method_6226(t, 30.0f, 30.0f);
        if (--updateCountdown <= 0) {
            // The countdown is 4 to 10 ticks whatever the distance; Minecraft adds 10 ticks when
            // the target is over 32 blocks away and 5 when over 16.
            updateCountdown = 4 + mob.field_5974.method_43048(7);
            mob.method_5942().method_6335(t, speed);
        }
        cooldown = Math.max(cooldown - 1, 0);
        double reach = Math.sqrt(2.04) - 0.6;
        if (cooldown <= 0 && mob.method_5829().method_1009(reach, 0.0, reach).method_994(t.method_5829()) && mob.method_6057(t)
                && mob.method_73183() instanceof class_3218 world) {
            cooldown = 20;
            mob.method_6121(world, t);
        }
    }
}
