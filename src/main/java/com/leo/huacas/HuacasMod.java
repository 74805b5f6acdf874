/*
 * Mod entry point: on initialize it registers each deferred register, then the network payloads
 * and the event hooks, and id builds identifiers namespaced under MODID.
 */
package com.leo.huacas;

import com.leo.huacas.block.ModBlocks;
import com.leo.huacas.entity.ModEntities;
import com.leo.huacas.fabric.FabricEvents;
import com.leo.huacas.item.ModItems;
import com.leo.huacas.world.ModWorldgen;
import com.mojang.logging.LogUtils;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;

public class HuacasMod implements ModInitializer {
    public static final String MODID = "huacas";
    public static final Logger LOG = LogUtils.getLogger();

    public void onInitialize() {
        ModBlocks.BLOCKS.registerAll();
        ModSounds.SOUNDS.registerAll();
        ModEntities.ENTITIES.registerAll();
        ModItems.ITEMS.registerAll();
        ModItems.TABS.registerAll();
        ModWorldgen.STRUCTURE_TYPES.registerAll();
        ModWorldgen.PIECES.registerAll();
        ModWorldgen.PLACEMENTS.registerAll();
        Net.register();
        FabricEvents.init();
    }

    /**
     * Example: id("particles") gives the identifier huacas:particles, which is how the payload
     * types and the sound event get their names.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MODID, path);
    }
}
