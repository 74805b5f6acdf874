/** Stand-in for Minecraft's NbtByte (class_2481): an NBT byte. */
package net.minecraft;

public record class_2481(byte value) implements class_2514 {
    @Override public Number number() { return value; }
    @Override public String toString() { return value + "b"; }
}
