/*
 * Gives every entity a lazily created compound tag, reachable through HuacasEntityExtensions. When
 * the entity is saved, the tag is written under NeoForgeData; when it is loaded, the tag is
 * replaced by the stored one. Both hooks run at the head of the save and load methods, before the
 * vanilla body.
 */
package com.leo.huacas.fabric.mixin;

import com.leo.huacas.fabric.HuacasEntityExtensions;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1297;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a per-entity {@code persistentData} compound to entities, saved and loaded
 * with the entity's data under {@code "NeoForgeData"}.
 */
@Mixin(class_1297.class)
public abstract class EntityMixin implements HuacasEntityExtensions {

    @Unique
    private class_2487 huacas$persistentData;

    @Override
    public class_2487 getPersistentData() {
        // The tag is built on first access, so an entity that never asks for it keeps null here
        // and the save hook writes nothing for it.
        if (huacas$persistentData == null) {
            huacas$persistentData = new class_2487();
        }
        return huacas$persistentData;
    }

    @Inject(method = "method_5647", at = @At("HEAD"))
    private void huacas$save(class_11372 output, CallbackInfo ci) {
        // Writing happens only when the tag exists and also passes the method_33133 test;
        // otherwise the output gets no NeoForgeData entry.
        if (huacas$persistentData != null && !huacas$persistentData.method_33133()) {
            output.method_71468("NeoForgeData", class_2487.field_25128, huacas$persistentData.method_10553());
        }
    }

    @Inject(method = "method_5651", at = @At("HEAD"))
    private void huacas$load(class_11368 input, CallbackInfo ci) {
        // If the input has no NeoForgeData entry, the current field is left as it was rather than
        // cleared.
        input.method_71426("NeoForgeData", class_2487.field_25128)
                .ifPresent(tag -> huacas$persistentData = tag.method_10553());
    }
}
