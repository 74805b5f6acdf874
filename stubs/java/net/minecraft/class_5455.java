package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** Stand-in for Minecraft's DynamicRegistryManager (class_5455): the data-driven registries of a server, over the built-in ones. */
public class class_5455 implements class_7225.class_7874 {
    private final Map<class_2960, class_2378<?>> registries = new LinkedHashMap<>();

    /** Adds a data-driven registry (structures, structure sets, loot tables, biomes, ...). */
    public synchronized <T> class_2378<T> add(class_2378<T> registry) {
        registries.put(registry.getKey().method_29177(), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public synchronized <E> Optional<class_2378<E>> getOptional(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<?> registry = registries.get(key.method_29177());
        if (registry == null) registry = class_7923.field_41167.method_63535(key.method_29177());
        return Optional.ofNullable((class_2378<E>) registry);
    }

    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return this.<E>getOptional(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.method_29177()));
    }
}
