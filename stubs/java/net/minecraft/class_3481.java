package net.minecraft;

/** Stand-in for Minecraft's BlockTags (class_3481): the block tags the mod names (ids from the mod's use where it shows them, else from the field name). */
public final class class_3481 {
    private class_3481() {}

    public static final class_6862<class_2248> field_15503 = of("leaves");
    public static final class_6862<class_2248> field_15475 = of("logs");
    public static final class_6862<class_2248> field_29822 = of("dirt");
    public static final class_6862<class_2248> field_15466 = of("sand");
    public static final class_6862<class_2248> field_25806 = of("base_stone_overworld");
    public static final class_6862<class_2248> field_29823 = of("field_29823");
    public static final class_6862<class_2248> field_36265 = of("field_36265");
    public static final class_6862<class_2248> field_15467 = of("field_15467");
    public static final class_6862<class_2248> field_15490 = of("field_15490");
    public static final class_6862<class_2248> field_49925 = of("field_49925");
    public static final class_6862<class_2248> field_49927 = of("field_49927");

    private static class_6862<class_2248> of(String id) { return class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("minecraft", id)); }
}
