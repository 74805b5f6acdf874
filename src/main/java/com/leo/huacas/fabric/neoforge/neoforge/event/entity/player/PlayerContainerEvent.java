/*
 * Stores a player, handed up to PlayerEvent, and a container; Open and Close add nothing but their
 * type, so listeners tell the two cases apart only by the subclass they receive.
 */
package com.leo.huacas.fabric.neoforge.neoforge.event.entity.player;

import net.minecraft.class_1657;
import net.minecraft.class_1703;

/** NeoForge's PlayerContainerEvent and its Open/Close subclasses. */
public abstract class PlayerContainerEvent extends PlayerEvent {
    private final class_1703 container;

    /**
     * Protected on an abstract class, so only subclasses can create instances.
     */
    protected PlayerContainerEvent(class_1657 player, class_1703 container) {
        super(player);
        this.container = container;
    }

    public class_1703 getContainer() {
        return container;
    }

    public static class Open extends PlayerContainerEvent {
        public Open(class_1657 player, class_1703 container) {
            super(player, container);
        }
    }

    public static class Close extends PlayerContainerEvent {
        public Close(class_1657 player, class_1703 container) {
            super(player, container);
        }
    }
}
