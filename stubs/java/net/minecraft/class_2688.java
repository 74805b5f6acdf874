package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/** Stand-in for Minecraft's State (class_2688): an owner plus one value per property, with its sibling states. */
public abstract class class_2688<O, S> {
    protected final O owner;
    private final Map<class_2769<?>, Comparable<?>> entries;
    /** All states of the same owner, keyed by their property values; set by the state manager. */
    Map<Map<class_2769<?>, Comparable<?>>, S> siblings;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) {
        this.owner = owner;
        this.entries = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> v = entries.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.propertyType().cast(v);
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        Comparable<?> old = entries.get(property);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.propertyValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
        return withValue(property, value);
    }

    S withValue(class_2769<?> property, Comparable<?> value) {
        Map<class_2769<?>, Comparable<?>> key = new LinkedHashMap<>(entries);
        key.put(property, value);
        return siblings.get(key);
    }

    public boolean method_28498(class_2769<?> property) { return entries.containsKey(property); }

    Map<class_2769<?>, Comparable<?>> entries() { return entries; }

    @Override
    public String toString() {
        if (entries.isEmpty()) return String.valueOf(owner);
        return owner + entries.entrySet().stream()
                .map(e -> e.getKey().propertyName() + "=" + class_2680.valueName(e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
