/** Stand-in for Minecraft's Heightmap (class_2902); only its types are used: which blocks count as the top of a column. */
package net.minecraft;

import java.util.function.Predicate;

public final class class_2902 {
    private class_2902() {}

    /**
     * Only five of the game's six types exist here; OCEAN_FLOOR is missing.
     */
    public enum class_2903 {
        /** WORLD_SURFACE_WG: any block but air. */
        field_13194(s -> !s.method_26215()),
        /** OCEAN_FLOOR_WG: solid blocks. */
        field_13195(s -> s.method_51367()),
        /** MOTION_BLOCKING: solid blocks and fluids. */
        field_13197(s -> s.method_51367() || !s.method_26227().method_15769()),
        /** WORLD_SURFACE: any block but air. */
        field_13202(s -> !s.method_26215()),
        /** MOTION_BLOCKING_NO_LEAVES: solid blocks and fluids, leaves excepted. */
        field_13203(s -> (s.method_51367() || !s.method_26227().method_15769()) && !(s.method_26204() instanceof class_2397));

        private final Predicate<class_2680> counts;

        class_2903(Predicate<class_2680> counts) { this.counts = counts; }

        /** Whether a block in this state counts as the top of its column. */
        public boolean counts(class_2680 state) { return counts.test(state); }
    }
}
