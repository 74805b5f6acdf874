/** Stand-in for Fabric API's ServerPlayNetworking: sends custom payloads to a player's client (in this JVM, through the codecs). */
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2596;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /**
     * Whether the type is registered and the player's client declared a receiver for it. Only the client in this JVM
     * (whose player is the one it joined with) runs the mod; any other player's client is a vanilla one and declares none.
     */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        // Decided by identity with the local client's player, not, as in Fabric, by the channels
        // that the player's client announced.
        return PayloadTypeRegistry.playS2C().get(type) != null && isLocalClient(player) && ClientPlayNetworking.canReceive(type);
    }

    /** Encodes the payload; the client in this JVM decodes it for its receiver, any other connection keeps it as a sent packet. */
    public static void send(class_3222 player, class_8710 payload) { deliver(player, payload.method_56479(), payload); }

    private static boolean isLocalClient(class_3222 player) { return class_310.method_1551().field_1724 == player; }

    /** A custom payload packet as sent to a connection (Fabric wraps payloads in a vanilla packet). */
    public record CustomPayloadPacket(class_8710 payload) implements class_2596<Object> {}

    private static <T extends class_8710> void deliver(class_3222 player, class_8710.class_9154<T> type, class_8710 payload) {
        class_9139<? super class_9129, T> codec = PayloadTypeRegistry.playS2C().get(type);
        if (codec == null) throw new IllegalArgumentException("Payload type " + type + " is not registered");
        class_9129 buf = new class_9129(Unpooled.buffer(), player.method_73183().method_30349());
        codec.encode(buf, ServerPlayNetworking.<T>castPayload(payload));
        // Fabric always passes the packet to the player's connection; here the local client
        // instead gets the payload decoded within this call.
        if (isLocalClient(player)) {
            T decoded = codec.decode(buf);
            if (buf.isReadable()) throw new DecoderException("Payload " + type.id() + " left " + buf.readableBytes() + " bytes unread");
            ClientPlayNetworking.receive(decoded);
        }
        else player.field_13987.method_14364(new CustomPayloadPacket(payload));
    }

    @SuppressWarnings("unchecked")
    private static <T> T castPayload(class_8710 payload) { return (T) payload; }
}
