package com.leo.huacas.fabric.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies the NeoForge custom-item-entity hook ({@code Item.hasCustomEntity} /
 * {@code Item.createEntity}) when an entity is added to the server level: a plain
 * dropped item whose item has a custom entity is swapped for the entity
 * {@code createEntity} returns.
 */
@Mixin(class_3218.class)
public abstract class ServerLevelMixin {

    @Inject(method = "method_8649", at = @At("HEAD"), cancellable = true)
    private void huacas$customItemEntity(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        // The check is an exact class match, so subclasses of class_1542 pass through untouched.
        if (entity.getClass() != class_1542.class) return;
        class_1799 stack = ((class_1542) entity).method_6983();
        if (!stack.method_7909().hasCustomEntity(stack)) return;
        class_3218 self = (class_3218) (Object) this;
        class_1297 replacement = stack.method_7909().createEntity(self, entity, stack);
        // A null replacement lets the original entity be added as usual.
        if (replacement == null) return;
        entity.method_31472(); // the original item leaves so only the replacement spawns
        // The nested add goes through this hook again. Cancelling makes its result the return
        // value in place of the original add.
        cir.setReturnValue(self.method_8649(replacement));
    }
}
