package net.minecraft;

import java.util.Objects;
import java.util.Optional;

/** Stand-in for Minecraft's RegistryEntry (class_6880): a holder of a value, registered (with key and tags) or direct. */
public interface class_6880<T> {
    T comp_349();

    boolean method_40220(class_6862<T> tag);

    boolean method_40225(class_5321<T> key);

    Optional<class_5321<T>> method_40230();

    /** A holder of a value that is in no registry: no key, no tags. */
    static <T> class_6880<T> of(T value) { return new Direct<>(value); }

    /** The one holder of a registered entry; made by {@link class_2378}. */
    final class Reference<T> implements class_6880<T> {
        private final class_2378<T> registry;
        private final class_5321<T> key;
        private final T value;

        Reference(class_2378<T> registry, class_5321<T> key, T value) {
            this.registry = registry;
            this.key = key;
            this.value = value;
        }

        public class_5321<T> registryKey() { return key; }
        @Override public T comp_349() { return value; }
        @Override public boolean method_40220(class_6862<T> tag) { return registry.isInTag(tag, key); }
        @Override public boolean method_40225(class_5321<T> key) { return this.key == key; }
        @Override public Optional<class_5321<T>> method_40230() { return Optional.of(key); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }

    final class Direct<T> implements class_6880<T> {
        private final T value;

        Direct(T value) { this.value = value; }

        @Override public T comp_349() { return value; }
        @Override public boolean method_40220(class_6862<T> tag) { return false; }
        @Override public boolean method_40225(class_5321<T> key) { return false; }
        @Override public Optional<class_5321<T>> method_40230() { return Optional.empty(); }
        @Override public boolean equals(Object o) { return o instanceof Direct<?> d && Objects.equals(value, d.value); }
        @Override public int hashCode() { return Objects.hashCode(value); }
        @Override public String toString() { return "Direct{" + value + "}"; }
    }
}
