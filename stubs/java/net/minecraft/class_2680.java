package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's BlockState (class_2680): one state of a block. */
public final class class_2680 extends class_4970.class_4971 {
    /** {"Name": block id, "Properties": {property: value}}; properties left out keep the block's default. */
    public static final Codec<class_2680> field_24734 = new Codec<>() {
        @Override
        public <T> DataResult<class_2680> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                T name = map.get("Name");
                if (name == null) return DataResult.error(() -> "No key Name in " + map.keySet());
                return ops.getStringValue(name).flatMap(id -> {
                    class_2248 block = class_7923.BLOCK.method_63535(class_2960.parse(id));
                    if (block == null) return DataResult.error(() -> "Unknown block: " + id);
                    T props = map.get("Properties");
                    if (props == null) return DataResult.success(block.method_9564());
                    return ops.getMap(props).flatMap(values -> {
                        class_2680 state = block.method_9564();
                        for (Map.Entry<String, T> e : values.entrySet()) {
                            class_2769<?> property = block.field_10647.allProperties().stream()
                                    .filter(p -> p.propertyName().equals(e.getKey())).findFirst().orElse(null);
                            // An unknown property name fails the whole parse here; Minecraft's
                            // codec ignores keys that match no property of the block.
                            if (property == null) return DataResult.error(() -> "Unknown property " + e.getKey() + " of " + id);
                            DataResult<String> value = ops.getStringValue(e.getValue());
                            if (value.isError()) return value.map(v -> (class_2680) null);
                            Comparable<?> parsed = property.propertyValues().stream()
                                    .filter(v -> valueName(v).equals(value.getOrThrow())).findFirst().orElse(null);
                            // A value the property does not allow fails the parse here;
                            // Minecraft's codec falls back to that property's default value
                            // instead.
                            if (parsed == null) return DataResult.error(() -> "Bad value " + value.getOrThrow() + " for " + e.getKey() + " of " + id);
                            state = state.withValue(property, parsed);
                        }
                        return DataResult.success(state);
                    });
                });
            });
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_2680 state) {
            Map<String, T> map = new LinkedHashMap<>();
            map.put("Name", ops.createString(String.valueOf(state.owner.key().method_29177())));
            if (!state.entries().isEmpty()) {
                Map<String, T> props = new LinkedHashMap<>();
                state.entries().forEach((p, v) -> props.put(p.propertyName(), ops.createString(valueName(v))));
                map.put("Properties", ops.createMap(props));
            }
            return DataResult.success(ops.createMap(map));
        }
    };

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) { super(block, entries); }

    static String valueName(Object value) { return value instanceof class_3542 s ? s.method_15434() : String.valueOf(value); }
}
