/** Stand-in for Minecraft's StructurePlacementType (class_6875): a registered kind of placement, named by its codec. */
package net.minecraft;

import com.mojang.serialization.MapCodec;

@FunctionalInterface
public interface class_6875<SP extends class_6874> {
    MapCodec<SP> codec();

    /** The game's random_spread placement type. */
    class_6875<class_6872> RANDOM_SPREAD = class_2378.method_39197(class_7923.STRUCTURE_PLACEMENT,
            class_5321.method_29179(class_7924.field_41228, class_2960.method_60655("minecraft", "random_spread")), () -> class_6872.CODEC);
}
