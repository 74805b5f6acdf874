package com.leo.huacas.world;

import com.leo.huacas.Net;
import com.leo.huacas.fabric.neoforge.bus.api.SubscribeEvent;
import com.leo.huacas.fabric.neoforge.fml.common.EventBusSubscriber;
import com.leo.huacas.fabric.neoforge.neoforge.event.entity.player.PlayerEvent;
import com.leo.huacas.fabric.neoforge.neoforge.event.tick.PlayerTickEvent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Tells each player's client whether they stand in Machu Picchu terrain in the overworld,
 * checked every 10 ticks and sent only when the state changes.
 */
@EventBusSubscriber(modid = "huacas")
public final class MpWeather {
    private MpWeather() {
    }

    /**
     * Last state sent, per player UUID. Logout and dimension change remove the entry, so the next
     * check always sends.
     */
    private static final Map<UUID, Boolean> SENT = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post e) {
        if (!(e.getEntity() instanceof class_3222 sp)) return;
        if (sp.field_6012 % 10 != 0) return;
        boolean inside = false;
        // Outside that level, inside stays false, so leaving it sends false once.
        if (sp.method_51469() instanceof class_3218 sl && sl.method_27983() == class_1937.field_25179) {
            class_2818 lc = sl.method_14178().method_21730(sp.method_31476().field_9181, sp.method_31476().field_9180);
            // An unloaded chunk counts as not MP.
            inside = lc != null && MpSnowSweeper.isMp(sl, lc);
        }
        // Tell the client only when the state changes or is not known yet.
        Boolean prev = SENT.put(sp.method_5667(), inside);
        if (prev == null || prev != inside) Net.send(sp, new Net.MpWeather(inside));
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        SENT.remove(e.getEntity().method_5667());
    }

    @SubscribeEvent
    public static void changeDim(PlayerEvent.PlayerChangedDimensionEvent e) {
        SENT.remove(e.getEntity().method_5667());
    }
}
