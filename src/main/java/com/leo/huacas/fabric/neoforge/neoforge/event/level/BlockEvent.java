/*
 * Captures a level, position and block state at construction and exposes them read-only, and
 * BreakEvent adds the player as a fourth field. The base class is abstract, so BreakEvent is the
 * only type shown here that can be instantiated.
 */
package com.leo.huacas.fabric.neoforge.neoforge.event.level;

import com.leo.huacas.fabric.neoforge.bus.api.Event;

import net.minecraft.class_1657;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/** NeoForge's BlockEvent and its BreakEvent subclass. */
public abstract class BlockEvent extends Event {
    private final class_1936 level;
    private final class_2338 pos;
    private final class_2680 state;

    /**
     * No argument is checked, so a null passed in comes back unchanged from the matching getter.
     */
    protected BlockEvent(class_1936 level, class_2338 pos, class_2680 state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public class_1936 getLevel() {
        return level;
    }

    public class_2338 getPos() {
        return pos;
    }

    public class_2680 getState() {
        return state;
    }

    /** A block being broken by a player. */
    public static class BreakEvent extends BlockEvent {
        private final class_1657 player;

        /**
         * The state is the one the caller passed, and getState never rereads the level, so it
         * stays that value even if the block later changes.
         */
        public BreakEvent(class_1936 level, class_2338 pos, class_2680 state, class_1657 player) {
            super(level, pos, state);
            this.player = player;
        }

        public class_1657 getPlayer() {
            return player;
        }
    }
}
