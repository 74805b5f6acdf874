package net.minecraft;

import java.util.function.BiPredicate;

/** Stand-in for Minecraft's ActiveTargetGoal (class_1400): picks the nearest matching entity as the mob's target. */
public class class_1400<T extends class_1309> extends class_1352 {
    private final class_1308 mob;
    private final Class<T> targetClass;
    private final int reciprocalChance;
    private final boolean checkVisibility, checkCanNavigate;
    private final BiPredicate<class_1309, class_3218> targetPredicate;

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        this(mob, targetClass, 10, checkVisibility, false, null);
    }

    public class_1400(class_1308 mob, Class<T> targetClass, int reciprocalChance, boolean checkVisibility,
                      boolean checkCanNavigate, BiPredicate<class_1309, class_3218> targetPredicate) {
        this.mob = mob; this.targetClass = targetClass; this.reciprocalChance = reciprocalChance;
        this.checkVisibility = checkVisibility; this.checkCanNavigate = checkCanNavigate; this.targetPredicate = targetPredicate;
    }
}
