/*
 * Lets MountainFog move where terrain fog starts. A head hook on method_3211 stores the camera and
 * a far distance. An argument hook inside the same call then rewrites the start passed to
 * method_71110 from those stored values. Because the head hook runs first in each call, the start
 * is always computed for the current camera.
 */
package com.leo.huacas.fabric.mixin.client;

import com.leo.huacas.client.MountainFog;

import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_758;
import net.minecraft.class_9779;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Remembers the camera and the far distance when fog is set up and lets
 * {@link MountainFog} adjust the terrain fog start.
 */
@Mixin(class_758.class)
public abstract class FogRendererMixin {

    /**
     * Null until the first setup call; until then the fog start passes through unchanged.
     */
    @Unique private class_4184 huacas$camera;
    @Unique private float huacas$far;

    @Inject(method = "method_3211", at = @At("HEAD"))
    private void huacas$camera(class_4184 camera, int renderDistance, class_9779 deltaTracker,
                               float darken, class_638 level,
                               CallbackInfoReturnable<Vector4f> cir) {
        this.huacas$camera = camera;
        // Scales the render distance by 16, e.g. a render distance of 12 gives a far value of 192.
        this.huacas$far = renderDistance * 16;
    }

    /**
     * Replaces only the argument at index 5, the sixth one; the other arguments to method_71110
     * are untouched.
     */
    @ModifyArg(method = "method_3211",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_758;method_71110(Ljava/nio/ByteBuffer;ILorg/joml/Vector4f;FFFFFF)V"),
            index = 5)
    private float huacas$terrainFogStart(float start) {
        return huacas$camera == null ? start
                : MountainFog.terrainStart(huacas$camera, start, huacas$far);
    }
}
