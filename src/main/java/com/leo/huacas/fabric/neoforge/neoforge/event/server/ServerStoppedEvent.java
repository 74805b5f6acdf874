/*
 * Carries the server given to the constructor; getServer returns that same instance, and
 * cancelling comes from Event.
 */
package com.leo.huacas.fabric.neoforge.neoforge.event.server;

import com.leo.huacas.fabric.neoforge.bus.api.Event;

import net.minecraft.server.MinecraftServer;

/** NeoForge's ServerStoppedEvent, fired once the server has stopped. */
public class ServerStoppedEvent extends Event {
    private final MinecraftServer server;

    public ServerStoppedEvent(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
