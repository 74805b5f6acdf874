/*
 * Renders OwlPriestEntity through HuacaRenderer at scale 1.1 with shadow 0.6, plus the glow layer.
 * addRenderData copies the entity's hunting() flag into the render state, and the shadow and
 * render type overrides read it back from there, while getRenderColor asks the entity directly.
 */
package com.leo.huacas.client;

import com.leo.huacas.entity.OwlPriestEntity;

import net.minecraft.class_10042;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_5617;

import software.bernie.geckolib.constant.dataticket.DataTicket;

/** Glowing owl priest; while hunting it casts no shadow and switches render type and color. */
public class OwlPriestRenderer extends HuacaRenderer<OwlPriestEntity> {
    /**
     * Key that carries the hunting flag from the entity to the render state.
     */
    private static final DataTicket<Boolean> HUNTING = DataTicket.create("huacas_owl_hunting", Boolean.class);

    public OwlPriestRenderer(class_5617.class_5618 ctx) {
        super(ctx, "owl_priest", 1.1f, 0.6f);
        glowing();
    }

    @Override
    public void addRenderData(OwlPriestEntity entity, @org.jetbrains.annotations.Nullable Void related,
                              class_10042 renderState, float partialTick) {
        // The state-based overrides see only the flag stored here.
        renderState.addGeckolibData(HUNTING, entity.hunting());
    }

    private static boolean hunting(class_10042 renderState) {
        // A missing or null value counts as not hunting.
        return Boolean.TRUE.equals(renderState.getGeckolibData(HUNTING));
    }

    // No shadow while hunting.
    @Override protected float method_55831(class_10042 state) {return hunting(state) ? 0 : super.method_55831(state);}

    @Override
    public @org.jetbrains.annotations.Nullable class_1921 getRenderType(class_10042 state, class_2960 loc) {
        // While hunting, the render type is built by class_12249.method_76000 from the same
        // texture.
        return hunting(state) ? class_12249.method_76000(loc) : super.getRenderType(state, loc);
    }

    // White with zero alpha while hunting.
    @Override public int getRenderColor(OwlPriestEntity entity, @org.jetbrains.annotations.Nullable Void related,
                                        float partialTick) {
        return entity.hunting() ? 0xFFFFFF : super.getRenderColor(entity, related, partialTick);
    }
}
