/** Stand-in for Minecraft's NbtShort (class_2516): an NBT short. */
package net.minecraft;

public record class_2516(short value) implements class_2514 {
    @Override public Number number() { return value; }
    @Override public String toString() { return value + "s"; }
}
