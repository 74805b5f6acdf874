package net.minecraft;

/** Stand-in for Minecraft's equipment asset keys (class_10191): the registry key naming equipment models. */
public final class class_10191 {
    private class_10191() {}

    public static final class_5321<class_2378<class_10191>> field_55214 = class_5321.ofRegistry(class_2960.method_60655("minecraft", "equipment_asset"));
}
