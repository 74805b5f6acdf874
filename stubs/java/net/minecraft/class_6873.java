/** Stand-in for Minecraft's SpreadType (class_6873): how a start's offset inside its grid cell is drawn. */
package net.minecraft;

public enum class_6873 {
    /** linear: any offset below the bound, equally likely */
    field_36421;

    public int get(class_5819 random, int bound) { return random.method_43048(bound); }
}
