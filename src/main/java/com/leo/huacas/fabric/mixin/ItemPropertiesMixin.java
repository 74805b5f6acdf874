/*
 * Injects at the end of every item properties constructor. While RegistrationContext holds a key,
 * that key is stamped onto the new properties, mirroring the block properties hook.
 */
package com.leo.huacas.fabric.mixin;

import com.leo.huacas.fabric.RegistrationContext;

import net.minecraft.class_1792;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Takes the item key currently held by {@link RegistrationContext} and stamps it
 * onto newly constructed item properties.
 */
@Mixin(class_1792.class_1793.class)
public abstract class ItemPropertiesMixin {

    @Inject(method = "<init>", at = @At("TAIL"))
    private void huacas$id(CallbackInfo ci) {
        class_5321<?> key = RegistrationContext.current();
        // Null means no key is held. The second test skips keys of other kinds, such as block
        // keys, so the unchecked cast to an item key holds.
        if (key != null && key.method_31163(class_7924.field_41197)) {
            ((class_1792.class_1793) (Object) this).method_63686((class_5321<class_1792>) key);
        }
    }
}
