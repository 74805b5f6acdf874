/*
 * Holds the player an event concerns. The three nested subclasses add nothing but their type, so a
 * handler tells login, logout and dimension change apart only by the class it receives.
 */
package com.leo.huacas.fabric.neoforge.neoforge.event.entity.player;

import com.leo.huacas.fabric.neoforge.bus.api.Event;

import net.minecraft.class_1657;

/** NeoForge's PlayerEvent and the login, logout and dimension-change subclasses. */
public abstract class PlayerEvent extends Event {
    /**
     * Set once by the constructor and returned unchanged by getEntity, with no null check.
     */
    private final class_1657 player;

    protected PlayerEvent(class_1657 player) {
        this.player = player;
    }

    public class_1657 getEntity() {
        return player;
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(class_1657 player) {
            super(player);
        }
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(class_1657 player) {
            super(player);
        }
    }

    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        public PlayerChangedDimensionEvent(class_1657 player) {
            super(player);
        }
    }
}
