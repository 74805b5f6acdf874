package com.leo.huacas.fabric.neoforge.neoforge.client.event;

import com.leo.huacas.fabric.neoforge.bus.api.Event;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;
import net.minecraft.class_5619;

/**
 * Mirrors NeoForge's {@code EntityRenderersEvent}; registering a renderer goes
 * straight to the vanilla entity renderer registry.
 */
public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends class_1297> void registerEntityRenderer(final class_1299<? extends T> type,
                                                                  final class_5617<T> provider) {
            // Registration happens at call time. The generic bound ties the provider's entity type
            // to the registered type.
            class_5619.method_32173(type, provider);
        }
    }
}
