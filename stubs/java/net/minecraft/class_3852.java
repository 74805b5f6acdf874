package net.minecraft;

/**
 * Stand-in for Minecraft's VillagerProfession (class_3852). The mod names professions by registry key; those it
 * names are registered in the profession registry, with ids made from their field names.
 */
public final class class_3852 {
    private final class_2960 id;

    private class_3852(class_2960 id) { this.id = id; }

    public static final class_5321<class_3852> field_17052 = register("field_17052");
    public static final class_5321<class_3852> field_17054 = register("field_17054");
    public static final class_5321<class_3852> field_17055 = register("field_17055");
    public static final class_5321<class_3852> field_17056 = register("field_17056");
    public static final class_5321<class_3852> field_17064 = register("field_17064");
    public static final class_5321<class_3852> field_17065 = register("field_17065");

    private static class_5321<class_3852> register(String name) {
        class_2960 id = class_2960.method_60655("minecraft", name);
        class_5321<class_3852> key = class_5321.method_29179(class_7924.VILLAGER_PROFESSION, id);
        class_2378.method_39197(class_7923.field_41195, key, new class_3852(id));
        return key;
    }

    @Override public String toString() { return "VillagerProfession{" + id + "}"; }
}
