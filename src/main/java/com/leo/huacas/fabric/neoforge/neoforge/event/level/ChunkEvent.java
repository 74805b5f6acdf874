/*
 * Holds a chunk and a level fixed at construction; Load, the only concrete subclass here, adds a
 * boolean flag set by whoever creates the event.
 */
package com.leo.huacas.fabric.neoforge.neoforge.event.level;

import com.leo.huacas.fabric.neoforge.bus.api.Event;

import net.minecraft.class_1936;
import net.minecraft.class_2791;

/** NeoForge's ChunkEvent and its Load subclass. */
public abstract class ChunkEvent extends Event {
    private final class_2791 chunk;
    private final class_1936 level;

    protected ChunkEvent(class_2791 chunk, class_1936 level) {
        this.chunk = chunk;
        this.level = level;
    }

    public class_2791 getChunk() {
        return chunk;
    }

    public class_1936 getLevel() {
        return level;
    }

    public static class Load extends ChunkEvent {
        private final boolean newChunk;

        /**
         * newChunk is stored exactly as passed and returned by isNewChunk; nothing here works it
         * out from the chunk itself.
         */
        public Load(class_2791 chunk, class_1936 level, boolean newChunk) {
            super(chunk, level);
            this.newChunk = newChunk;
        }

        public boolean isNewChunk() {
            return newChunk;
        }
    }
}
