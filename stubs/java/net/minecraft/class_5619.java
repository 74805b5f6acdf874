package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's EntityRenderers (class_5619): the entity type -> renderer factory registry. */
public final class class_5619 {
    private class_5619() {}

    private static final Map<class_1299<?>, class_5617<?>> RENDERER_FACTORIES = new LinkedHashMap<>();

    public static synchronized <T extends class_1297> void method_32173(class_1299<? extends T> type, class_5617<T> factory) {
        RENDERER_FACTORIES.put(type, factory);
    }

    /** Builds a renderer for every registered type, as the game does when it (re)loads resources. */
    public static synchronized Map<class_1299<?>, class_897<?, ?>> method_32176(class_5617.class_5618 context) {
        Map<class_1299<?>, class_897<?, ?>> renderers = new LinkedHashMap<>();
        // Factory exceptions pass through as is; the game wraps them in an
        // IllegalArgumentException naming the type.
        RENDERER_FACTORIES.forEach((type, factory) -> renderers.put(type, factory.method_32166(context)));
        return renderers;
    }
}
