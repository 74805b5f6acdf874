package net.minecraft;

/**
 * Stand-in for Minecraft's EntityAttributes (class_5134): the attributes the mod names, registered in the
 * attribute registry with the game's ids, defaults and ranges.
 */
public final class class_5134 {
    public static final class_6880<class_1320> field_23716 = register("max_health", 20.0, 1.0, 1024.0);
    public static final class_6880<class_1320> field_23717 = register("follow_range", 32.0, 0.0, 2048.0);
    public static final class_6880<class_1320> field_23718 = register("knockback_resistance", 0.0, 0.0, 1.0);
    public static final class_6880<class_1320> field_23719 = register("movement_speed", 0.7, 0.0, 1024.0);
    public static final class_6880<class_1320> field_23720 = register("flying_speed", 0.4, 0.0, 1024.0);
    public static final class_6880<class_1320> field_23721 = register("attack_damage", 2.0, 0.0, 2048.0);
    public static final class_6880<class_1320> field_23722 = register("attack_knockback", 0.0, 0.0, 5.0);
    public static final class_6880<class_1320> field_23723 = register("attack_speed", 4.0, 0.0, 1024.0);
    public static final class_6880<class_1320> field_23724 = register("armor", 0.0, 0.0, 30.0);
    public static final class_6880<class_1320> field_23725 = register("armor_toughness", 0.0, 0.0, 20.0);
    public static final class_6880<class_1320> field_47759 = register("entity_interaction_range", 3.0, 0.0, 64.0);
    public static final class_6880<class_1320> field_47761 = register("step_height", 0.6, 0.0, 10.0);

    private class_5134() { }

    private static class_6880<class_1320> register(String path, double fallback, double min, double max) {
        return class_2378.registerReference(class_7923.ATTRIBUTE,
                class_5321.method_29179(class_7924.ATTRIBUTE, class_2960.method_60655("minecraft", path)),
                new class_1320("attribute.name." + path, fallback, min, max));
    }
}
