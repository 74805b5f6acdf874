package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_10017;
import net.minecraft.class_11659;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.renderer.base.BoneSnapshots;
import software.bernie.geckolib.renderer.base.RenderPassInfo;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.base.GeoRenderState;
import software.bernie.geckolib.renderer.base.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Stand-in for GeckoLib's GeoEntityRenderer: keeps its model, layers and scale; runs the renderer's hooks each frame and submits the passes to the queue (nothing is drawn). */
public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable, R extends class_10017 & GeoRenderState>
        extends net.minecraft.class_897<T, R> implements GeoRenderer<T, Void, R> {
    private static final Logger LOGGER = LoggerFactory.getLogger("GeckoLib");
    private final GeoModel<T> model;
    private final List<GeoRenderLayer<T, Void, R>> renderLayers = new ArrayList<>();
    /**
     * Set by withScale but never read here, so the submitted model is never scaled; GeckoLib
     * scales the drawn model by these factors.
     */
    private float scaleWidth = 1, scaleHeight = 1;

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }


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

    /** Sky light 15, block light 0: the stand-in has no lighting, so every entity stands in open daylight. */
    private static final int DAYLIGHT = 15 << 20;

    /**
     * The frame's data as GeckoLib gathers it: light, look angles, overlay and colour, the animatable's controllers run
     * (an animation its file lacks is reported, as GeckoLib does), then the renderer's own addRenderData.
     */
    @Override
    protected void extractRenderState(T entity, R state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.addGeckolibData(DataTickets.PACKED_LIGHT, DAYLIGHT);
        state.addGeckolibData(DataTickets.ENTITY_PITCH, entity.getPitch());
        state.addGeckolibData(DataTickets.ENTITY_YAW, entity instanceof class_1309 l ? l.field_6241 - l.field_6283 : 0f);
        state.addGeckolibData(DataTickets.PACKED_OVERLAY, getPackedOverlay(entity, null, 0f, partialTick));
        state.addGeckolibData(DataTickets.RENDER_COLOR, getRenderColor(entity, null, partialTick));
        class_2960 file = model.getAnimationResource(entity);
        boolean moving = entity.method_18798().method_37268() > 1.0E-6;
        for (AnimationController<?> c : entity.getAnimatableInstanceCache().getManager().getAnimationControllers().values()) {
            RawAnimation playing = run(c, entity, moving);
            if (playing == null) continue;
            for (RawAnimation.Stage stage : playing.getAnimationStages())
                if (!GeckoLibCache.animations(file).contains(stage.animationName()))
                    LOGGER.warn("Unable to find animation {} in {}", stage.animationName(), file);
        }
        addRenderData(entity, null, state, partialTick);
    }

    @SuppressWarnings("unchecked")
    private static <A extends GeoAnimatable> RawAnimation run(AnimationController<A> c, GeoAnimatable entity, boolean moving) {
        c.process((A) entity, moving);
        return c.getCurrentRawAnimation();
    }

    /** The model pass, then each layer's pass, over the model's bones as the renderer adjusts them. */
    @Override
    protected void submit(R state, class_11659 queue) {
        BoneSnapshots bones = new BoneSnapshots(GeckoLibCache.bones(model.getModelResource(state)));
        RenderPassInfo<R> info = new RenderPassInfo<>(state, true, bones);
        adjustModelBonesForRender(info, bones);
        submitRenderTasks(info, queue, getRenderType(state, getTextureResource(state)));
        for (GeoRenderLayer<T, Void, R> layer : renderLayers) layer.submitRenderTask(info, queue);
    }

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
