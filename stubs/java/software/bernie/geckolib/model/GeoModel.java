package software.bernie.geckolib.model;

import net.minecraft.class_2960;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.base.GeoRenderState;

/** Stand-in for GeckoLib's GeoModel: names the resources a GeckoLib model is drawn from. */
public abstract class GeoModel<T extends GeoAnimatable> {
    /** The geo file (the model's bones). */
    public abstract class_2960 getModelResource(GeoRenderState renderState);

    public abstract class_2960 getTextureResource(GeoRenderState renderState);

    /** The animation file the animatable's controllers play from. */
    public abstract class_2960 getAnimationResource(T animatable);
}
