/*
 * Adds a second pass of the model that uses a glow-mask texture sitting beside the body texture,
 * drawn at packed light 0xF000F0. The PACKED_LIGHT value on the render state is overwritten for
 * that pass and put back afterwards, so anything reading it later sees the original light.
 */
package com.leo.huacas.client;

import net.minecraft.class_10042;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_2960;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.renderer.base.GeoRenderState;
import software.bernie.geckolib.renderer.base.GeoRenderer;
import software.bernie.geckolib.renderer.base.RenderPassInfo;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Draws a {@code *_glowmask.png} sibling of the body texture at full brightness. */
public class GlowLayer<T extends GeoAnimatable, O, R extends GeoRenderState> extends GeoRenderLayer<T, O, R> {
    public GlowLayer(GeoRenderer<T, O, R> renderer) {
        super(renderer);
    }

    public void submitRenderTask(RenderPassInfo<R> renderPassInfo, class_11659 tasks) {
        // Nothing is submitted for a pass that will not render.
        if (!renderPassInfo.willRender()) return;
        // Skip once the living render state's value passes 30.
        if (renderPassInfo.renderState() instanceof class_10042 living && living.field_53449 > 30f) return;
        class_2960 base = getTextureResource(renderPassInfo.renderState());
        // The namespace is kept and every ".png" in the path is replaced, so entity/owl.png maps
        // to entity/owl_glowmask.png, and a path without ".png" maps to itself.
        class_2960 glow = class_2960.method_60655(base.method_12836(),
                base.method_12832().replace(".png", "_glowmask.png"));
        // Render the mask full-bright, then restore the original packed light.
        int light = renderPassInfo.packedLight();
        renderPassInfo.renderState().addGeckolibData(DataTickets.PACKED_LIGHT, 0xF000F0);
        renderer.submitRenderTasks(renderPassInfo, tasks.method_73529(1),
                class_12249.method_76014(glow));
        renderPassInfo.renderState().addGeckolibData(DataTickets.PACKED_LIGHT, light);
    }
}
