package com.leo.huacas.fabric.mixin;

import com.leo.huacas.fabric.neoforge.neoforge.common.damagesource.DamageContainer;
import com.leo.huacas.fabric.neoforge.neoforge.event.entity.living.LivingIncomingDamageEvent;
import com.leo.huacas.item.Gear;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Fires a {@code LivingIncomingDamageEvent} at the head of the server-side hurt
 * method and hands it to {@link Gear#onHurt}, replacing the incoming damage with
 * the event's amount. Hits the entity is invulnerable to are left untouched.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    /**
     * argsOnly makes the float parameter the target, so the returned value becomes the amount for
     * the rest of the method.
     */
    @ModifyVariable(method = "method_64397", at = @At("HEAD"), argsOnly = true)
    private float huacas$incomingDamage(float amount, class_3218 level, class_1282 source) {
        class_1309 entity = (class_1309) (Object) this;
        // Invulnerable hits return the original amount without building an event, so Gear.onHurt
        // never sees them.
        if (entity.method_5679(level, source)) return amount;
        LivingIncomingDamageEvent event =
                new LivingIncomingDamageEvent(entity, new DamageContainer(source, amount));
        Gear.onHurt(event);
        return event.getAmount();
    }
}
