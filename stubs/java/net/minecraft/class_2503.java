/** Stand-in for Minecraft's NbtLong (class_2503): an NBT long. */
package net.minecraft;

public record class_2503(long value) implements class_2514 {
    @Override public Number number() { return value; }
    @Override public String toString() { return value + "L"; }
}
