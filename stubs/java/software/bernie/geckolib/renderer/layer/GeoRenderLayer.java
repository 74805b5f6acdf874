package software.bernie.geckolib.renderer.layer;

import net.minecraft.class_11659;
import net.minecraft.class_2960;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.base.GeoRenderState;
import software.bernie.geckolib.renderer.base.GeoRenderer;
import software.bernie.geckolib.renderer.base.RenderPassInfo;

/** Stand-in for GeckoLib's GeoRenderLayer: an extra pass attached to a renderer. */
public abstract class GeoRenderLayer<T extends GeoAnimatable, O, R extends GeoRenderState> {
    protected final GeoRenderer<T, O, R> renderer;

    public GeoRenderLayer(GeoRenderer<T, O, R> renderer) { this.renderer = renderer; }


    protected class_2960 getTextureResource(R renderState) { return renderer.getTextureResource(renderState); }

    /** Adds this layer's render tasks for the pass; the base layer adds none. */
    public void submitRenderTask(RenderPassInfo<R> renderPassInfo, class_11659 queue) {}
}
