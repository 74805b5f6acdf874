/*
 * Wraps a player for tick listeners; Post is the only instantiable type here, and the player is
 * read through getEntity, not a getPlayer method.
 */
package com.leo.huacas.fabric.neoforge.neoforge.event.tick;

import com.leo.huacas.fabric.neoforge.bus.api.Event;

import net.minecraft.class_1657;

/** NeoForge's PlayerTickEvent (post-phase only here). */
public abstract class PlayerTickEvent extends Event {
    private final class_1657 player;

    protected PlayerTickEvent(class_1657 player) {
        this.player = player;
    }

    public class_1657 getEntity() {
        return player;
    }

    /** NeoForge's Post phase. */
    public static class Post extends PlayerTickEvent {
        public Post(class_1657 player) {
            super(player);
        }
    }
}
