package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for Minecraft's DataTracker (class_2945): an entity's synced values, keyed by tracked data. */
public class class_2945 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<class_2940<?>, Object> entries;

    private class_2945(Map<class_2940<?>, Object> entries) { this.entries = entries; }

    /** Ids only need to be unique within an entity, so one counter serves every class. */
    public static <T> class_2940<T> method_12791(Class<?> owner, class_2941<T> handler) {
        // The game's DataTracker numbers ids within each class hierarchy and throws once an id
        // passes 254; here ids keep rising and have no limit.
        return handler.create(NEXT_ID.getAndIncrement());
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        if (!entries.containsKey(data)) throw new IllegalArgumentException("Unknown tracked data " + data.id());
        return (T) entries.get(data);
    }

    /**
     * Stores the value without marking it dirty or telling the owner. The game's DataTracker calls
     * the entity's onTrackedDataSet when the value changes.
     */
    public <T> void method_12778(class_2940<T> data, T value) {
        if (!entries.containsKey(data)) throw new IllegalArgumentException("Unknown tracked data " + data.id());
        entries.put(data, value);
    }

    /** Stand-in for DataTracker.Builder: collects the entries and their initial values. */
    public static class class_9222 {
        private final Object owner;
        private final Map<class_2940<?>, Object> entries = new LinkedHashMap<>();

        public class_9222(Object owner) { this.owner = owner; }

        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            if (entries.containsKey(data)) throw new IllegalArgumentException("Duplicate tracked data " + data.id() + " for " + owner.getClass());
            entries.put(data, value);
            return this;
        }

        public class_2945 build() { return new class_2945(entries); }
    }
}
