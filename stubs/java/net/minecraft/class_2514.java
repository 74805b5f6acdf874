/** Stand-in for Minecraft's AbstractNbtNumber (class_2514): the numeric NBT values. */
package net.minecraft;

public interface class_2514 extends class_2520 {
    Number number();

    @Override default class_2520 method_10707() { return this; }
}
