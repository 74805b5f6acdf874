package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's MinecraftClient (class_310): the one client, in the same JVM as the server. It holds the
 * world and player it joined and keeps the particles its world spawned as a record (nothing is drawn).
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The client world; null while not in a world. */
    public @Nullable class_638 field_1687;
    /** The local player (in the one-JVM stand-in, the joined player itself); null while not in a world. */
    public @Nullable class_1657 field_1724;
    private @Nullable class_634 networkHandler;

    /** Particles spawned in the client world, oldest first. */
    public final List<SpawnedParticle> particles = Collections.synchronizedList(new ArrayList<>());

    public record SpawnedParticle(class_2394 effect, boolean force, boolean canSpawnOnMinimal,
                                  double x, double y, double z, double vx, double vy, double vz) {}

    protected class_310() {}

    public static class_310 method_1551() { return INSTANCE; }

    /** Enters a world as the given player (what the client does once its connection is ready to play). */
    public synchronized void joinWorld(class_638 world, class_1657 player) {
        field_1687 = world;
        field_1724 = player;
        networkHandler = new class_634();
    }

    /** Leaves the world: fires Fabric's client DISCONNECT event, then drops the world and player. */
    public void disconnect() {
        class_634 handler;
        synchronized (this) {
            handler = networkHandler;
            if (handler == null) return;
            networkHandler = null;
        }
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, this);
        synchronized (this) {
            field_1687 = null;
            field_1724 = null;
        }
    }
}
