package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's RevengeGoal (class_1399): targets whoever hurt the mob, except the listed classes. */
public class class_1399 extends class_1352 {
    private final class_1308 mob;
    private final List<Class<?>> noRevengeTypes;
    private List<Class<?>> noHelpTypes;
    private boolean groupRevenge;

    public class_1399(class_1308 mob, Class<?>... noRevengeTypes) { this.mob = mob; this.noRevengeTypes = List.of(noRevengeTypes); }

    /** Also calls nearby mobs of the same kind to help, except the listed classes. */
    public class_1399 method_6318(Class<?>... noHelpTypes) {
        this.groupRevenge = true;
        this.noHelpTypes = List.of(noHelpTypes);
        return this;
    }
}
