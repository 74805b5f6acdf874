/** Stand-in for Minecraft's NbtString (class_2519): an NBT string. */
package net.minecraft;

public record class_2519(String value) implements class_2520 {
    public class_2519 { java.util.Objects.requireNonNull(value); }

    @Override public class_2520 method_10707() { return this; }
    @Override public String toString() { return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
