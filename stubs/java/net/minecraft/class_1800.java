package net.minecraft;

import com.mojang.serialization.MapCodec;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's numeric item property (class_1800, formerly ModelPredicateProvider): a number an item model reads. */
public interface class_1800 {
    float method_65644(class_1799 stack, @Nullable class_638 world, @Nullable class_11566 owner, int seed);

    /** The codec the property type is registered with. */
    MapCodec<? extends class_1800> method_65643();
}
