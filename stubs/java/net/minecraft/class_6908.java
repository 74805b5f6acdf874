package net.minecraft;

/** Stand-in for Minecraft's BiomeTags (class_6908): the biome tags the mod names. */
public final class class_6908 {
    private class_6908() {}

    public static final class_6862<class_1959> field_36509 = of("is_ocean");
    public static final class_6862<class_1959> field_36510 = of("is_beach");
    public static final class_6862<class_1959> field_36511 = of("is_river");

    private static class_6862<class_1959> of(String id) { return class_6862.method_40092(class_7924.BIOME, class_2960.method_60655("minecraft", id)); }
}
