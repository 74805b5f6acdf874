package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's Property (class_2769): a named block-state property with a finite list of values. */
public abstract class class_2769<T extends Comparable<T>> {
    /**
     * Two properties are equal here only if they are the same object, since equals is not
     * overridden; the game's Property compares type and name.
     */
    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected class_2769(String name, Class<T> type, List<T> values) {
        this.name = name;
        this.type = type;
        this.values = List.copyOf(values);
    }

    String propertyName() { return name; }
    List<T> propertyValues() { return values; }
    Class<T> propertyType() { return type; }

    @Override
    public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + values + "}"; }
}
