package com.leo.huacas.client;

import com.leo.huacas.HuacasMod;

import net.minecraft.class_10042;
import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_4608;
import net.minecraft.class_5617;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.base.BoneSnapshots;
import software.bernie.geckolib.renderer.base.GeoRenderState;
import software.bernie.geckolib.renderer.base.RenderPassInfo;

/** GeckoLib renderer for the mod's mobs, with an optional glow layer and
 *  head aiming for {@link LookingModel}s. */
public class HuacaRenderer<T extends class_1309 & GeoEntity> extends GeoEntityRenderer<T, class_10042> {
    /** Adds the glow-mask layer; returns this for chaining. */
    public HuacaRenderer<T> glowing() {
        // Each call adds another layer instance.
        withRenderLayer(new GlowLayer<>(this));
        return this;
    }

    /**
     * The name goes through HuacasMod.id, and the default model layout finds the geo, texture and
     * animation files from it.
     */
    public HuacaRenderer(class_5617.class_5618 ctx, String name, float scale, float shadow) {
        this(ctx, new DefaultedEntityGeoModel(HuacasMod.id(name)), scale, shadow);
    }

    public HuacaRenderer(class_5617.class_5618 ctx, GeoModel<T> model, float scale, float shadow) {
        super(ctx, model);
        withScale(scale);
        // Shadow size goes into the inherited field, and the scale is applied to the model.
        this.field_4673 = shadow;
        // Head aiming is decided once, at construction, from the model's class.
        this.looking = model instanceof LookingModel;
    }

    /** No death tip-over rotation. */
    protected float getDeathMaxRotation(GeoRenderState renderState) {
        // Zero rotation means the body stays upright during death.
        return 0;
    }

    /** Red hurt overlay, suppressed once the death animation is under way. */
    @Override
    public int getPackedOverlay(T animatable, @org.jetbrains.annotations.Nullable Void related,
                                float u, float partialTick) {
        // The overlay flag is true only while field_6235 is positive and field_6213 is below 3.
        // Once field_6213 reaches 3, only the u part remains.
        return class_4608.method_23625(
                class_4608.method_23210(u),
                class_4608.method_23212(animatable.field_6235 > 0 && animatable.field_6213 < 3));
    }

    /**
     * Set only in the constructor. It gates adjustModelBonesForRender.
     */
    private final boolean looking;

    /** Turns the {@code head} bone toward the look direction, clamped to ±35° pitch and ±45° yaw. */
    public void adjustModelBonesForRender(RenderPassInfo<class_10042> info, BoneSnapshots bones) {
        if (!looking) return;
        // Missing look data falls back to 0, so the head stays neutral.
        float pitch = class_3532.method_15363(info.getOrDefaultGeckolibData(DataTickets.ENTITY_PITCH, 0.0F),
                -35.0F, 35.0F);
        float yaw = class_3532.method_15363(info.getOrDefaultGeckolibData(DataTickets.ENTITY_YAW, 0.0F),
                -45.0F, 45.0F);
        bones.ifPresent("head", h -> {
            // 0.017453292 is π/180, converting degrees to radians. A clamped 35° pitch subtracts
            // about 0.611 rad. Rotation is added to the animated value, not replacing it.
            h.setRotX(h.getRotX() - pitch * 0.017453292F);
            h.setRotY(h.getRotY() - yaw * 0.017453292F);
        });
    }
}
