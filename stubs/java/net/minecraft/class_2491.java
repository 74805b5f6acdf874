/** Stand-in for Minecraft's NbtEnd (class_2491): the empty NBT value. */
package net.minecraft;

public enum class_2491 implements class_2520 {
    field_21033;

    @Override public class_2520 method_10707() { return this; }
}
