package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's EnumProperty (class_2754): a property over some constants of an enum. */
public final class class_2754<T extends Enum<T>> extends class_2769<T> {
    /**
     * Unlike the game's EnumProperty, which throws on an empty list or two values with the same
     * name, this constructor takes any list.
     */
    class_2754(String name, Class<T> type, List<T> values) { super(name, type, values); }
}
