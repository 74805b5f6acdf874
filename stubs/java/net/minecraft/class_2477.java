package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/** Stand-in for Minecraft's Language (class_2477): en_us translations from every assets/NAMESPACE/lang/en_us.json on the class path. */
public class class_2477 {
    private static final String FILE = "lang/en_us.json";
    private static volatile class_2477 instance;

    private final Map<String, String> translations;

    private class_2477(Map<String, String> translations) { this.translations = translations; }

    public static class_2477 method_10517() {
        class_2477 i = instance;
        if (i == null) {
            synchronized (class_2477.class) {
                if (instance == null) instance = new class_2477(load());
                i = instance;
            }
        }
        return i;
    }

    public boolean method_4678(String key) { return translations.containsKey(key); }

    /** The translation of the key, or the key itself when there is none. */
    public String get(String key) { return translations.getOrDefault(key, key); }

    private static Map<String, String> load() {
        Map<String, String> out = new HashMap<>();
        try {
            Enumeration<URL> roots = class_2477.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    try (Stream<Path> namespaces = Files.list(Paths.get(root.toURI()))) {
                        for (Path ns : (Iterable<Path>) namespaces::iterator) {
                            Path file = ns.resolve(FILE);
                            if (Files.isRegularFile(file)) try (InputStream in = Files.newInputStream(file)) { read(in, out); }
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarURLConnection conn = (JarURLConnection) root.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        for (JarEntry e : (Iterable<JarEntry>) jar.stream()::iterator) {
                            String[] parts = e.getName().split("/");
                            if (parts.length == 4 && parts[0].equals("assets") && e.getName().endsWith("/" + FILE))
                                try (InputStream in = jar.getInputStream(e)) { read(in, out); }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read translations", e);
        }
        return out;
    }

    private static void read(InputStream in, Map<String, String> out) throws IOException {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // Values are stored unchanged, while the game's loader rewrites some format specifiers
            // in them to %s.
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(r).getAsJsonObject().entrySet())
                out.put(e.getKey(), e.getValue().getAsString());
        }
    }
}
