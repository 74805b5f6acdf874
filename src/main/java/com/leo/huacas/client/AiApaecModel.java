package com.leo.huacas.client;

import com.leo.huacas.HuacasMod;
import com.leo.huacas.entity.AiApaecEntity;

import net.minecraft.class_10042;
import net.minecraft.class_5617;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.constant.dataticket.DataTicket;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.base.BoneSnapshots;
import software.bernie.geckolib.renderer.base.RenderPassInfo;

/**
 * AI Apaec model with "head" as its head bone. The spider layer is only
 * rendered while the entity is a spider or in state 3.
 */
public class AiApaecModel extends DefaultedEntityGeoModel<AiApaecEntity> {
    public AiApaecModel() {
        // The bone named "head" is passed as the head bone, so the model must contain a bone with
        // exactly that name.
        super(HuacasMod.id("ai_apaec"), "head");
    }

    public static class Renderer extends HuacaRenderer<AiApaecEntity> {
        private static final DataTicket<Boolean> SPIDER_SHOWN =
                DataTicket.create("huacas_ai_apaec_spider", Boolean.class);

        public Renderer(class_5617.class_5618 context) {
            super(context, new AiApaecModel(), 1.0f, 1.2f);
            glowing();
        }

        @Override
        public void addRenderData(AiApaecEntity entity, @Nullable Void block, class_10042 state, float partialTick) {
            // The spider flag is worked out from the entity and stored in the render state,
            // because the bone pass only sees the render state and not the entity.
            state.addGeckolibData(SPIDER_SHOWN, entity.isSpider() || entity.state() == 3);
        }

        @Override
        public void adjustModelBonesForRender(RenderPassInfo<class_10042> info, BoneSnapshots snapshots) {
            super.adjustModelBonesForRender(info, snapshots);
            // If no flag was stored, this defaults to false, which keeps the spider bone hidden.
            boolean spider = info.getOrDefaultGeckolibData(SPIDER_SHOWN, false);
            // The spider bone and its children are hidden unless shown.
            snapshots.ifPresent("spider", b -> b.skipRender(!spider).skipChildrenRender(!spider));
        }
    }
}
