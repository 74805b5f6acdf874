package net.minecraft;

/** Stand-in for Minecraft's SlotDisplay (class_10302): what a recipe slot shows. */
public interface class_10302 {
    class_1799 method_64742(class_10352 context);

    /** A slot showing one stack. */
    record StackSlotDisplay(class_1799 stack) implements class_10302 {
        @Override public class_1799 method_64742(class_10352 context) { return stack.method_7972(); }
    }
}
