package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import io.netty.handler.codec.DecoderException;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for Minecraft's ParticleTypes (class_2398): the vanilla particle types the mod names, registered in the
 * built-in particle type registry, and the codecs of particle effects. Types whose game id the mod's code makes
 * evident carry it (flame, dust, block, item, entity_effect); the others are named after their field.
 */
public final class class_2398 {
    private class_2398() {}

    public static final class_2396<class_2390> field_11212 = register("dust", t -> class_2390.CODEC, t -> class_2390.PACKET_CODEC);
    public static final class_2396<class_2388> field_11217 = register("block", class_2388::createCodec, class_2388::createPacketCodec);
    public static final class_2396<class_2392> field_11218 = register("item", class_2392::createCodec, class_2392::createPacketCodec);
    public static final class_2396<class_9381> field_17909 = register("entity_effect", class_9381::createCodec, class_9381::createPacketCodec);
    public static final class_2400 field_11202 = simple("field_11202");
    public static final class_2400 field_11203 = simple("field_11203");
    public static final class_2400 field_11204 = simple("field_11204");
    public static final class_2400 field_11205 = simple("field_11205");
    public static final class_2400 field_11207 = simple("field_11207");
    public static final class_2400 field_11219 = simple("field_11219");
    public static final class_2400 field_11222 = simple("field_11222");
    public static final class_2400 field_11227 = simple("field_11227");
    public static final class_2400 field_11231 = simple("field_11231");
    public static final class_2400 field_11233 = simple("field_11233");
    public static final class_2400 field_11236 = simple("field_11236");
    public static final class_2400 field_11237 = simple("field_11237");
    public static final class_2400 field_11238 = simple("field_11238");
    public static final class_2400 field_11239 = simple("field_11239");
    public static final class_2400 field_11240 = simple("flame");
    public static final class_2400 field_11241 = simple("field_11241");
    public static final class_2400 field_11246 = simple("field_11246");
    public static final class_2400 field_11251 = simple("field_11251");
    public static final class_2400 field_17430 = simple("field_17430");
    public static final class_2400 field_18306 = simple("field_18306");
    public static final class_2400 field_22246 = simple("field_22246");
    public static final class_2400 field_23114 = simple("field_23114");
    public static final class_2400 field_23956 = simple("field_23956");
    public static final class_2400 field_27783 = simple("field_27783");
    public static final class_2400 field_28479 = simple("field_28479");
    public static final class_2400 field_29642 = simple("field_29642");
    public static final class_2400 field_29643 = simple("field_29643");
    public static final class_2400 field_29644 = simple("field_29644");

    /** A particle type by its registry id (a string such as "minecraft:flame"). */
    private static final Codec<class_2396<?>> TYPE_BY_ID = Codec.STRING.comapFlatMap(s -> {
        class_2396<?> type = byId(s);
        return type != null ? DataResult.success(type) : DataResult.error(() -> "Unknown particle type: " + s);
    }, t -> idOf(t).toString());

    /** Particle effects as {"type": id, ...the type's fields}. */
    public static final Codec<class_2394> field_25125 = TYPE_BY_ID.dispatch("type", class_2394::method_10295, class_2396::method_29138);

    /** Particle effects on the wire: the type id, then the type's own data. */
    @SuppressWarnings("unchecked")
    public static final class_9139<class_9129, class_2394> field_48456 = class_9139.method_56437(
            (buf, effect) -> {
                class_2396<?> type = effect.method_10295();
                // The type goes on the wire as a length-prefixed UTF-8 id string, where the game
                // writes the type's numeric id in the particle type registry.
                byte[] id = idOf(type).toString().getBytes(UTF_8);
                buf.method_10804(id.length);
                buf.writeBytes(id);
                ((class_9139<class_9129, class_2394>) (class_9139<?, ?>) type.method_56179()).encode(buf, effect);
            },
            buf -> {
                int length = buf.method_10816();
                if (length < 0 || length > 32767) throw new DecoderException("Bad particle type id length " + length);
                String id = buf.readCharSequence(length, UTF_8).toString();
                class_2396<?> type = byId(id);
                if (type == null) throw new DecoderException("Unknown particle type: " + id);
                return type.method_56179().decode(buf);
            });

    private static class_2400 simple(String name) {
        return class_2378.method_39197(class_7923.field_41180, key(name), new class_2400());
    }

    private static <T extends class_2394> class_2396<T> register(String name, Function<class_2396<T>, MapCodec<T>> codec,
            Function<class_2396<T>, class_9139<class_9129, T>> packetCodec) {
        // The codecs are made on first use, so that registering touches no block or item class.
        class_2396<T> type = new class_2396<>() {
            private MapCodec<T> mapCodec;
            private class_9139<class_9129, T> wireCodec;
            @Override public synchronized MapCodec<T> method_29138() {
                if (mapCodec == null) mapCodec = codec.apply(this);
                return mapCodec;
            }
            @Override public synchronized class_9139<class_9129, T> method_56179() {
                if (wireCodec == null) wireCodec = packetCodec.apply(this);
                return wireCodec;
            }
        };
        return class_2378.method_39197(class_7923.field_41180, key(name), type);
    }

    private static class_5321<class_2396<?>> key(String name) {
        return class_5321.method_29179(class_7924.field_41210, class_2960.method_60655("minecraft", name));
    }

    /** Null for an unknown or malformed id. */
    private static class_2396<?> byId(String id) {
        try {
            return class_7923.field_41180.method_63535(class_2960.parse(id));
        } catch (IllegalArgumentException malformed) {
            return null;
        }
    }

    private static class_2960 idOf(class_2396<?> type) {
        class_2960 id = class_7923.field_41180.method_10221(type);
        if (id == null) throw new IllegalStateException("Unregistered particle type " + type);
        return id;
    }
}
