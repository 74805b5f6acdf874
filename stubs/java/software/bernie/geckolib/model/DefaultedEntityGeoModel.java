package software.bernie.geckolib.model;

import net.minecraft.class_2960;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.base.GeoRenderState;

/**
 * Stand-in for GeckoLib's DefaultedEntityGeoModel: resources laid out by name, e.g. huacas:owl ->
 * huacas:geckolib/models/entity/owl.geo.json, huacas:textures/entity/owl.png, huacas:geckolib/animations/entity/owl.animation.json.
 */
public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final class_2960 assetSubpath;
    private final @Nullable String headBone;
    private final class_2960 model, texture, animation;

    public DefaultedEntityGeoModel(class_2960 assetSubpath) { this(assetSubpath, null); }

    /** With a head bone: the bone turned toward the entity's look direction. */
    public DefaultedEntityGeoModel(class_2960 assetSubpath, @Nullable String headBone) {
        this.assetSubpath = assetSubpath;
        // Only kept for getHeadBone: nothing in this stub turns the bone, whereas GeckoLib's model
        // rotates its head bone to the entity's look angles each frame.
        this.headBone = headBone;
        this.model = resource(assetSubpath, "geckolib/models/entity/", ".geo.json");
        this.texture = resource(assetSubpath, "textures/entity/", ".png");
        this.animation = resource(assetSubpath, "geckolib/animations/entity/", ".animation.json");
    }

    public @Nullable String getHeadBone() { return headBone; }

    @Override
    public class_2960 getModelResource(GeoRenderState renderState) { return model; }

    @Override
    public class_2960 getTextureResource(GeoRenderState renderState) { return texture; }

    @Override
    public class_2960 getAnimationResource(T animatable) { return animation; }

    private static class_2960 resource(class_2960 name, String prefix, String suffix) {
        return class_2960.method_60655(name.method_12836(), prefix + name.method_12832() + suffix);
    }
}
