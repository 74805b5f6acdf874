package net.minecraft;

import java.util.EnumSet;
import java.util.function.BiPredicate;

/**
 * Stand-in for Minecraft's ActiveTargetGoal (class_1400): about once in reciprocalChance ticks it looks for the
 * nearest living entity of the class within the mob's follow range (4 blocks up or down) that passes the
 * predicate (and can be seen, when asked) and makes it the mob's target; it keeps it while the target stays
 * attackable and within range.
 */
public class class_1400<T extends class_1309> extends class_1352 {
    private final class_1308 mob;
    private final Class<T> targetClass;
    private final int reciprocalChance;
    /**
     * checkCanNavigate is stored but never read; Minecraft's target goals then also require that a
     * path to the target can be found.
     */
    private final boolean checkVisibility, checkCanNavigate;
    private final BiPredicate<class_1309, class_3218> targetPredicate;
    private class_1309 target;

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        this(mob, targetClass, 10, checkVisibility, false, null);
    }

    public class_1400(class_1308 mob, Class<T> targetClass, int reciprocalChance, boolean checkVisibility,
                      boolean checkCanNavigate, BiPredicate<class_1309, class_3218> targetPredicate) {
        this.mob = mob; this.targetClass = targetClass; this.reciprocalChance = reciprocalChance;
        this.checkVisibility = checkVisibility; this.checkCanNavigate = checkCanNavigate; this.targetPredicate = targetPredicate;
        setControls(EnumSet.of(Control.TARGET));
    }

    @Override
    public boolean canStart() {
        if (reciprocalChance > 0 && mob.field_5974.method_43048(reciprocalChance) != 0) return false;
        if (!(mob.method_73183() instanceof class_3218 world)) return false;
        double range = followRange(mob);
        target = null;
        double best = Double.MAX_VALUE;
        for (T e : world.method_8390(targetClass, mob.method_5829().method_1009(range, 4.0, range), e -> e != mob)) {
            double d = mob.method_5858(e);
            if (d < best && attackable(mob, e, range) && (targetPredicate == null || targetPredicate.test(e, world))
                    && (!checkVisibility || mob.method_6057(e))) {
                target = e;
                best = d;
            }
        }
        return target != null;
    }

    @Override public void start() { mob.method_5980(target); }
    @Override public boolean shouldContinue() { return (target = keep(mob, target)) != null; }
    @Override public void stop() { mob.method_5980(null); target = null; }

    static double followRange(class_1308 mob) {
        return mob.method_5996(class_5134.field_23717) != null ? mob.method_45325(class_5134.field_23717) : 16.0;
    }

    /** Alive, not a creative or spectator player, and within range (any range when negative). */
    static boolean attackable(class_1308 mob, class_1309 e, double range) {
        // Minecraft's target check also rejects teammates and shortens the range for sneaking or
        // invisible targets.
        return e.method_5805() && !(e instanceof class_1657 p && (p.method_68878() || p.method_7325()))
                && (range < 0 || mob.method_5858(e) <= range * range);
    }

    /** The target goals' hold: the mob's target (or the goal's) while attackable within the follow range. */
    static class_1309 keep(class_1308 mob, class_1309 goalTarget) {
        class_1309 t = mob.method_5968() != null ? mob.method_5968() : goalTarget;
        // Visibility is not rechecked here; Minecraft drops a target it has not seen for a while
        // when the goal checks visibility.
        if (t == null || !attackable(mob, t, followRange(mob))) return null;
        mob.method_5980(t);
        return t;
    }
}
