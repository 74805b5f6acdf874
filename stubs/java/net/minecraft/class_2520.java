/** Stand-in for Minecraft's NbtElement (class_2520): one value of the NBT tree. */
package net.minecraft;

public interface class_2520 {
    /** Deep copy; immutable values return themselves. */
    class_2520 method_10707();
}
