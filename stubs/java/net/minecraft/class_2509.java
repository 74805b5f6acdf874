/** Stand-in for Minecraft's NbtOps (class_2509): DynamicOps over the NBT tree. */
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    private class_2509() {}

    @Override public class_2520 empty() { return class_2491.field_21033; }

    /**
     * Picks the NBT type from the boxed Number, so an Integer gives an int tag; Minecraft's NbtOps
     * turns every number into an NBT double here.
     */
    @Override public class_2520 createNumeric(Number n) {
        if (n instanceof Byte b) return new class_2481(b);
        if (n instanceof Short s) return new class_2516(s);
        if (n instanceof Integer i) return new class_2497(i);
        if (n instanceof Long l) return new class_2503(l);
        if (n instanceof Float f) return new class_2494(f);
        return new class_2489(n.doubleValue());
    }

    @Override public class_2520 createBoolean(boolean v) { return new class_2481((byte) (v ? 1 : 0)); }
    @Override public class_2520 createString(String v) { return new class_2519(v); }

    @Override public class_2520 createList(Stream<class_2520> elements) {
        class_2499 l = new class_2499();
        elements.forEach(l::add);
        return l;
    }

    @Override public class_2520 createMap(Map<String, class_2520> entries) {
        class_2487 c = new class_2487();
        entries.forEach(c::method_10566);
        return c;
    }

    @Override public DataResult<Number> getNumberValue(class_2520 in) {
        return in instanceof class_2514 n ? DataResult.success(n.number()) : DataResult.error(() -> "Not a number: " + in);
    }

    @Override public DataResult<String> getStringValue(class_2520 in) {
        return in instanceof class_2519 s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + in);
    }

    @Override public DataResult<Stream<class_2520>> getStream(class_2520 in) {
        return in instanceof class_2499 l ? DataResult.success(l.elements().stream()) : DataResult.error(() -> "Not a list: " + in);
    }

    @Override public DataResult<Map<String, class_2520>> getMap(class_2520 in) {
        return in instanceof class_2487 c ? DataResult.success(c.entries()) : DataResult.error(() -> "Not a map: " + in);
    }

    @Override public <U> U convertTo(DynamicOps<U> out, class_2520 in) {
        if (in instanceof class_2481 b) return out.createByte(b.value());
        if (in instanceof class_2516 s) return out.createShort(s.value());
        if (in instanceof class_2497 i) return out.createInt(i.value());
        if (in instanceof class_2503 l) return out.createLong(l.value());
        if (in instanceof class_2494 f) return out.createFloat(f.value());
        if (in instanceof class_2489 d) return out.createDouble(d.value());
        if (in instanceof class_2519 s) return out.createString(s.value());
        if (in instanceof class_2499 l) return out.createList(l.elements().stream().map(e -> convertTo(out, e)));
        if (in instanceof class_2487 c) {
            Map<String, U> m = new LinkedHashMap<>();
            c.entries().forEach((k, v) -> m.put(k, convertTo(out, v)));
            return out.createMap(m);
        }
        return out.empty();
    }

    @Override public String toString() { return "NBT"; }
}
