package com.leo.huacas.fabric;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import org.jetbrains.annotations.Nullable;

/** Fabric stand-in for NeoForge's item extensions: default no-ops, overridden where needed. */
public interface HuacasItemExtensions {
    default boolean shouldCauseReequipAnimation(class_1799 oldStack, class_1799 newStack, boolean slotChanged) {
        return true;
    }

    /**
     * FabricEvents calls createEntity only when this returns true, so the two must be overridden
     * together.
     */
    default boolean hasCustomEntity(class_1799 stack) {
        return false;
    }

    /** Replacement entity for this item's dropped item entity; null keeps the item entity. */
    @Nullable
    default class_1297 createEntity(class_1937 level, class_1297 location, class_1799 itemStack) {
        // Null keeps the dropped item entity as it is.
        return null;
    }

    default int getEntityLifespan(class_1799 itemStack, class_1937 level) {
        return 6000;
    }

    default boolean canBeHurtBy(class_1799 stack, class_1282 damageSource) {
        return true;
    }
}
