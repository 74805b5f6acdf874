package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/** Stand-in for Minecraft's Registry (class_2378): ids to values and back, one holder per entry, tags as key sets. */
public class class_2378<T> implements Iterable<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, class_6880.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<class_6862<T>, Set<class_5321<T>>> tags = new HashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) { this.key = key; }

    public class_5321<? extends class_2378<T>> getKey() { return key; }

    /** Registers a value under a key of this registry and returns its holder. A key or value can be added once. */
    public synchronized class_6880.Reference<T> add(class_5321<T> entryKey, T value) {
        if (!entryKey.getRegistry().equals(key.method_29177()))
            throw new IllegalArgumentException(entryKey + " does not belong to registry " + key.method_29177());
        if (byId.containsKey(entryKey.method_29177())) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        class_6880.Reference<T> ref = new class_6880.Reference<>(this, entryKey, value);
        byId.put(entryKey.method_29177(), ref);
        byValue.put(value, ref);
        return ref;
    }

    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        registry.add(key, value);
        return value;
    }

    /** Registers and returns the holder. */
    public static <T> class_6880.Reference<T> registerReference(class_2378<T> registry, class_5321<T> key, T value) {
        return registry.add(key, value);
    }

    public class_2960 method_10221(T value) {
        // Every lookup here first calls class_7923.bootstrap(); the game's registry lookups run no
        // such step.
        class_7923.bootstrap();
        class_6880.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.registryKey().method_29177();
    }

    public T method_63535(class_2960 id) {
        class_7923.bootstrap();
        class_6880.Reference<T> ref = byId.get(id);
        return ref == null ? null : ref.comp_349();
    }

    public Optional<T> method_17966(class_2960 id) { return Optional.ofNullable(method_63535(id)); }

    public Set<class_5321<T>> method_42021() {
        class_7923.bootstrap();
        return byId.values().stream().map(class_6880.Reference::registryKey).collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }

    /** The holder of a registered value. */
    public Optional<class_6880.Reference<T>> getEntry(T value) {
        class_7923.bootstrap();
        return Optional.ofNullable(byValue.get(value));
    }

    /** The holder registered under an id. */
    public Optional<class_6880.Reference<T>> getEntry(class_2960 id) {
        class_7923.bootstrap();
        return Optional.ofNullable(byId.get(id));
    }

    /** Puts an entry in a tag (the host fills tags from data). */
    public synchronized void addToTag(class_6862<T> tag, class_5321<T> entry) {
        tags.computeIfAbsent(tag, t -> new HashSet<>()).add(entry);
    }

    /** The keys in a tag (empty when the tag is unknown). */
    public synchronized Set<class_5321<T>> getTag(class_6862<T> tag) {
        return Set.copyOf(tags.getOrDefault(tag, Set.of()));
    }

    boolean isInTag(class_6862<T> tag, class_5321<T> entry) {
        Set<class_5321<T>> keys = tags.get(tag);
        return keys != null && keys.contains(entry);
    }

    @Override public Iterator<T> iterator() {
        class_7923.bootstrap();
        return byId.values().stream().map(class_6880.Reference::comp_349).iterator();
    }

    @Override public String toString() { return "Registry[" + key.method_29177() + "]"; }
}
