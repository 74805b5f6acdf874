/*
 * Registers client-side rendering on the mod event bus. Client setup registers the "needle"
 * numeric item property, and renderer registration binds each mod entity type to a renderer
 * factory. Most entities use HuacaRenderer with a model name or a LookingModel plus two floats,
 * usually followed by glowing(). The stone serpent uses a bare GeoEntityRenderer, and projectiles
 * and dust use the game's renderer classes. ECLIPSE carries Inti's eclipse flag from the entity
 * into the render state so its model can swap textures.
 */
package com.leo.huacas.client;

import com.leo.huacas.HuacasMod;
import com.leo.huacas.entity.IntiEntity;
import com.leo.huacas.entity.ModEntities;
import com.leo.huacas.entity.StoneSerpentEntity;
import com.leo.huacas.fabric.neoforge.api.distmarker.Dist;
import com.leo.huacas.fabric.neoforge.bus.api.SubscribeEvent;
import com.leo.huacas.fabric.neoforge.fml.common.EventBusSubscriber;
import com.leo.huacas.fabric.neoforge.fml.event.lifecycle.FMLClientSetupEvent;
import com.leo.huacas.fabric.neoforge.neoforge.client.event.EntityRenderersEvent;
import com.leo.huacas.item.QuipuGuideItem;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_10017;
import net.minecraft.class_10042;
import net.minecraft.class_10482;
import net.minecraft.class_11566;
import net.minecraft.class_1799;
import net.minecraft.class_1800;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_6344;
import net.minecraft.class_638;
import net.minecraft.class_953;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.constant.dataticket.DataTicket;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.base.GeoRenderState;

/**
 * Client registration: entity renderers and the quipu needle numeric item
 * property.
 */
@EventBusSubscriber(modid = "huacas", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    /**
     * Holds only static event handlers and is never instantiated.
     */
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Registers NeedleProperty's codec in class_10482.field_55408 under the mod id "needle",
        // inside the work handed to enqueueWork.
        event.enqueueWork(() -> class_10482.field_55408.method_65325(
                HuacasMod.id("needle"), NeedleProperty.MAP_CODEC));
    }

    /**
     * A record with no components, so all instances are equal and the single instance in MAP_CODEC
     * stands for every one.
     */
    public record NeedleProperty() implements class_1800 {
        /**
         * MapCodec.unit reads and writes no fields and always yields this same instance.
         */
        public static final MapCodec<NeedleProperty> MAP_CODEC =
                MapCodec.unit(new NeedleProperty());

        @Override
        public float method_65644(class_1799 stack,
                                  @Nullable class_638 level,
                                  @Nullable class_11566 owner, int seed) {
            // Prefers the owner's method_72393() result. When the owner or that result is null, it
            // falls back to class_310.method_1551().field_1724, which may itself be null.
            var holder = owner != null && owner.method_72393() != null
                    ? owner.method_72393() : class_310.method_1551().field_1724;
            // Time comes from the level if given, else from the holder's method_73183() level,
            // else 0. With neither a level nor a holder, the needle gets time 0L.
            long time = level != null ? level.method_75260()
                    : holder != null ? holder.method_73183().method_75260() : 0L;
            // The holder may still be null when passed on to needle.
            return QuipuGuideItem.needle(stack, holder, time);
        }

        @Override
        public MapCodec<NeedleProperty> method_65643() {
            // Returns the same codec registered in setup, which ties this type to the "needle" id.
            return MAP_CODEC;
        }
    }

    /**
     * Written in Inti's addRenderData and read by the Inti model's getTextureResource within the
     * same registration below.
     */
    private static final DataTicket<Boolean> ECLIPSE =
            DataTicket.create("huacas_inti_eclipse", Boolean.class);

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        // HuacaRenderer takes either a model name or a model instance, plus two floats. glowing()
        // is chained, and its result is what the lambda returns.
        event.registerEntityRenderer(ModEntities.CABEZA_CLAVA.get(),
                ctx -> new HuacaRenderer<>(ctx, "cabeza_clava", 1.0f, 1.0f).glowing());
        event.registerEntityRenderer(ModEntities.AI_APAEC.get(), AiApaecModel.Renderer::new);
        event.registerEntityRenderer(ModEntities.JAGUAR_GUARDIAN.get(),
                ctx -> new HuacaRenderer<>(ctx, new LookingModel("jaguar_guardian"), 1.1f, 1.0f).glowing());
        event.registerEntityRenderer(ModEntities.NAYLAMP.get(),
                ctx -> new HuacaRenderer<>(ctx, new LookingModel("naylamp"), 1.2f, 1.2f).glowing());
        event.registerEntityRenderer(ModEntities.MUMMY_LORD.get(),
                ctx -> new HuacaRenderer<>(ctx, new LookingModel("mummy_lord"), 1.15f, 0.9f).glowing());
        event.registerEntityRenderer(ModEntities.FARDO_GUARDIAN.get(),
                ctx -> new HuacaRenderer<>(ctx, "fardo_guardian", 1.0f, 0.5f).glowing());
        // The three warriors are the only HuacaRenderer entries here without glowing().
        event.registerEntityRenderer(ModEntities.MOCHE_WARRIOR.get(),
                ctx -> new HuacaRenderer<>(ctx, new LookingModel("moche_warrior"), 1.0f, 0.5f));
        event.registerEntityRenderer(ModEntities.CHIMU_WARRIOR.get(),
                ctx -> new HuacaRenderer<>(ctx, new LookingModel("chimu_warrior"), 1.0f, 0.5f));
        event.registerEntityRenderer(ModEntities.INCA_WARRIOR.get(),
                ctx -> new HuacaRenderer<>(ctx, new LookingModel("inca_warrior"), 1.0f, 0.5f));
        event.registerEntityRenderer(ModEntities.SUN_GUARD.get(),
                ctx -> new HuacaRenderer<>(ctx, new LookingModel("sun_guard"), 1.25f, 0.65f).glowing());
        event.registerEntityRenderer(ModEntities.LANZON.get(),
                ctx -> new HuacaRenderer<>(ctx, new LookingModel("lanzon"), 1.25f, 1.4f).glowing());
        // The stone serpent skips HuacaRenderer: a plain GeoEntityRenderer with render state
        // class_10017 and a default model, with GlowLayer added by hand.
        event.registerEntityRenderer(ModEntities.STONE_SERPENT.get(), ctx -> {
            GeoEntityRenderer<StoneSerpentEntity, class_10017> renderer =
                    new GeoEntityRenderer<>(ctx, new DefaultedEntityGeoModel<>(HuacasMod.id("stone_serpent")));
            renderer.withRenderLayer(new GlowLayer<>(renderer));
            return renderer;
        });
        event.registerEntityRenderer(ModEntities.KON.get(),
                ctx -> new HuacaRenderer<>(ctx, new LookingModel("kon"), 1.2f, 1.0f).glowing());
        // The remaining entities use game renderer classes: class_6344 here, and class_953 for the
        // projectiles, where SEA_BLAST passes 1.6f and true.
        event.registerEntityRenderer(ModEntities.DUST_DEVIL.get(), class_6344::new);
        event.registerEntityRenderer(ModEntities.SEA_BLAST.get(), ctx -> new class_953<>(ctx, 1.6f, true));
        event.registerEntityRenderer(ModEntities.OWL_PRIEST.get(), OwlPriestRenderer::new);
        event.registerEntityRenderer(ModEntities.COPPER_CRAB.get(), CopperCrabRenderer::new);
        event.registerEntityRenderer(ModEntities.ILLAPA.get(),
                ctx -> new HuacaRenderer<>(ctx, "illapa", 1.0f, 0.9f).glowing());
        event.registerEntityRenderer(ModEntities.AMARU.get(),
                ctx -> new HuacaRenderer<>(ctx, "amaru", 1.25f, 1.2f).glowing());
        // Inti gets an anonymous model and renderer. The renderer copies inti.eclipse() into
        // ECLIPSE each frame, and the model picks the eclipse texture only when that value is
        // exactly TRUE, so a missing or false value falls back to the default texture.
        event.registerEntityRenderer(ModEntities.INTI.get(),
                ctx -> new HuacaRenderer<IntiEntity>(ctx, new DefaultedEntityGeoModel<IntiEntity>(HuacasMod.id("inti")) {
                    // Built once per model instance, not on each texture lookup.
                    private final class_2960 eclipseTexture = HuacasMod.id("textures/entity/inti_eclipse.png");

                    @Override
                    public class_2960 getTextureResource(GeoRenderState renderState) {
                        return Boolean.TRUE.equals(renderState.getGeckolibData(ECLIPSE))
                                ? eclipseTexture : super.getTextureResource(renderState);
                    }
                }, 1.2f, 1.1f) {
                    @Override
                    public void addRenderData(IntiEntity inti, @Nullable Void relatedObject, class_10042 state, float partialTick) {
                        state.addGeckolibData(ECLIPSE, inti.eclipse());
                    }
                }.glowing());
        event.registerEntityRenderer(ModEntities.SUPAY.get(),
                ctx -> new HuacaRenderer<>(ctx, "supay", 1.15f, 0.9f).glowing());
        event.registerEntityRenderer(ModEntities.QUIPU_GUARDIAN.get(),
                ctx -> new HuacaRenderer<>(ctx, "quipu_guardian", 1.0f, 0.7f).glowing());
        event.registerEntityRenderer(ModEntities.CONDOR_WARRIOR.get(),
                ctx -> new HuacaRenderer<>(ctx, "condor_warrior", 1.0f, 0.7f).glowing());
        event.registerEntityRenderer(ModEntities.FEATHER_DART.get(), class_953::new);
        event.registerEntityRenderer(ModEntities.WEB_SHOT.get(), class_953::new);
    }
}
