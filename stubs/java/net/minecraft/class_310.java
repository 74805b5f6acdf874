package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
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

    // ---- Host: the frame and the client tick, calling the renderers as the game does (nothing is drawn).

    /** The view distance option, in chunks. */
    public int renderDistance = 12;
    public final class_4184 camera = new class_4184();
    public final class_758 fogRenderer = new class_758();
    public final class_9976 weatherRenderer = new class_9976();
    private final class_9779 tickCounter = new class_9779() {};
    private int ticks;
    private @Nullable Map<class_1299<?>, class_897<?, ?>> entityRenderers;

    /** One entity drawn in a frame: its render state and what its renderer submitted. */
    public record EntityDraw(class_1297 entity, class_10017 state, List<class_11659.Recorder.Task> tasks) {}

    /**
     * One frame: the camera at the player's eyes, the fog set up, the weather drawn, then every entity within the view
     * distance that has a renderer (built, on the first frame, from the registered providers). The client world of this
     * stand-in holds no copy of the world, so the frame looks at the world the player is in. Null while not in a world.
     */
    public synchronized @Nullable List<EntityDraw> renderFrame(float tickDelta) {
        if (field_1687 == null || field_1724 == null) return null;
        class_1937 seen = field_1724.method_73183();
        camera.method_19321(seen, field_1724, false, false, tickDelta);
        fogRenderer.method_3211(camera, renderDistance, tickCounter, 0.0F, field_1687);
        weatherRenderer.method_62320(field_1687, camera.method_71156(), ticks, tickDelta);
        if (entityRenderers == null) entityRenderers = class_5619.method_32176(new class_5617.class_5618());
        double range = renderDistance * 16;
        List<EntityDraw> draws = new ArrayList<>();
        for (class_1297 e : List.copyOf(seen.getEntities())) {
            class_897<?, ?> renderer = entityRenderers.get(e.method_5864());
            if (renderer == null || e.method_31481() || e.method_5707(camera.method_71156()) > range * range) continue;
            class_11659.Recorder queue = new class_11659.Recorder();
            draws.add(new EntityDraw(e, draw(renderer, e, tickDelta, queue), queue.tasks()));
        }
        return draws;
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_1297> class_10017 draw(class_897<T, ?> renderer, class_1297 e, float tickDelta, class_11659 queue) {
        return renderer.render((T) e, tickDelta, queue);
    }

    /**
     * Host: the model the stack is drawn with, from its item definition (assets/NS/items/ID.json): a plain model, or a
     * range_dispatch over a registered numeric property (decoded from the definition), which takes the last entry whose
     * threshold the scaled value reaches, else its fallback.
     */
    public class_2960 itemModel(class_1799 stack, @Nullable class_1309 holder) {
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        String path = "assets/" + id.method_12836() + "/items/" + id.method_12832() + ".json";
        try (InputStream in = class_310.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("No item definition " + path);
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return itemModel(new JsonParser().parse(r).getAsJsonObject().getAsJsonObject("model"), stack, holder);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    private class_2960 itemModel(JsonObject model, class_1799 stack, @Nullable class_1309 holder) {
        String type = model.get("type").getAsString();
        if (type.equals("minecraft:model")) return class_2960.parse(model.get("model").getAsString());
        // Only the plain model and range_dispatch types are read. The game's other types, such as
        // condition, select, composite and special, throw here.
        if (!type.equals("minecraft:range_dispatch")) throw new IllegalStateException("Unsupported item model type " + type);
        MapCodec<? extends class_1800> codec = class_10482.field_55408.get(class_2960.parse(model.get("property").getAsString()));
        if (codec == null) throw new IllegalStateException("Unknown numeric property " + model.get("property"));
        class_1800 property = codec.decode(JsonOps.INSTANCE, JsonOps.INSTANCE.getMap(model).getOrThrow()).getOrThrow();
        float scale = model.has("scale") ? model.get("scale").getAsFloat() : 1.0F;
        float value = scale * property.method_65644(stack, field_1687, holder == null ? null : () -> holder, 0);
        JsonObject chosen = model.has("fallback") ? model.getAsJsonObject("fallback") : null;
        for (JsonElement e : model.getAsJsonArray("entries"))
            if (value >= e.getAsJsonObject().get("threshold").getAsFloat()) chosen = e.getAsJsonObject().getAsJsonObject("model");
        // With no threshold reached and no fallback, this throws, where the game uses its missing
        // model.
        if (chosen == null) throw new IllegalStateException("No model for value " + value);
        return itemModel(chosen, stack, holder);
    }

    /** One client tick: the weather's splashes and sounds around the camera. */
    public synchronized void tick() {
        ticks++;
        if (field_1687 != null && field_1724 != null) weatherRenderer.method_62319(field_1687, camera, ticks);
    }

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
