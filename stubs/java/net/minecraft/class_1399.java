package net.minecraft;

import java.util.EnumSet;
import java.util.List;

/**
 * Stand-in for Minecraft's RevengeGoal (class_1399): when the mob is hit by a living attacker not of the
 * listed classes, the attacker becomes its target (and, asked with method_6318, nearby mobs of its class
 * without a target take it too, except the listed classes).
 */
public class class_1399 extends class_1352 {
    private final class_1308 mob;
    private final List<Class<?>> noRevengeTypes;
    private List<Class<?>> noHelpTypes;
    private boolean groupRevenge;
    private int lastAttackedTime;
    private class_1309 target;

    public class_1399(class_1308 mob, Class<?>... noRevengeTypes) {
        this.mob = mob;
        this.noRevengeTypes = List.of(noRevengeTypes);
        setControls(EnumSet.of(Control.TARGET));
    }

    /** Also calls nearby mobs of the same kind to help, except the listed classes. */
    public class_1399 method_6318(Class<?>... noHelpTypes) {
        this.groupRevenge = true;
        this.noHelpTypes = List.of(noHelpTypes);
        return this;
    }

    @Override
    public boolean canStart() {
        class_1309 attacker = mob.method_6065();
        if (attacker == null || mob.getLastAttackedTime() == lastAttackedTime) return false;
        for (Class<?> c : noRevengeTypes) if (c.isInstance(attacker)) return false;
        // Minecraft also refuses revenge on a player attacker when the universalAnger game rule is
        // on.
        return class_1400.attackable(mob, attacker, -1);
    }

    @Override
    public void start() {
        target = mob.method_6065();
        mob.method_5980(target);
        lastAttackedTime = mob.getLastAttackedTime();
        if (!groupRevenge) return;
        double r = class_1400.followRange(mob);
        for (class_1308 other : mob.method_73183().method_8390(mob.getClass(), mob.method_5829().method_1009(r, 10.0, r),
                m -> m != mob && m.method_5968() == null)) {
            // Minecraft also skips helpers on the attacker's team.
            if (noHelpTypes.stream().noneMatch(c -> c.isInstance(other))) other.method_5980(target);
        }
    }

    @Override public boolean shouldContinue() { return (target = class_1400.keep(mob, target)) != null; }
    @Override public void stop() { mob.method_5980(null); target = null; }
}
