package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_10017;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.base.GeoRenderState;
import software.bernie.geckolib.renderer.base.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Stand-in for GeckoLib's GeoEntityRenderer: keeps its model, layers and scale; renders nothing. */
public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable, R extends class_10017 & GeoRenderState>
        extends net.minecraft.class_897<T, R> implements GeoRenderer<T, Void, R> {
    private final GeoModel<T> model;
    private final List<GeoRenderLayer<T, Void, R>> renderLayers = new ArrayList<>();
    private float scaleWidth = 1, scaleHeight = 1;

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() { return model; }
    public List<GeoRenderLayer<T, Void, R>> getRenderLayers() { return List.copyOf(renderLayers); }
    public float getScaleWidth() { return scaleWidth; }
    public float getScaleHeight() { return scaleHeight; }

    public GeoEntityRenderer<T, R> withRenderLayer(GeoRenderLayer<T, Void, R> layer) {
        renderLayers.add(layer);
        return this;
    }

    public GeoEntityRenderer<T, R> withScale(float scale) { return withScale(scale, scale); }

    public GeoEntityRenderer<T, R> withScale(float width, float height) {
        scaleWidth = width;
        scaleHeight = height;
        return this;
    }

    @Override
    public class_2960 getTextureResource(R renderState) { return model.getTextureResource(renderState); }

    /** The textured entity model layer (cutout, no culling). */
    @Override
    public @Nullable class_1921 getRenderType(R renderState, class_2960 texture) { return new class_1921("entity_cutout_no_cull", texture); }

    /** White flash from u; red tint while a living entity is hurt or dying. */
    @Override
    public int getPackedOverlay(T animatable, @Nullable Void relatedObject, float u, float partialTick) {
        boolean red = animatable instanceof class_1309 living && (living.field_6235 > 0 || living.field_6213 > 0);
        return class_4608.method_23625(class_4608.method_23210(u), class_4608.method_23212(red));
    }
}
