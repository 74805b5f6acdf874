package net.minecraft;

/** Stand-in for Minecraft's MapColor (class_3620): the colour a block shows on maps, by name only. */
public final class class_3620 {
    /**
     * Holds only a name; Minecraft's map colours carry a numeric id and an RGB colour used to draw
     * maps.
     */
    private final String name;

    private class_3620(String name) { this.name = name; }

    @Override public String toString() { return "MapColor{" + name + "}"; }

    public static final class_3620 CLEAR = new class_3620("clear");
    public static final class_3620 field_15979 = new class_3620("white_gray");
    public static final class_3620 field_15981 = new class_3620("terracotta_orange");
    public static final class_3620 field_15986 = new class_3620("pale_yellow");
    public static final class_3620 field_15988 = new class_3620("terracotta_light_gray");
    public static final class_3620 field_15994 = new class_3620("gold");
    public static final class_3620 field_15996 = new class_3620("oak_tan");
    public static final class_3620 field_16000 = new class_3620("dirt_brown");
    public static final class_3620 field_16003 = new class_3620("terracotta_white");
    public static final class_3620 field_16010 = new class_3620("yellow");
    public static final class_3620 field_16020 = new class_3620("red");
    public static final class_3620 field_16022 = new class_3620("white");
    public static final class_3620 field_16023 = new class_3620("stone_gray");
}
