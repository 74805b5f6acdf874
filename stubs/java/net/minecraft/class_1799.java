package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Stand-in for Minecraft's ItemStack (class_1799): an item, a count and the stack's own data components. */
public final class class_1799 implements class_2586.class_9473 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);

    private static final Codec<class_1792> ITEM = Codec.STRING.comapFlatMap(s -> {
        class_1792 item = class_7923.field_41178.method_63535(class_2960.parse(s));
        return item == null || item == class_1802.AIR ? DataResult.error(() -> "Unknown or empty item: " + s) : DataResult.success(item);
    }, item -> String.valueOf(class_7923.field_41178.method_10221(item)));
    /** A non-empty stack as {"id": ..., "count": ...}; data components are not carried. */
    public static final Codec<class_1799> field_24671 = RecordCodecBuilder.create(i -> i.group(
            ITEM.fieldOf("id").forGetter(class_1799::method_7909),
            Codec.INT.optionalFieldOf("count", 1).forGetter(class_1799::method_7947)
    ).apply(i, class_1799::new));
    /** The same over the wire: item id and count, count 0 for the empty stack; data components are not carried. */
    public static final class_9139<class_9129, class_1799> field_48349 = class_9139.method_56437((buf, stack) -> {
        buf.method_10804(stack.method_7947());
        // The item is written as an identifier here; Minecraft sends the item's numeric registry
        // id.
        if (!stack.method_7960()) buf.method_10812(class_7923.field_41178.method_10221(stack.method_7909()));
    }, buf -> {
        int count = buf.method_10816();
        return count <= 0 ? field_8037 : new class_1799(class_7923.field_41178.method_63535(buf.method_10810()), count);
    });

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() { return item == null || item == class_1802.AIR || count <= 0; }

    public class_1792 method_7909() { return method_7960() ? class_1802.AIR : item; }

    public boolean method_31574(class_1792 item) { return method_7909() == item; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public void method_7939(int count) { this.count = count; }

    public void method_7934(int amount) { this.count -= amount; }

    public void method_7933(int amount) { this.count += amount; }

    /**
     * The limit is read from the item alone; Minecraft reads the stack's maximum stack size
     * component, which a stack can override.
     */
    public int method_7914() { return method_7960() ? 1 : item.maxCount; }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public class_1799 method_46651(int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = method_7972();
        copy.method_7939(count);
        return copy;
    }

    public class_1799 method_7971(int amount) {
        int n = Math.min(amount, method_7947());
        class_1799 part = method_46651(n);
        method_7934(n);
        return part;
    }

    /**
     * A custom name on the stack is ignored here, unlike Minecraft.
     */
    public class_2561 method_7964() { return class_2561.method_43471(method_7909().method_7876()); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) { return (T) components.get(type); }

    @Override
    public <T> T method_58695(class_9331<? extends T> type, T fallback) {
        T value = method_58694(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    <T> T setComponent(class_9331<? super T> type, T value) { return (T) components.put(type, value); }

    void removeComponent(class_9331<?> type) { components.remove(type); }

    /** Same item, count and components. */
    public static boolean method_7973(class_1799 a, class_1799 b) {
        return a == b || a.method_7947() == b.method_7947() && method_31577(a, b);
    }

    /** Same item and components, whatever the counts. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) return a.method_7960() && b.method_7960();
        return a.item == b.item && a.components.equals(b.components);
    }

    static boolean listsEqual(List<class_1799> a, List<class_1799> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) if (!method_7973(a.get(i), b.get(i))) return false;
        return true;
    }

    @Override
    public String toString() { return method_7947() + " " + class_7923.field_41178.method_10221(method_7909()); }
}
