package net.minecraft;

/**
 * Stand-in for Minecraft's StatusEffects (class_1294): the vanilla effects the mod names, registered in
 * the status-effect registry. Ids the mod's code shows are the game's; the others are made from the field name.
 */
public final class class_1294 {
    public static final class_6880<class_1291> field_5899 = register("poison");
    public static final class_6880<class_1291> field_5900 = register("field_5900");
    public static final class_6880<class_1291> field_5901 = register("field_5901");
    public static final class_6880<class_1291> field_5903 = register("field_5903");
    public static final class_6880<class_1291> field_5904 = register("field_5904");
    public static final class_6880<class_1291> field_5906 = register("slow_falling");
    public static final class_6880<class_1291> field_5907 = register("field_5907");
    public static final class_6880<class_1291> field_5909 = register("field_5909");
    public static final class_6880<class_1291> field_5910 = register("field_5910");
    public static final class_6880<class_1291> field_5911 = register("field_5911");
    public static final class_6880<class_1291> field_5913 = register("field_5913");
    public static final class_6880<class_1291> field_5916 = register("field_5916");
    public static final class_6880<class_1291> field_5917 = register("field_5917");
    public static final class_6880<class_1291> field_5918 = register("field_5918");
    public static final class_6880<class_1291> field_5919 = register("blindness");
    public static final class_6880<class_1291> field_5920 = register("field_5920");
    public static final class_6880<class_1291> field_5923 = register("water_breathing");
    public static final class_6880<class_1291> field_5924 = register("field_5924");
    public static final class_6880<class_1291> field_5925 = register("night_vision");
    public static final class_6880<class_1291> field_38092 = register("darkness");

    private class_1294() { }

    /**
     * Each effect registered here is a bare class_1291 with no category, colour or attribute
     * modifiers, unlike the game's effects.
     */
    private static class_6880<class_1291> register(String path) {
        return class_2378.registerReference(class_7923.STATUS_EFFECT,
                class_5321.method_29179(class_7924.STATUS_EFFECT, class_2960.method_60655("minecraft", path)), new class_1291());
    }
}
