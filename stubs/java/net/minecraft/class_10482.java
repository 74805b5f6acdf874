package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's numeric item properties (class_10482, newer than 1.21.3): the id -> codec map of property types. */
public final class class_10482 {
    private class_10482() {}

    public static final IdMapper<class_2960, MapCodec<? extends class_1800>> field_55408 = new IdMapper<>();

    /** A two-way id map; an id or a value can be put only once. */
    public static final class IdMapper<I, V> {
        private final Map<I, V> byId = new LinkedHashMap<>();
        private final Map<V, I> byValue = new LinkedHashMap<>();

        public synchronized void method_65325(I id, V value) {
            if (byId.containsKey(id)) throw new IllegalArgumentException("duplicate id " + id);
            if (byValue.containsKey(value)) throw new IllegalArgumentException("duplicate value for " + id);
            byId.put(id, value);
            byValue.put(value, id);
        }

        public synchronized @Nullable V get(I id) { return byId.get(id); }
        public synchronized @Nullable I getId(V value) { return byValue.get(value); }
    }
}
