package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/**
 * Stand-in for Fabric API's ClientPlayNetworking: the client's payload receivers. The in-JVM server side hands a
 * decoded payload to {@link #receive} when this client registered a receiver for its type.
 */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    /** False (and nothing changes) when the type already has a receiver. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Whether this client has a receiver for the type (what the server's canSend asks). */
    public static boolean canReceive(class_8710.class_9154<?> type) { return RECEIVERS.containsKey(type); }

    /** Runs the receiver of the payload's type with it; false when there is none. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler == null) return false;
        class_310 client = class_310.method_1551();
        // The receiver runs at once on the calling thread, and its context offers only the client;
        // Fabric API runs play receivers on the client thread and also gives the player and a
        // response sender.
        handler.receive(payload, () -> client);
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a receiver is given besides the payload. */
    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
