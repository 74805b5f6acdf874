package com.leo.huacas.fabric.neoforge.neoforge.common;

import java.util.function.Supplier;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1826;

/** Replacement for NeoForge's {@code DeferredSpawnEggItem}. */
public class DeferredSpawnEggItem extends class_1826 {
    /**
     * The supplier is resolved once, here in the constructor, not later. A DeferredHolder passed
     * in must already be bound, or its get() throws.
     */
    public DeferredSpawnEggItem(Supplier<? extends class_1299<? extends class_1308>> type, int back, int front,
            class_1792.class_1793 properties) {
        // the spawn egg takes its entity type from the properties; the colours are not used
        super(properties.method_72499(type.get()));
    }
}
