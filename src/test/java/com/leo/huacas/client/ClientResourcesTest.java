/*
 * Checks that every resource the game would look up for the mod's content is packaged on the test
 * classpath. It walks the item and block registries for huacas entries, resolves each item model
 * and each blockstate variant to model JSON, and follows parent chains to their texture PNGs. It
 * also checks that each block's default state is covered by some variant. Fixed counts pin the
 * number of entries, and single lookups cover the armour layer texture and the boss theme sound.
 */
package com.leo.huacas.client;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.leo.huacas.Host;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/** The client resources the game would load for the mod's items, blocks, armour and sound are all there. */
class ClientResourcesTest {
    /**
     * Fails the test with the path as its message when the resource is absent, rather than letting
     * the parser throw; the file's top-level value must be a JSON object.
     */
    private static JsonObject json(String path) {
        InputStream in = ClientResourcesTest.class.getClassLoader().getResourceAsStream(path);
        assertNotNull(in, path);
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void exists(String path) {
        assertNotNull(ClientResourcesTest.class.getClassLoader().getResource(path), path);
    }

    /** A model of the mod, its parents of the mod, and every texture of the mod they name. */
    private static void model(String id) {
        // Ids outside huacas end the recursion, so parents and textures owned by the game itself
        // are never looked up on the classpath.
        class_2960 m = class_2960.parse(id);
        if (!m.method_12836().equals("huacas")) return;
        JsonObject model = json("assets/huacas/models/" + m.method_12832() + ".json");
        // Recursion goes up the parent chain first, so a missing parent fails before this model's
        // own textures are checked.
        if (model.has("parent")) model(model.get("parent").getAsString());
        if (model.has("textures")) for (Map.Entry<String, JsonElement> t : model.getAsJsonObject("textures").entrySet()) {
            class_2960 tex = class_2960.parse(t.getValue().getAsString());
            // Only the mod's textures are required to exist; a texture id is mapped to
            // textures/<path>.png.
            if (tex.method_12836().equals("huacas")) exists("assets/huacas/textures/" + tex.method_12832() + ".png");
        }
    }

    @Test
    void everyItemAndBlockStateResolvesToModelsWithTextures() {
        Host.mods();
        int items = 0, blocks = 0;
        // Counts only huacas entries; the totals are checked against fixed numbers at the end, so
        // adding or removing an item or block fails here until the numbers are updated.
        for (class_1792 item : class_7923.field_41178) {
            if (!class_7923.field_41178.method_10221(item).method_12836().equals("huacas")) continue;
            items++;
            // Every counted item needs the model that itemModel reports for a one-item stack,
            // together with its parents and textures.
            model(class_310.method_1551().itemModel(new class_1799(item), null).toString());
        }
        for (class_2248 block : class_7923.BLOCK) {
            class_2960 id = class_7923.BLOCK.method_10221(block);
            if (!id.method_12836().equals("huacas")) continue;
            blocks++;
            String s = block.method_9564().toString();
            // The state string's bracketed tail becomes its property pairs, e.g.
            // "...[type=bottom,waterlogged=false]" gives ["type=bottom", "waterlogged=false"]; a
            // state without brackets gives an empty list.
            List<String> props = s.contains("[") ? Arrays.asList(s.substring(s.indexOf('[') + 1, s.length() - 1).split(",")) : List.of();
            boolean defaultMatched = false;
            // Every variant's model is checked, not just the default one.
            for (Map.Entry<String, JsonElement> v : json("assets/huacas/blockstates/" + id.method_12832() + ".json").getAsJsonObject("variants").entrySet()) {
                model(v.getValue().getAsJsonObject().get("model").getAsString());
                // A pair on a property the stand-in's block lacks (a slab's type) does not rule the variant out.
                defaultMatched |= v.getKey().isEmpty() || Arrays.stream(v.getKey().split(",")).allMatch(kv -> props.contains(kv)
                        || props.stream().noneMatch(q -> q.startsWith(kv.substring(0, kv.indexOf('=') + 1))));
            }
            // At least one variant must match, or the game would find no model for the block as it
            // is first placed.
            assertTrue(defaultMatched, id + " has no model for its default state " + s);
        }
        assertEquals(79, items);
        assertEquals(35, blocks);
        // Only the first humanoid layer's texture is checked, mapped to
        // textures/entity/equipment/humanoid/<path>.png.
        String armour = json("assets/huacas/equipment/spondylus.json").getAsJsonObject("layers").getAsJsonArray("humanoid")
                .get(0).getAsJsonObject().get("texture").getAsString();
        exists("assets/huacas/textures/entity/equipment/humanoid/" + class_2960.parse(armour).method_12832() + ".png");
        // Only the first entry under music.boss_theme is checked, mapped to sounds/<path>.ogg.
        String sound = json("assets/huacas/sounds.json").getAsJsonObject("music.boss_theme").getAsJsonArray("sounds")
                .get(0).getAsJsonObject().get("name").getAsString();
        exists("assets/huacas/sounds/" + class_2960.parse(sound).method_12832() + ".ogg");
    }
}
