package net.minecraft;

/** Stand-in for Minecraft's ItemTags (class_3489): the item tags the mod names (ids from the field names). */
public final class class_3489 {
    private class_3489() {}

    public static final class_6862<class_1792> field_52385 = of("field_52385");
    public static final class_6862<class_1792> field_61216 = of("field_61216");

    private static class_6862<class_1792> of(String id) { return class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("minecraft", id)); }
}
