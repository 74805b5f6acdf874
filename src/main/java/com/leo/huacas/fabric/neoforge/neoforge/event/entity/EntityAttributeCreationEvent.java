package com.leo.huacas.fabric.neoforge.neoforge.event.entity;

import com.leo.huacas.fabric.neoforge.bus.api.Event;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

/**
 * NeoForge's EntityAttributeCreationEvent — on Fabric default attributes come from
 * {@code FabricDefaultAttributeRegistry.register}, so {@link #put} routes straight to that static registry.
 */
public class EntityAttributeCreationEvent extends Event {
    /**
     * The event holds no state. Each call takes effect at once in the static Fabric registry,
     * whichever event instance receives it.
     */
    public void put(class_1299<? extends class_1309> type, class_5132 attributes) {
        FabricDefaultAttributeRegistry.register(type, attributes);
    }
}
