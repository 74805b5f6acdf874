/*
 * Shares one started mod set and one server across all tests in the JVM. mods runs the loader's
 * entrypoints once, and server calls mods before starting the server on first use. join,
 * clientPlayer and tick all go through server, so a test may call any of them first.
 */
package com.leo.huacas;

import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The stand-in host for tests: the mod started once per JVM through its entrypoints, as the
 * loader does, and one server (seed 0) that tests join players to and tick.
 */
public final class Host {
    /**
     * Both fields are touched only inside the synchronized methods, so concurrent first calls
     * still start each thing once.
     */
    private static boolean modsStarted;
    private static MinecraftServer server;

    private Host() {}

    /** The main and client entrypoints, run once. */
    public static synchronized void mods() {
        if (!modsStarted) {
            Main.initMods();
            modsStarted = true;
        }
    }

    public static synchronized MinecraftServer server() {
        mods();
        if (server == null) server = MinecraftServer.start(0L);
        return server;
    }

    /** A player joins (JOIN fires) at the overworld's spawn. */
    public static class_3222 join(String name) {
        return server().join(name);
    }

    /** The player of this JVM's client (the one with the mod); one joins when the client is in no world. */
    public static class_3222 clientPlayer() {
        // A client already in a world whose player is a class_3222 is reused, so repeated calls
        // give the same player instead of joining another.
        if (net.minecraft.class_310.method_1551().field_1724 instanceof class_3222 p) return p;
        return join("Client");
    }

    /** Runs server ticks (queued tasks, world ticks, the tick events). */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server().tick();
    }
}
