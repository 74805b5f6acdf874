/*
 * Injects at the end of every block properties constructor. While RegistrationContext holds a key,
 * that key is stamped onto the new properties, so properties built during a registration carry the
 * block's key without the caller passing it.
 */
package com.leo.huacas.fabric.mixin;

import com.leo.huacas.fabric.RegistrationContext;

import net.minecraft.class_2248;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Takes the block key currently held by {@link RegistrationContext} and stamps it
 * onto newly constructed block properties.
 */
@Mixin(class_4970.class_2251.class)
public abstract class BlockPropertiesMixin {

    @Inject(method = "<init>", at = @At("TAIL"))
    private void huacas$id(CallbackInfo ci) {
        class_5321<?> key = RegistrationContext.current();
        // Null means no registration key is held. The second test skips keys of other kinds, which
        // lets the unchecked cast to a block key below hold.
        if (key != null && key.method_31163(class_7924.field_41254)) {
            ((class_4970.class_2251) (Object) this).method_63500((class_5321<class_2248>) key);
        }
    }
}
