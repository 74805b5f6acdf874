/*
 * Wraps a level for tick listeners; the base is abstract with a protected constructor, so Post is
 * the only type here that can be instantiated.
 */
package com.leo.huacas.fabric.neoforge.neoforge.event.tick;

import com.leo.huacas.fabric.neoforge.bus.api.Event;

import net.minecraft.class_1937;

/** NeoForge's LevelTickEvent (post-phase only here). */
public abstract class LevelTickEvent extends Event {
    private final class_1937 level;

    protected LevelTickEvent(class_1937 level) {
        this.level = level;
    }

    public class_1937 getLevel() {
        return level;
    }

    /** NeoForge's Post phase. */
    public static class Post extends LevelTickEvent {
        public Post(class_1937 level) {
            super(level);
        }
    }
}
