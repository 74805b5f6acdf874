package net.minecraft;

/** Stand-in for Minecraft's Identifier (class_2960): a namespaced id "namespace:path". */
public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        // Throws IllegalArgumentException, where the game's Identifier throws
        // InvalidIdentifierException.
        if (!valid(namespace, false)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of id: " + namespace + ":" + path);
        if (!valid(path, true)) throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of id: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean valid(String s, boolean slash) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || slash && c == '/')) return false;
        }
        return !s.isEmpty() || slash;
    }

    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    /** Parses "ns:path"; a bare path gets the "minecraft" namespace. */
    public static class_2960 parse(String id) {
        int i = id.indexOf(':');
        // An id starting with ":" gets an empty namespace here and so throws; the game's
        // Identifier reads it as the minecraft namespace.
        return i < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, i), id.substring(i + 1));
    }

    public String method_12836() { return namespace; }
    public String method_12832() { return path; }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof class_2960 id && namespace.equals(id.namespace) && path.equals(id.path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
    /**
     * Orders by namespace first; the game's Identifier compares the path first, then the
     * namespace.
     */
    @Override public int compareTo(class_2960 o) {
        int c = namespace.compareTo(o.namespace);
        return c != 0 ? c : path.compareTo(o.path);
    }
}
