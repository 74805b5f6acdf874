package net.minecraft;

/** Stand-in for Minecraft's BlockSoundGroup (class_2498): the sounds of a block, by name only. */
public final class class_2498 {
    /**
     * Only a name is kept here; Minecraft's group also carries volume, pitch and five sound
     * events.
     */
    private final String name;

    private class_2498(String name) { this.name = name; }

    @Override public String toString() { return "BlockSoundGroup{" + name + "}"; }

    public static final class_2498 field_11544 = new class_2498("stone");
    public static final class_2498 field_11529 = new class_2498("gravel");
    public static final class_2498 field_11533 = new class_2498("metal");
    public static final class_2498 field_11543 = new class_2498("wool");
    public static final class_2498 field_11547 = new class_2498("wood");
    public static final class_2498 field_37641 = new class_2498("mud_bricks");
    public static final class_2498 field_42771 = new class_2498("decorated_pot");
}
