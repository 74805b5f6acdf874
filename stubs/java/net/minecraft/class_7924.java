package net.minecraft;

/** Stand-in for Minecraft's RegistryKeys (class_7924): the keys naming each registry; their ids are the data-pack folder names. */
public final class class_7924 {
    private class_7924() {}

    public static final class_5321<class_2378<class_2248>> field_41254 = of("block");
    public static final class_5321<class_2378<class_1792>> field_41197 = of("item");
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = of("entity_type");
    public static final class_5321<class_2378<class_3414>> field_41225 = of("sound_event");
    /**
     * Named item_group here; Minecraft's registry for item groups is creative_mode_tab.
     */
    public static final class_5321<class_2378<class_1761>> field_44688 = of("item_group");
    public static final class_5321<class_2378<class_2396<?>>> field_41210 = of("particle_type");
    public static final class_5321<class_2378<class_1291>> STATUS_EFFECT = of("mob_effect");
    public static final class_5321<class_2378<class_1320>> ATTRIBUTE = of("attribute");
    public static final class_5321<class_2378<class_3852>> VILLAGER_PROFESSION = of("villager_profession");
    public static final class_5321<class_2378<class_7151<?>>> field_41231 = of("worldgen/structure_type");
    public static final class_5321<class_2378<class_3773>> field_41227 = of("worldgen/structure_piece");
    public static final class_5321<class_2378<class_6875<?>>> field_41228 = of("worldgen/structure_placement");
    // data-driven registries
    public static final class_5321<class_2378<class_3195>> field_41246 = of("worldgen/structure");
    public static final class_5321<class_2378<class_7059>> field_41248 = of("worldgen/structure_set");
    public static final class_5321<class_2378<class_1959>> BIOME = of("worldgen/biome");
    public static final class_5321<class_2378<class_8110>> DAMAGE_TYPE = of("damage_type");
    public static final class_5321<class_2378<class_52>> field_50079 = of("loot_table");
    public static final class_5321<class_2378<class_1860<?>>> field_52178 = of("recipe");
    public static final class_5321<class_2378<class_1937>> WORLD = of("dimension");

    private static <T> class_5321<class_2378<T>> of(String id) { return class_5321.ofRegistry(class_2960.method_60655("minecraft", id)); }
}
