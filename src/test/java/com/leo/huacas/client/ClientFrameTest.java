/*
 * Drives the client in this JVM through frames and ticks: weather suppression from the MpWeather
 * payload, mountain fog's terrain start, the entity renderers in special and ordinary states, and
 * the quipu guide's needle model. Tests place the client player at a fixed far point with at,
 * which always restores the previous position. They spawn entities beside it and remove them in
 * finally blocks. Where server state has to reach the client, reflection copies the synced entity
 * data directly.
 */
package com.leo.huacas.client;

import static org.junit.jupiter.api.Assertions.*;

import com.leo.huacas.Host;
import com.leo.huacas.Net;
import com.leo.huacas.entity.ModEntities;
import com.leo.huacas.entity.OwlPriestEntity;
import com.leo.huacas.item.ModItems;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.class_10017;
import net.minecraft.class_11368;
import net.minecraft.class_11659;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_4184;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;

/** The client in this JVM: its weather and fog each frame, the entity renderers, and the quipu guide's needle. */
class ClientFrameTest {
    /**
     * Fixed point away from spawn where the tests stand and spawn entities; the needle targets are
     * offsets from it.
     */
    private static final int X = -8800, Z = 8800;
    private static final class_310 CLIENT = class_310.method_1551();

    /** The client player stands at (X, y, Z) while the action runs, then goes back. */
    private static void at(double y, Consumer<class_3222> action) {
        class_3222 p = Host.clientPlayer();
        // The value method_73189 returns is handed back to method_33574 in finally, so a failing
        // assertion still puts the player back.
        var home = p.method_73189();
        // Centred on the block at X, Z with yaw and pitch 0.
        p.method_5808(X + 0.5, y, Z + 0.5, 0f, 0f);
        try {
            action.accept(p);
        } finally {
            p.method_33574(home);
        }
    }

    @Test
    void machuPicchuWeatherPayloadStopsWeatherUntilDisconnect() {
        class_3222 p = Host.clientPlayer();
        var weather = CLIENT.weatherRenderer;
        Net.send(p, new Net.MpWeather(true));
        assertTrue(MpWeatherClient.inside);
        // Counts taken before the frame; while inside is true, a frame and a tick must leave both
        // unchanged.
        int drawn = weather.getPrecipitationPasses(), ticked = weather.getRainTicks();
        CLIENT.renderFrame(0);
        CLIENT.tick();
        assertEquals(drawn, weather.getPrecipitationPasses());
        assertEquals(ticked, weather.getRainTicks());

        Net.send(p, new Net.MpWeather(false));
        CLIENT.renderFrame(0);
        CLIENT.tick();
        // After the false payload, each frame adds exactly one precipitation pass and each tick
        // one rain tick.
        assertEquals(drawn + 1, weather.getPrecipitationPasses());
        assertEquals(ticked + 1, weather.getRainTicks());

        // inside is set again so that the disconnect has something to clear.
        Net.send(p, new Net.MpWeather(true));
        Host.server().disconnect(p);
        assertFalse(MpWeatherClient.inside);
    }

    private static float terrainFogStart() {
        CLIENT.renderFrame(0);
        // The terrain fog start is the float at index 24 of the fog buffer after one frame.
        return CLIENT.fogRenderer.fogBuffer.getFloat(24);
    }

    @Test
    void mountainFogPushesTerrainFogStartOutHighInTheOverworld() {
        CLIENT.renderDistance = 12;
        // 192 * 0.94 = 180.48: high in the overworld the start moves out from the vanilla 172.8.
        at(120, p -> assertEquals(192 * 0.94f, terrainFogStart(), 1e-3));
    }

    /** Below y 100, or under darkness, the vanilla start (192 less a tenth) stays; so it does with the fog switched off. */
    @Test
    void mountainFogKeepsVanillaStartLowUnderDarknessOrWhenOff() throws Exception {
        CLIENT.renderDistance = 12;
        // 172.8 is 192 - 19.2, unchanged at y 95.
        at(95, p -> assertEquals(172.8f, terrainFogStart(), 1e-3));
        at(120, p -> {
            // Darkness for 200 ticks, removed in finally so that it cannot reach later tests.
            p.method_6092(new class_1293(class_1294.field_38092, 200, 0));
            try {
                assertEquals(172.8f, terrainFogStart(), 1e-3);
            } finally {
                p.method_6016(class_1294.field_38092);
            }
        });
        // The switch is read once when MountainFog loads, so a second copy of the class is loaded with it set.
        System.setProperty("huacas.mountainFog", "false");
        try {
            // This loader defines only MountainFog itself, from the parent's class bytes, and
            // delegates every other name. The copy therefore initialises with the property set
            // above, while the usual class keeps the value it read earlier.
            Class<?> off = new ClassLoader(getClass().getClassLoader()) {
                @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    if (!name.equals(MountainFog.class.getName())) return super.loadClass(name, resolve);
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] b = in.readAllBytes();
                        return defineClass(name, b, 0, b.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }.loadClass(MountainFog.class.getName());
            // Reached by reflection because the copy is a different class from the MountainFog
            // this test compiles against.
            var terrainStart = off.getMethod("terrainStart", class_4184.class, float.class, float.class);
            at(120, p -> {
                CLIENT.renderFrame(0);
                try {
                    // The switched-off copy returns the given 172.8 unchanged, while the usual
                    // class still gives 180.48 for the same camera.
                    assertEquals(172.8f, (float) terrainStart.invoke(null, CLIENT.camera, 172.8f, 192f));
                    assertEquals(180.48f, MountainFog.terrainStart(CLIENT.camera, 172.8f, 192f), 1e-3);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            // Cleared so that later class loads see the default.
            System.clearProperty("huacas.mountainFog");
        }
    }

    // ---- renderers

    /** An entity loaded from the saved values given (as the game loads one) and added near the client player. */
    private static <T extends class_1297> T spawn(List<class_1297> spawned, class_1299<T> type, Consumer<class_2487> saved) {
        // Created by the type and loaded from the tag before it is placed, so values like Phase or
        // Spider act as they would from a save.
        T e = type.method_5883(Host.clientPlayer().method_51469(), class_3730.field_16474);
        class_2487 tag = new class_2487();
        saved.accept(tag);
        e.method_5651(new class_11368(tag));
        // Four blocks from the player's spot on both axes, at y 65.
        e.method_5808(X + 4.5, 65, Z + 4.5, 0f, 0f);
        e.method_73183().method_8649(e);
        // Recorded so that the caller can remove every spawned entity in finally.
        spawned.add(e);
        return e;
    }

    /** Sets the owl's synced state, as the server's entity data would reach the client. */
    private static void owlState(OwlPriestEntity owl, int state) {
        try {
            // STATE and the tracker field field_6011 are private, hence reflection to set the
            // state through the tracker.
            Field key = OwlPriestEntity.class.getDeclaredField("STATE"), tracker = class_1297.class.getDeclaredField("field_6011");
            key.setAccessible(true);
            tracker.setAccessible(true);
            @SuppressWarnings("unchecked") class_2940<Integer> k = (class_2940<Integer>) key.get(null);
            ((class_2945) tracker.get(owl)).method_12778(k, state);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The volley preview fans out the lines the darts will fly: seven, once the server's owl is in phase two. */
    @Test
    void owlsVolleyPreviewFollowsTheServerOwlsPhase() throws ReflectiveOperationException {
        // A server owl loaded awake and in phase two, then added and ticked once so that its
        // synced values are set before they are copied.
        OwlPriestEntity server = ModEntities.OWL_PRIEST.get().method_5883(Host.server().method_30002(), class_3730.field_16471);
        class_2487 saved = new class_2487();
        saved.method_10556("Awake", true);
        saved.method_10556("Phase2", true);
        server.method_5651(new class_11368(saved));
        server.method_5808(X + 4.5, 65, Z + 4.5, 0f, 0f);
        Host.server().method_30002().method_8649(server);
        Host.tick(1);
        Host.clientPlayer();
        // A separate owl in the client's world, which receives the server owl's values below.
        OwlPriestEntity owl = ModEntities.OWL_PRIEST.get().method_5883(CLIENT.field_1687, class_3730.field_16474);
        // The server's entity data reaches the client's owl.
        Field tracker = class_1297.class.getDeclaredField("field_6011");
        tracker.setAccessible(true);
        // Every static class_2940 field of OwlPriestEntity is used as a key, and the server owl's
        // value for it is set on the client owl.
        for (Field f : OwlPriestEntity.class.getDeclaredFields())
            if (f.getType() == class_2940.class) {
                f.setAccessible(true);
                @SuppressWarnings("unchecked") class_2940<Object> k = (class_2940<Object>) f.get(null);
                ((class_2945) tracker.get(owl)).method_12778(k, ((class_2945) tracker.get(server)).method_12789(k));
            }
        // The server owl is removed once its values are copied; only the client owl is ticked.
        server.method_31472();
        // Set after the copy, so it overrides whatever state the copy brought.
        owlState(owl, OwlPriestEntity.S_VOLLEY_PREP);
        // Cleared so that only this tick's particles are counted.
        CLIENT.particles.clear();
        owl.method_5773();
        // Two points of each line on the first tick of the preview.
        assertEquals(14, CLIENT.particles.stream().filter(d -> d.y() == owl.method_23318() + 0.12).count());
    }

    private static class_310.EntityDraw drawOf(List<class_310.EntityDraw> frame, class_1297 e) {
        // orElseThrow fails the test when the entity was not drawn in this frame.
        return frame.stream().filter(d -> d.entity() == e).findFirst().orElseThrow();
    }

    private static class_2960 texture(class_310.EntityDraw d, int task) { return d.tasks().get(task).renderType().getTexture(); }

    /** Frames with the special states: Inti eclipsed, Ai Apaec a spider, a crab buried, an owl hunting. */
    @Test
    void renderersFollowTheirEntitiesSpecialStates() {
        // The player stands at y 66, just above the entities spawned at y 65.
        at(66, p -> {
            List<class_1297> spawned = new ArrayList<>();
            try {
                // Phase 3 gives the eclipse texture with its glow mask, Spider adds the spider
                // bone, a crab without Awake casts no shadow, and an owl in S_HUNT is drawn
                // translucent, white and shadowless.
                var inti = spawn(spawned, ModEntities.INTI.get(), t -> t.method_10569("Phase", 3));
                var apaec = spawn(spawned, ModEntities.AI_APAEC.get(), t -> t.method_10556("Spider", true));
                var crab = spawn(spawned, ModEntities.COPPER_CRAB.get(), t -> {});
                var owl = spawn(spawned, ModEntities.OWL_PRIEST.get(), t -> t.method_10556("Awake", true));
                owlState(owl, OwlPriestEntity.S_HUNT);
                List<class_310.EntityDraw> frame = CLIENT.renderFrame(0);

                assertEquals(id("textures/entity/inti_eclipse.png"), texture(drawOf(frame, inti), 0));
                assertEquals(id("textures/entity/inti_eclipse_glowmask.png"), texture(drawOf(frame, inti), 1));
                assertTrue(drawOf(frame, apaec).tasks().get(0).bones().contains("spider"));
                assertEquals(0f, drawOf(frame, crab).state().shadowRadius);
                class_310.EntityDraw hunting = drawOf(frame, owl);
                assertEquals(0f, hunting.state().shadowRadius);
                assertEquals("entity_translucent", hunting.tasks().get(0).renderType().getName());
                assertEquals(0xFFFFFF, hunting.tasks().get(0).color());
            } finally {
                // Removed even when an assertion fails, so that later frames do not draw them.
                spawned.forEach(class_1297::method_31472);
            }
        });
    }

    /** In their ordinary states the same renderers draw the plain texture, hide the spider and cast their shadows. */
    @Test
    void renderersInOrdinaryStates() {
        at(66, p -> {
            List<class_1297> spawned = new ArrayList<>();
            try {
                // The same four types with plain data: Inti's default texture, Ai Apaec with only
                // root and head, an awake crab with shadow 1.1, and an owl with shadow 0.6 and a
                // cutout type.
                var inti = spawn(spawned, ModEntities.INTI.get(), t -> {});
                var apaec = spawn(spawned, ModEntities.AI_APAEC.get(), t -> {});
                var crab = spawn(spawned, ModEntities.COPPER_CRAB.get(), t -> t.method_10556("Awake", true));
                var owl = spawn(spawned, ModEntities.OWL_PRIEST.get(), t -> t.method_10556("Awake", true));
                List<class_310.EntityDraw> frame = CLIENT.renderFrame(0);

                assertEquals(id("textures/entity/inti.png"), texture(drawOf(frame, inti), 0));
                assertEquals(List.of("root", "head"), drawOf(frame, apaec).tasks().get(0).bones());
                assertEquals(1.1f, drawOf(frame, crab).state().shadowRadius);
                class_310.EntityDraw owlDraw = drawOf(frame, owl);
                assertEquals(0.6f, owlDraw.state().shadowRadius);
                assertEquals("entity_cutout_no_cull", owlDraw.tasks().get(0).renderType().getName());
            } finally {
                spawned.forEach(class_1297::method_31472);
            }
        });
    }

    private static class_2960 id(String path) { return class_2960.method_60655("huacas", path); }

    /**
     * Every registered provider builds its renderer, and a GeckoLib one draws its entity from the model's geo file with
     * its texture, then (when it glows) the texture's glow mask at full brightness; every texture drawn is in the assets.
     */
    @Test
    void everyProviderBuildsARendererThatDrawsItsEntity() {
        // A fresh renderer map, built as ModStartTest builds it.
        var renderers = net.minecraft.class_5619.method_32176(new net.minecraft.class_5617.class_5618());
        var level = Host.clientPlayer().method_51469();
        for (var holder : ModEntities.ENTITIES.getEntries()) {
            class_1299<?> type = holder.get();
            var renderer = renderers.get(type);
            assertNotNull(renderer, type.toString());
            // Each entity is created in the client player's world and drawn once without being
            // added to it.
            class_1297 e = type.method_5883(level, class_3730.field_16474);
            class_11659.Recorder queue = new class_11659.Recorder();
            class_10017 state = render(renderer, e, queue);
            for (class_11659.Recorder.Task t : queue.tasks()) {
                class_2960 tex = t.renderType().getTexture();
                // A texture resolves as assets/<namespace>/<path> on the class path, so
                // huacas:textures/entity/inti.png must exist at
                // assets/huacas/textures/entity/inti.png.
                assertNotNull(getClass().getClassLoader().getResource("assets/" + tex.method_12836() + "/" + tex.method_12832()), tex.toString());
                // Order 1 marks the glow pass: the eyes type, the first task's texture with
                // _glowmask before .png, and light 0xF000F0.
                if (t.order() == 1) {
                    assertEquals("eyes", t.renderType().getName());
                    assertEquals(texture(queue.tasks().get(0)).replace(".png", "_glowmask.png"), tex.method_12832());
                    assertEquals(0xF000F0, t.packedLight());
                }
            }
            // Renderers that queued nothing are skipped; otherwise the first task's light must
            // equal the PACKED_LIGHT value in the state.
            if (!queue.tasks().isEmpty())
                assertEquals(queue.tasks().get(0).packedLight(), state.getGeckolibData(software.bernie.geckolib.constant.DataTickets.PACKED_LIGHT));
        }
    }

    private static String texture(class_11659.Recorder.Task t) { return t.renderType().getTexture().method_12832(); }

    /**
     * The unchecked cast lets a renderer of an unknown entity type take the created entity.
     */
    @SuppressWarnings("unchecked")
    private static <T extends class_1297> class_10017 render(net.minecraft.class_897<T, ?> r, class_1297 e, class_11659 queue) {
        return r.render((T) e, 0, queue);
    }

    /** The quipu guide's item model turns to the target: ahead is frame 0, to the holder's left (east, facing south) frame 6. */
    @Test
    void needleTurnsTheQuipuGuideToItsTarget() {
        at(66, p -> {
            class_1799 guide = new class_1799(ModItems.QUIPU_GUIDE.get());
            String dim = p.method_73183().method_27983().method_29177().toString();
            // The target is 500 blocks along +Z in the player's own dimension, straight ahead at
            // yaw 0.
            class_9279.method_57452(class_9334.field_49628, guide, c -> { c.method_10569("TargetX", X); c.method_10569("TargetZ", Z + 500); c.method_10582("TargetDim", dim); });
            assertEquals(id("item/quipu_guide_0"), CLIENT.itemModel(guide, p));
            // Only TargetX and TargetZ are set this time, moving the target 500 blocks along +X.
            class_9279.method_57452(class_9334.field_49628, guide, c -> { c.method_10569("TargetX", X + 500); c.method_10569("TargetZ", Z); });
            assertEquals(id("item/quipu_guide_6"), CLIENT.itemModel(guide, p));
        });
    }
}
