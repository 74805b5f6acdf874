package software.bernie.geckolib.model;

import net.minecraft.class_2960;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.base.GeoRenderState;

/** Stand-in for GeckoLib's DefaultedEntityGeoModel: resources laid out by name, e.g. huacas:owl -> huacas:textures/entity/owl.png. */
public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final class_2960 assetSubpath;
    private final @Nullable String headBone;
    private final class_2960 texture;

    public DefaultedEntityGeoModel(class_2960 assetSubpath) { this(assetSubpath, null); }

    /** With a head bone: the bone turned toward the entity's look direction. */
    public DefaultedEntityGeoModel(class_2960 assetSubpath, @Nullable String headBone) {
        this.assetSubpath = assetSubpath;
        this.headBone = headBone;
        this.texture = class_2960.method_60655(assetSubpath.method_12836(), "textures/entity/" + assetSubpath.method_12832() + ".png");
    }

    public class_2960 getAssetSubpath() { return assetSubpath; }
    public @Nullable String getHeadBone() { return headBone; }

    @Override
    public class_2960 getTextureResource(GeoRenderState renderState) { return texture; }
}
