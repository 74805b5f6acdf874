/*
 * Implements the allowComponentsUpdateAnimation extension on every item by forwarding the old and
 * new stacks to shouldCauseReequipAnimation. The player and hand are not used.
 */
package com.leo.huacas.fabric.mixin;

import com.leo.huacas.fabric.HuacasItemExtensions;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Adds NeoForge's {@code allowComponentsUpdateAnimation} to items via
 * {@link HuacasItemExtensions}, delegating to {@code shouldCauseReequipAnimation}.
 */
@Mixin(class_1792.class)
public abstract class ItemMixin implements HuacasItemExtensions {

    public boolean allowComponentsUpdateAnimation(class_1657 player, class_1268 hand,
                                                  class_1799 oldStack, class_1799 newStack) {
        // The third argument is fixed to false on every call.
        return shouldCauseReequipAnimation(oldStack, newStack, false);
    }
}
