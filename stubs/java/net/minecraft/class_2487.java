/** Stand-in for Minecraft's NbtCompound (class_2487): a mutable map of named NBT values. */
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class class_2487 implements class_2520 {
    /** Any map value, converted to NBT. */
    public static final Codec<class_2487> field_25128 = Codec.PASSTHROUGH.comapFlatMap(
            d -> d.convert(class_2509.field_11560).getValue() instanceof class_2487 c ? DataResult.success(c)
                    : DataResult.error(() -> "Not a compound tag: " + d.getValue()),
            c -> new Dynamic<>(class_2509.field_11560, c));

    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {}

    public boolean method_10545(String key) { return entries.containsKey(key); }
    public boolean method_33133() { return entries.isEmpty(); }
    public void method_10551(String key) { entries.remove(key); }

    /** Stores the element itself (no copy); returns what the key held before, or null. */
    public class_2520 method_10566(String key, class_2520 value) {
        // A null value throws NullPointerException here, where Minecraft's NbtCompound throws
        // IllegalArgumentException with this message.
        return entries.put(key, java.util.Objects.requireNonNull(value, "Invalid null NBT value with key " + key));
    }

    public void method_10556(String key, boolean v) { method_10566(key, new class_2481((byte) (v ? 1 : 0))); }
    public void method_10569(String key, int v) { method_10566(key, new class_2497(v)); }
    public void method_10544(String key, long v) { method_10566(key, new class_2503(v)); }
    public void method_10582(String key, String v) { method_10566(key, new class_2519(v)); }

    private Optional<Number> number(String key) {
        return entries.get(key) instanceof class_2514 n ? Optional.of(n.number()) : Optional.empty();
    }

    public boolean method_68566(String key, boolean def) { return number(key).map(n -> n.byteValue() != 0).orElse(def); }
    public int method_68083(String key, int def) { return number(key).map(Number::intValue).orElse(def); }
    public long method_68080(String key, long def) { return number(key).map(Number::longValue).orElse(def); }
    public String method_68564(String key, String def) { return entries.get(key) instanceof class_2519 s ? s.value() : def; }

    /** The stored compound, or a new empty one (not stored) when the key holds none. */
    public class_2487 method_68568(String key) { return entries.get(key) instanceof class_2487 c ? c : new class_2487(); }

    /** Decodes the entry through the codec; empty when it is absent or does not decode. */
    public <T> Optional<T> method_67491(String key, Codec<T> codec) {
        class_2520 e = entries.get(key);
        return e == null ? Optional.empty() : codec.parse(class_2509.field_11560, e).result();
    }

    public <T> void method_67494(String key, Codec<T> codec, T value) {
        method_10566(key, codec.encodeStart(class_2509.field_11560, value).getOrThrow());
    }

    Map<String, class_2520> entries() { return java.util.Collections.unmodifiableMap(entries); }

    /** Deep copy. */
    public class_2487 method_10553() {
        class_2487 c = new class_2487();
        entries.forEach((k, v) -> c.entries.put(k, v.method_10707()));
        return c;
    }

    @Override public class_2520 method_10707() { return method_10553(); }
    @Override public boolean equals(Object o) { return o instanceof class_2487 c && entries.equals(c.entries); }
    @Override public int hashCode() { return entries.hashCode(); }
    /**
     * Prints Java's map form, such as {a=1, b="x"}, not the SNBT text Minecraft's NbtCompound
     * gives.
     */
    @Override public String toString() { return entries.toString(); }
}
