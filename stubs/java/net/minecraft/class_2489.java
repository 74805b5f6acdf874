/** Stand-in for Minecraft's NbtDouble (class_2489): an NBT double. */
package net.minecraft;

public record class_2489(double value) implements class_2514 {
    @Override public Number number() { return value; }
    @Override public String toString() { return value + "d"; }
}
