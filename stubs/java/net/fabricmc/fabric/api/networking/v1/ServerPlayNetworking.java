/** Stand-in for Fabric API's ServerPlayNetworking: sends custom payloads to a player's client (in this JVM, through the codecs). */
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /** Whether the type is registered and the player's client has a receiver for it. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return PayloadTypeRegistry.playS2C().get(type) != null && ClientPlayNetworking.canReceive(type);
    }

    public static void send(class_3222 player, class_8710 payload) { deliver(player, payload.method_56479(), payload); }

    private static <T extends class_8710> void deliver(class_3222 player, class_8710.class_9154<T> type, class_8710 payload) {
        class_9139<? super class_9129, T> codec = PayloadTypeRegistry.playS2C().get(type);
        if (codec == null) throw new IllegalArgumentException("Payload type " + type + " is not registered");
        class_9129 buf = new class_9129(Unpooled.buffer(), player.method_73183().method_30349());
        codec.encode(buf, ServerPlayNetworking.<T>castPayload(payload));
        ClientPlayNetworking.receive(codec.decode(buf));
    }

    @SuppressWarnings("unchecked")
    private static <T> T castPayload(class_8710 payload) { return (T) payload; }
}
