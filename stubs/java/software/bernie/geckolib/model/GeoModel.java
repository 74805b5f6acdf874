package software.bernie.geckolib.model;

import net.minecraft.class_2960;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.base.GeoRenderState;

/** Stand-in for GeckoLib's GeoModel: names the resources a GeckoLib model is drawn from. */
public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract class_2960 getTextureResource(GeoRenderState renderState);
}
