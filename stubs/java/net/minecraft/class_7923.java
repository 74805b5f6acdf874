package net.minecraft;

/**
 * Stand-in for Minecraft's Registries (class_7923): the built-in registries, each listed in the root registry.
 * Vanilla entries register themselves when their constant class initialises; {@link #bootstrap()} loads those classes.
 */
public final class class_7923 {
    private class_7923() {}

    public static final class_2378<class_2378<?>> field_41167 = new class_2378<>(class_5321.ofRegistry(class_2960.method_60655("minecraft", "root")));
    public static final class_2378<class_2248> BLOCK = create(class_7924.field_41254);
    public static final class_2378<class_1792> field_41178 = create(class_7924.field_41197);
    public static final class_2378<class_1299<?>> field_41177 = create(class_7924.field_41266);
    public static final class_2378<class_3414> SOUND_EVENT = create(class_7924.field_41225);
    public static final class_2378<class_1761> ITEM_GROUP = create(class_7924.field_44688);
    public static final class_2378<class_2396<?>> field_41180 = create(class_7924.field_41210);
    public static final class_2378<class_1291> STATUS_EFFECT = create(class_7924.STATUS_EFFECT);
    public static final class_2378<class_1320> ATTRIBUTE = create(class_7924.ATTRIBUTE);
    public static final class_2378<class_3852> field_41195 = create(class_7924.VILLAGER_PROFESSION);
    public static final class_2378<class_7151<?>> STRUCTURE_TYPE = create(class_7924.field_41231);
    public static final class_2378<class_3773> STRUCTURE_PIECE = create(class_7924.field_41227);
    public static final class_2378<class_6875<?>> STRUCTURE_PLACEMENT = create(class_7924.field_41228);

    /** The classes whose static fields register vanilla entries. */
    private static final String[] VANILLA = {
        "class_2246", "class_1802", "class_1299", "class_3417", "class_2398", "class_1294", "class_5134", "class_3852",
        "class_7151", "class_3773", "class_6875"
    };
    private static volatile boolean booted;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> class_2378<T> create(class_5321<class_2378<T>> key) {
        class_2378<T> registry = new class_2378<>(key);
        field_41167.add((class_5321) key, registry);
        return registry;
    }

    /**
     * Loads the vanilla constant classes once, so their entries are in the registries. Runs on the first
     * lookup in any registry; the host may call it earlier. Constant classes must only write to registries
     * while they initialise.
     */
    public static void bootstrap() {
        if (booted) return;
        synchronized (class_7923.class) {
            if (booted) return;
            booted = true;
            for (String name : VANILLA) {
                try {
                    Class.forName("net.minecraft." + name, true, class_7923.class.getClassLoader());
                } catch (ClassNotFoundException absent) {
                    // that part of the game is not stood in
                }
            }
        }
    }
}
