/*
 * Client-side start-up: registers entity renderers, runs client setup, then connects two server
 * payloads to client state. The weather payload overwrites MpWeatherClient.inside, and the
 * particle payload hands its list to FxClient.play. On disconnect, inside is set back to false, so
 * a value from one server doesn't carry into the next connection.
 */
package com.leo.huacas.fabric;

import com.leo.huacas.Net;
import com.leo.huacas.client.ClientSetup;
import com.leo.huacas.client.FxClient;
import com.leo.huacas.client.MpWeatherClient;
import com.leo.huacas.fabric.neoforge.fml.event.lifecycle.FMLClientSetupEvent;
import com.leo.huacas.fabric.neoforge.neoforge.client.event.EntityRenderersEvent;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class HuacasClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // renderers and client setup
        ClientSetup.renderers(new EntityRenderersEvent.RegisterRenderers());
        ClientSetup.setup(new FMLClientSetupEvent());

        // server -> client payloads
        ClientPlayNetworking.registerGlobalReceiver(Net.MpWeather.TYPE, (payload, context) ->
                MpWeatherClient.inside = payload.inside());
        ClientPlayNetworking.registerGlobalReceiver(Net.Particles.TYPE, (payload, context) ->
                FxClient.play(payload.list()));

        // disconnected -> reset the weather state
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                MpWeatherClient.inside = false);
    }
}
