package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** Stand-in for Minecraft's StringIdentifiable (class_3542): a value with a serialized name. */
public interface class_3542 {
    String method_15434();

    /** A codec writing each constant as its serialized name. */
    static <E extends Enum<E> & class_3542> class_7292<E> method_28140(Supplier<E[]> values) {
        Map<String, E> byName = Arrays.stream(values.get()).collect(Collectors.toMap(class_3542::method_15434, Function.identity()));
        // Always reads and writes the name; Minecraft's codec uses the ordinal instead when the
        // ops are compressed.
        return new class_7292<>(Codec.STRING.<E>comapFlatMap(
                name -> {
                    E e = byName.get(name);
                    return e != null ? DataResult.success(e) : DataResult.<E>error(() -> "Unknown element name: " + name);
                },
                class_3542::method_15434));
    }

    /** Stand-in for StringIdentifiable.EnumCodec. */
    final class class_7292<E extends Enum<E> & class_3542> implements Codec<E> {
        private final Codec<E> byName;

        class_7292(Codec<E> byName) { this.byName = byName; }

        @Override public <T> DataResult<E> parse(DynamicOps<T> ops, T input) { return byName.parse(ops, input); }
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E value) { return byName.encodeStart(ops, value); }
    }
}
