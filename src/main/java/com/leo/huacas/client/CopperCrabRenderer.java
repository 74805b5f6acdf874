/*
 * Renders the copper crab through HuacaRenderer with the "copper_crab" model and glow. Each frame
 * it copies entity.buried() into the render state under BURIED, and method_55831 then returns 0
 * for buried crabs and defers to the parent otherwise.
 */
package com.leo.huacas.client;

import com.leo.huacas.entity.CopperCrabEntity;

import net.minecraft.class_10042;
import net.minecraft.class_5617;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.constant.dataticket.DataTicket;

public class CopperCrabRenderer extends HuacaRenderer<CopperCrabEntity> {
    private static final DataTicket<Boolean> BURIED = DataTicket.create("huacas_crab_buried", Boolean.class);

    public CopperCrabRenderer(class_5617.class_5618 context) {
        super(context, "copper_crab", 1.0f, 1.1f);
        glowing();
    }

    @Override
    public void addRenderData(CopperCrabEntity entity, @Nullable Void block, class_10042 state, float partialTick) {
        state.addGeckolibData(BURIED, entity.buried());
    }

    /**
     * Boolean.TRUE.equals treats a missing BURIED value as not buried instead of throwing on null.
     */
    @Override
    protected float method_55831(class_10042 state) {
        // Buried crabs cast no shadow.
        return Boolean.TRUE.equals(state.getGeckolibData(BURIED)) ? 0.0f : super.method_55831(state);
    }
}
