package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's item owner (class_11566, newer than 1.21.3): what holds an item stack being drawn. */
public interface class_11566 {
    /** The owner as a living entity, or null when it is none. */
    @Nullable class_1309 method_72393();
}
