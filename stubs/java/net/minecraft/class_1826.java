package net.minecraft;

/** Stand-in for Minecraft's SpawnEggItem (class_1826): its entity type comes from the settings. */
public class class_1826 extends class_1792 {
    public class_1826(class_1792.class_1793 settings) { super(settings); }
}
