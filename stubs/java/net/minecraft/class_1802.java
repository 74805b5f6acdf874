package net.minecraft;

import java.util.function.Function;

/**
 * Stand-in for Minecraft's Items (class_1802): the vanilla items the mod names, registered in the item registry.
 * Ids the mod does not show are made from the field name.
 */
public final class class_1802 {
    private class_1802() {}

    /** The item of empty stacks and of blocks without an item. */
    public static final class_1792 AIR = register("air", class_1792::new);
    public static final class_1792 field_8062 = register("field_8062", class_1792::new);
    public static final class_1792 field_8087 = register("tipped_arrow", class_1792::new);
    public static final class_1792 field_8107 = register("arrow", class_1792::new);
    public static final class_1792 field_8153 = register("feather", class_1792::new);
    public static final class_1792 field_8207 = register("field_8207", class_1792::new);
    public static final class_1792 field_8428 = register("bowl", class_1792::new);
    public static final class_1792 field_8547 = register("field_8547", class_1792::new);
    public static final class_1792 field_8687 = register("emerald", class_1792::new);
    public static final class_1792 field_8705 = register("field_8705", class_1792::new);
    public static final class_1792 field_8786 = register("cobweb", settings -> new class_1747(class_2246.field_10343, settings));
    public static final class_1792 field_8862 = register("field_8862", class_1792::new);
    public static final class_1792 field_19044 = register("white_wool", class_1792::new);

    private static class_1792 register(String name, Function<class_1792.class_1793, class_1792> factory) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("minecraft", name));
        return class_2378.method_39197(class_7923.field_41178, key, factory.apply(new class_1792.class_1793().method_63686(key)));
    }
}
