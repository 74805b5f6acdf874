package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ConsumableComponent (class_10124): how an item is eaten or drunk and what that does. */
public final class class_10124 {
    /**
     * Keeps only the use action, consume time and effects; Minecraft's ConsumableComponent also
     * holds a consume sound and whether consume particles show.
     */
    final String useAction;
    final float consumeSeconds;
    final List<class_10134> onConsume;

    private class_10124(String useAction, float consumeSeconds, List<class_10134> onConsume) {
        this.useAction = useAction;
        this.consumeSeconds = consumeSeconds;
        this.onConsume = List.copyOf(onConsume);
    }

    void applyEffects(class_1937 world, class_1799 stack, class_1309 user) {
        for (class_10134 effect : onConsume) effect.onConsume(world, stack, user);
    }

    /** Stand-in for ConsumableComponent.Builder (class_10124$class_10125). */
    public static final class class_10125 {
        private final String useAction;
        private final float consumeSeconds;
        private final List<class_10134> onConsume = new ArrayList<>();

        class_10125(String useAction, float consumeSeconds) {
            this.useAction = useAction;
            this.consumeSeconds = consumeSeconds;
        }

        public class_10125 method_62854(class_10134 effect) { onConsume.add(effect); return this; }

        public class_10124 method_62851() { return new class_10124(useAction, consumeSeconds, onConsume); }
    }
}
