package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's NbtComponent (class_9279): custom NBT data on a stack; holds its own copy. */
public final class class_9279 {
    public static final class_9279 field_49302 = new class_9279(new class_2487());

    private final class_2487 nbt;

    private class_9279(class_2487 nbt) { this.nbt = nbt; }

    /** Edits a copy of the stack's data; empty data removes the component. */
    public static void method_57452(class_9331<class_9279> type, class_1799 stack, Consumer<class_2487> edit) {
        class_2487 copy = stack.method_58695(type, field_49302).method_57461();
        edit.accept(copy);
        if (copy.method_33133()) stack.removeComponent(type);
        else stack.setComponent(type, new class_9279(copy));
    }

    public class_2487 method_57461() { return nbt.method_10553(); }

    @Override public boolean equals(Object o) { return o instanceof class_9279 c && nbt.equals(c.nbt); }
    @Override public int hashCode() { return nbt.hashCode(); }
    @Override public String toString() { return nbt.toString(); }
}
