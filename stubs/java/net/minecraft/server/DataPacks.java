/**
 * Stand-in for Minecraft's data pack loading: every data/<namespace>/<folder>/... JSON file on the class
 * path is decoded through its registry's codec into the server's registries, and tag files fill tags.
 */
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;

public final class DataPacks {
    private DataPacks() {}

    /** Every data/<ns>/<folder>/<path>.json on the class path, by id (ns:path), parsed as JSON. */
    public static Map<class_2960, JsonElement> read(String folder) {
        Map<class_2960, JsonElement> out = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = DataPacks.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    JarURLConnection c = (JarURLConnection) root.openConnection();
                    try (JarFile jar = c.getJarFile()) {
                        for (Enumeration<JarEntry> es = jar.entries(); es.hasMoreElements(); ) {
                            JarEntry e = es.nextElement();
                            add(out, e.getName(), folder, () -> jar.getInputStream(e));
                        }
                    }
                } else {
                    Path base = Paths.get(root.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(base.resolve("data"))) {
                        for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
                            add(out, base.relativize(p).toString().replace('\\', '/'), folder, () -> Files.newInputStream(p));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("stand-in: cannot read data/" + folder, e);
        }
        return out;
    }

    private interface Opener { InputStream open() throws IOException; }

    private static void add(Map<class_2960, JsonElement> out, String name, String folder, Opener opener) throws IOException {
        // data/<ns>/<folder>/<path>.json
        String[] parts = name.split("/", 3);
        if (parts.length < 3 || !parts[0].equals("data") || !name.endsWith(".json")) return;
        String rest = parts[2];
        if (!rest.startsWith(folder + "/")) return;
        String path = rest.substring(folder.length() + 1, rest.length() - ".json".length());
        try (Reader r = new InputStreamReader(opener.open(), StandardCharsets.UTF_8)) {
            // A file with the same id under a later class-path root replaces the earlier one; for
            // tags this differs from Minecraft, which merges tag files from all packs unless
            // replace is set.
            out.put(class_2960.method_60655(parts[1], path), new JsonParser().parse(r));
        }
    }

    /** Decodes each file of the registry's folder (its key's path) into the registry. */
    public static <T> class_2378<T> load(class_2378<T> registry, Codec<T> codec) {
        read(registry.getKey().method_29177().method_12832()).forEach((id, json) -> registry.add(
                class_5321.method_29179(registry.getKey(), id),
                codec.parse(JsonOps.INSTANCE, json).getOrThrow(msg -> new IllegalStateException("data " + id + ": " + msg))));
        return registry;
    }

    /** A registry's entries written as their ids (how data names a type, a structure, ...). */
    public static <T> Codec<T> byId(class_2378<T> registry) {
        return holder(registry).xmap(class_6880::comp_349, v -> registry.getEntry(v).orElseThrow());
    }

    /** A registry's holders written as their ids. */
    public static <T> Codec<class_6880<T>> holder(class_2378<T> registry) {
        return Codec.STRING.flatXmap(s -> registry.getEntry(class_2960.parse(s)).<DataResult<class_6880<T>>>map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown id in " + registry + ": " + s)),
                h -> h.method_40230().map(k -> DataResult.success(k.method_29177().toString()))
                        .orElseGet(() -> DataResult.error(() -> "Unregistered entry of " + registry)));
    }

    /** Fills the registry's tags from tags/<registry path>/ files ("values": ids, or #tags already read). */
    public static <T> void loadTags(class_2378<T> registry) {
        Map<class_2960, JsonElement> files = read("tags/" + registry.getKey().method_29177().method_12832());
        files.keySet().forEach(id -> fill(registry, files, id));
    }

    private static <T> void fill(class_2378<T> registry, Map<class_2960, JsonElement> files, class_2960 id) {
        class_6862<T> tag = class_6862.method_40092(registry.getKey(), id);
        for (JsonElement v : files.get(id).getAsJsonObject().getAsJsonArray("values")) {
            // An object entry gives only its id; the required flag that Minecraft honours for
            // optional entries is ignored here.
            String s = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
            if (s.startsWith("#")) {
                class_2960 inner = class_2960.parse(s.substring(1));
                // A #tag with no file here is taken as whatever the registry already holds, even
                // nothing; Minecraft fails on a missing required tag reference.
                if (files.containsKey(inner)) fill(registry, files, inner);
                registry.getTag(class_6862.method_40092(registry.getKey(), inner)).forEach(k -> registry.addToTag(tag, k));
            } else {
                registry.addToTag(tag, class_5321.method_29179(registry.getKey(), class_2960.parse(s)));
            }
        }
    }
}
