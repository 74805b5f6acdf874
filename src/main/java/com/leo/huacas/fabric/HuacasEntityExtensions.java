package com.leo.huacas.fabric;

import net.minecraft.class_2487;

/** Fabric stand-in for NeoForge's persistent entity data: a CompoundTag supplied by EntityMixin. */
public interface HuacasEntityExtensions {
    String PERSISTED_NBT_TAG = "PlayerPersisted";

    default class_2487 getPersistentData() {
        // Any call on a type without the override throws instead of returning an empty tag.
        throw new UnsupportedOperationException("implemented by EntityMixin");
    }
}
