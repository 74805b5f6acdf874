/** Stand-in for Minecraft's ChunkManager (class_2802): the loaded chunks of a world. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_2802 {
    /** The chunk if it is loaded, otherwise null. */
    @Nullable public abstract class_2818 method_21730(int chunkX, int chunkZ);
}
