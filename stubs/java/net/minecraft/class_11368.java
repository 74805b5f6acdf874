/** Stand-in for Minecraft's ValueInput / ReadView (class_11368): a save view reading from an NbtCompound. */
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.util.Optional;

public class class_11368 {
    private final class_2487 tag;
    private final DynamicOps<class_2520> ops;

    /** A view reading {@code tag}; codecs decode through {@code ops} (NbtOps, or registry ops over it). */
    public class_11368(class_2487 tag, DynamicOps<class_2520> ops) { this.tag = tag; this.ops = ops; }
    public class_11368(class_2487 tag) { this(tag, class_2509.field_11560); }

    /** The compound read from. */
    public class_2487 compound() { return tag; }

    /** Decodes the entry; empty when it is absent or does not decode. */
    public <T> Optional<T> method_71426(String key, Codec<T> codec) {
        return tag.method_10545(key) ? codec.parse(ops, tag.entries().get(key)).result() : Optional.empty();
    }

    public boolean method_71433(String key, boolean def) { return tag.method_68566(key, def); }
    public int method_71424(String key, int def) { return tag.method_68083(key, def); }
    public double method_71422(String key, double def) { return tag.entries().get(key) instanceof class_2514 n ? n.number().doubleValue() : def; }
    public float getFloat(String key, float def) { return tag.entries().get(key) instanceof class_2514 n ? n.number().floatValue() : def; }
    public long getLong(String key, long def) { return tag.method_68080(key, def); }
    public String getString(String key, String def) { return tag.method_68564(key, def); }

    /** A view over the compound stored under {@code key}, if there is one. */
    public Optional<class_11368> child(String key) {
        return tag.entries().get(key) instanceof class_2487 c ? Optional.of(new class_11368(c, ops)) : Optional.empty();
    }
}
