/** Stand-in for Fabric API's ServerLifecycleEvents: fired as the server starts and stops. */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    private ServerLifecycleEvents() {}

    public static final Event<ServerStopped> SERVER_STOPPED = Event.create(ServerStopped.class, ls -> server -> { for (ServerStopped l : ls) l.onServerStopped(server); });

    @FunctionalInterface
    public interface ServerStopped { void onServerStopped(MinecraftServer server); }
}
