/** Stand-in for Minecraft's StructurePlacementType (class_6875): a registered kind of placement, named by its codec. */
package net.minecraft;

import com.mojang.serialization.MapCodec;

@FunctionalInterface
public interface class_6875<SP extends class_6874> {
    MapCodec<SP> codec();
}
