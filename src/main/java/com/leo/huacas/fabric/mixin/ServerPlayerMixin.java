/*
 * Reports a server player's menu opening and closing to MummyLordEntity.Offerings. Each time, the
 * player and its current field_7512 menu are wrapped in a PlayerContainerEvent.
 */
package com.leo.huacas.fabric.mixin;

import com.leo.huacas.entity.MummyLordEntity;
import com.leo.huacas.fabric.neoforge.neoforge.event.entity.player.PlayerContainerEvent;

import java.util.OptionalInt;

import net.minecraft.class_3222;
import net.minecraft.class_3908;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fires {@link PlayerContainerEvent.Open} after a menu was opened and
 * {@link PlayerContainerEvent.Close} before the container is closed, handing both
 * to the mummy lord offerings.
 */
@Mixin(class_3222.class)
public abstract class ServerPlayerMixin {

    @Inject(method = "method_17355", at = @At("RETURN"))
    private void huacas$opened(class_3908 provider, CallbackInfoReturnable<OptionalInt> cir) {
        class_3222 self = (class_3222) (Object) this;
        // Runs at return, so field_7512 already holds the menu just opened. An empty OptionalInt
        // result means no menu opened, and then nothing is reported.
        if (cir.getReturnValue().isPresent()) {
            MummyLordEntity.Offerings.open(new PlayerContainerEvent.Open(self, self.field_7512));
        }
    }

    /**
     * Runs at head, before the close logic, so field_7512 still holds the menu being closed when
     * the event is built.
     */
    @Inject(method = "method_14247", at = @At("HEAD"))
    private void huacas$closed(CallbackInfo ci) {
        class_3222 self = (class_3222) (Object) this;
        MummyLordEntity.Offerings.close(new PlayerContainerEvent.Close(self, self.field_7512));
    }
}
