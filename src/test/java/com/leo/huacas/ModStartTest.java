/*
 * Checks what the mod's common and client starts register, and that the host fires each Fabric
 * hook at the right moment. The last test registers listeners that append labels to one list. It
 * then plays a join, a tick, a block break, an item spawn, a world change, a respawn, a disconnect
 * and a stop, and checks that the labels appear in that order. Its listeners stay registered, and
 * the shared server is stopped at its end.
 */
package com.leo.huacas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.leo.huacas.client.MpWeatherClient;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_10482;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3853;
import net.minecraft.class_5135;
import net.minecraft.class_5617;
import net.minecraft.class_5619;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** The mod's start and client start, and the host firing each Fabric hook the mod registers. */
class ModStartTest {
    @Test
    void startRegistersPayloadsAttributesAndTrades() {
        Host.mods();
        assertNotNull(PayloadTypeRegistry.playS2C().get(Net.MpWeather.TYPE));
        assertNotNull(PayloadTypeRegistry.playS2C().get(Net.Particles.TYPE));
        // Counts the huacas entries of field_41177 for which class_5135.get gives a value.
        long living = class_7923.field_41177.method_42021().stream()
                .filter(k -> k.method_29177().method_12836().equals("huacas"))
                .filter(k -> class_5135.get(class_7923.field_41177.method_63535(k.method_29177())) != null).count();
        assertEquals(20, living);
        // Only non-emptiness is checked, not which trades were added.
        assertFalse(class_3853.PROFESSION_TO_LEVELED_TRADE.isEmpty());
        assertFalse(class_3853.WANDERING_TRADER_POOLS.isEmpty());
    }

    @Test
    void clientStartRegistersRenderersNeedleReceiversAndDisconnectReset() {
        Host.mods();
        // 25 renderer entries whose type id lies in the huacas namespace.
        assertEquals(25, class_5619.method_32176(new class_5617.class_5618()).keySet().stream()
                .filter(t -> class_1299.method_5890(t).method_12836().equals("huacas")).count());
        assertNotNull(class_10482.field_55408.get(HuacasMod.id("needle")));
        assertTrue(ClientPlayNetworking.canReceive(Net.MpWeather.TYPE));
        assertTrue(ClientPlayNetworking.canReceive(Net.Particles.TYPE));
        MinecraftServer server = Host.server();
        class_3222 host = Host.clientPlayer();
        // inside is forced true so that the disconnect below must be what clears it.
        MpWeatherClient.inside = true;
        server.disconnect(host);
        assertFalse(MpWeatherClient.inside);
    }

    @Test
    void hostFiresEachHookAtItsMoment() {
        MinecraftServer server = Host.server();
        List<String> fired = new ArrayList<>();
        ServerTickEvents.END_WORLD_TICK.register(w -> fired.add("world tick"));
        ServerTickEvents.END_SERVER_TICK.register(s -> fired.add("server tick"));
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> fired.add("stopped"));
        ServerChunkEvents.CHUNK_GENERATE.register((w, c) -> fired.add("chunk"));
        // The listener returns true, so the break goes ahead.
        PlayerBlockBreakEvents.BEFORE.register((w, p, pos, state, be) -> fired.add("break") || true);
        ServerPlayConnectionEvents.JOIN.register((h, sender, s) -> fired.add("join"));
        ServerPlayConnectionEvents.DISCONNECT.register((h, s) -> fired.add("disconnect"));
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((p, from, to) -> fired.add("world change"));
        ServerPlayerEvents.COPY_FROM.register((from, to, alive) -> fired.add("copy from"));
        // The label uses the type id's path, giving load player or load item.
        ServerEntityEvents.ENTITY_LOAD.register((e, w) -> fired.add("load " + class_1299.method_5890(e.method_5864()).method_12832()));

        class_3222 p = Host.join("Hooks");
        Host.tick(1);
        // Coordinates far from spawn, so chunks are generated there and a chunk label may appear
        // around the break.
        p.method_51469().method_8652(new class_2338(7301, 70, -7301), class_2246.field_10340.method_9564(), 3);
        p.breakBlock(new class_2338(7301, 70, -7301));
        p.method_51469().method_8649(new class_1542(p.method_51469(), 7301, 71, -7301, new class_1799(class_1802.field_8107)));
        // The world change fires world change and a new load player. respawn fires copy from and
        // loads the new player once more.
        server.changeWorld(p, server.getWorld(MinecraftServer.NETHER));
        class_3222 again = server.respawn(p, false);
        server.disconnect(again);
        server.stop();
        // Each in turn, at its moment; new chunks around the moving player may fire in between.
        int at = 0;
        // The expected labels must form a subsequence, since each is searched for after the
        // previous match. For fired = [load player, chunk, join, ...], load player is found at 0
        // and join's search starts at index 1, so chunk events in between are allowed.
        for (String hook : List.of("load player", "join", "world tick", "server tick", "chunk", "break", "load item",
                "load player", "world change", "copy from", "load player", "disconnect", "stopped")) {
            int found = fired.subList(at, fired.size()).indexOf(hook);
            assertTrue(found >= 0, hook + " in order in " + fired);
            // Moves past the match so that the next label must come later.
            at += found + 1;
        }
    }
}
