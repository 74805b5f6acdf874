/** Stand-in for Minecraft's ValueOutput / WriteView (class_11372): a save view writing into an NbtCompound. */
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

public class class_11372 {
    private final class_2487 tag;
    private final DynamicOps<class_2520> ops;

    /** A view writing into {@code tag}; codecs encode through {@code ops} (NbtOps, or registry ops over it). */
    public class_11372(class_2487 tag, DynamicOps<class_2520> ops) { this.tag = tag; this.ops = ops; }
    public class_11372(class_2487 tag) { this(tag, class_2509.field_11560); }

    /** The compound written into. */
    public class_2487 compound() { return tag; }

    /** Encodes the value through the codec; a value the codec rejects is not written. */
    public <T> void method_71468(String key, Codec<T> codec, T value) {
        codec.encodeStart(ops, value).result().ifPresent(e -> tag.method_10566(key, e));
    }

    public void method_71472(String key, boolean v) { tag.method_10556(key, v); }
    public void method_71465(String key, int v) { tag.method_10569(key, v); }
    public void method_71463(String key, double v) { tag.method_10566(key, new class_2489(v)); }
    public void putFloat(String key, float v) { tag.method_10566(key, new class_2494(v)); }

    /** A view over a new compound stored under {@code key}. */
    public class_11372 child(String key) {
        class_2487 c = new class_2487();
        tag.method_10566(key, c);
        return new class_11372(c, ops);
    }
}
