package net.minecraft;

/** Stand-in for Minecraft's Potions (class_1847): the potion the mod names; its name is made from the field name. */
public final class class_1847 {
    private class_1847() {}

    public static final class_6880<class_1842> field_8982 = class_6880.of(new class_1842("field_8982"));
}
