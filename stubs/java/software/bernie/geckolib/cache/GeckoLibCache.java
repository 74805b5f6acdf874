package software.bernie.geckolib.cache;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_2960;

/**
 * Stand-in for GeckoLib's GeckoLibCache: the geo models (their bones) and animation files (their animation names),
 * read from the class path's assets on first use. A missing file is an error, as in GeckoLib.
 */
public final class GeckoLibCache {
    private GeckoLibCache() {}

    private static final Map<class_2960, Map<String, String>> BONES = new ConcurrentHashMap<>();
    private static final Map<class_2960, Set<String>> ANIMATIONS = new ConcurrentHashMap<>();

    /** The model's bones in file order, each with its parent's name ("" for a root bone). */
    public static Map<String, String> bones(class_2960 model) {
        return BONES.computeIfAbsent(model, id -> {
            Map<String, String> bones = new LinkedHashMap<>();
            for (JsonElement geometry : read(id).getAsJsonArray("minecraft:geometry")) {
                JsonObject g = geometry.getAsJsonObject();
                if (!g.has("bones")) continue;
                for (JsonElement bone : g.getAsJsonArray("bones")) {
                    JsonObject b = bone.getAsJsonObject();
                    bones.put(b.get("name").getAsString(), b.has("parent") ? b.get("parent").getAsString() : "");
                }
            }
            return Collections.unmodifiableMap(bones);
        });
    }

    /** The names of the animations the file holds. */
    public static Set<String> animations(class_2960 file) {
        return ANIMATIONS.computeIfAbsent(file, id -> {
            Set<String> names = new LinkedHashSet<>();
            for (Map.Entry<String, JsonElement> e : read(id).getAsJsonObject("animations").entrySet()) names.add(e.getKey());
            return Collections.unmodifiableSet(names);
        });
    }

    private static JsonObject read(class_2960 id) {
        // Looks the file up as a class path resource at assets/namespace/path. GeckoLib loads
        // these files through the game's resource manager on each resource reload, so resource
        // packs can supply or replace them there but not here.
        String path = "assets/" + id.method_12836() + "/" + id.method_12832();
        try (InputStream in = GeckoLibCache.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("GeckoLib: unable to find " + id);
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new JsonParser().parse(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("GeckoLib: unable to read " + id, e);
        }
    }
}
