/** Stand-in for Minecraft's ServerChunkManager (class_3215): a server world's chunks, generator and structure placement state. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_3215 extends class_2802 {
    private final class_3218 world;
    private final class_2794 generator;
    private final class_7869 placementCalculator;

    public class_3215(class_3218 world, class_2794 generator, class_7869 placementCalculator) {
        this.world = world;
        this.generator = generator;
        this.placementCalculator = placementCalculator;
    }

    public class_2794 method_12129() { return generator; }

    public class_7869 method_46642() { return placementCalculator; }

    /** The chunk if it is loaded and fully generated. */
    @Override @Nullable public class_2818 method_21730(int chunkX, int chunkZ) {
        class_2818 chunk = world.getLoadedChunk(chunkX, chunkZ);
        return chunk != null && chunk.isFull() ? chunk : null;
    }
}
