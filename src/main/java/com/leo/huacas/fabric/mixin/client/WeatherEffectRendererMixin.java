/*
 * Cancels two weather methods at their head while MpWeatherClient.inside is true, so vanilla
 * weather rendering and rain ticking stop and resume as that flag changes.
 */
package com.leo.huacas.fabric.mixin.client;

import com.leo.huacas.client.MpWeatherClient;

import net.minecraft.class_9976;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips vanilla weather rendering and rain ticking while
 * {@link MpWeatherClient#inside} is set.
 */
@Mixin(class_9976.class)
public abstract class WeatherEffectRendererMixin {

    /**
     * The flag is read on every call, so the effect follows it immediately with no reset needed
     * here.
     */
    @Inject(method = "method_62320", at = @At("HEAD"), cancellable = true)
    private void huacas$noWeather(CallbackInfo ci) {
        if (MpWeatherClient.inside) ci.cancel();
    }

    /**
     * Cancelling at head skips the whole method body, so no vanilla rain state advances on that
     * tick.
     */
    @Inject(method = "method_62319", at = @At("HEAD"), cancellable = true)
    private void huacas$noRainTick(CallbackInfo ci) {
        if (MpWeatherClient.inside) ci.cancel();
    }
}
