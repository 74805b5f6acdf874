package com.leo.huacas.fabric.neoforge.neoforge.event.village;

import com.leo.huacas.fabric.neoforge.bus.api.Event;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;

import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_5321;

/** NeoForge's VillagerTradesEvent — consumers call {@link #getTrades} to append
 *  entries to the {@link Int2ObjectMap} keyed by trade level for the given
 *  profession. */
public class VillagerTradesEvent extends Event {
    private final Int2ObjectMap<List<class_3853.class_1652>> trades;
    private final class_5321<class_3852> type;

    public VillagerTradesEvent(Int2ObjectMap<List<class_3853.class_1652>> trades,
                                class_5321<class_3852> type) {
        this.trades = trades;
        this.type = type;
    }

    /**
     * The map is returned as is, not a copy. Trades added by listeners land in the map handed to
     * the constructor, which its owner then sees.
     */
    public Int2ObjectMap<List<class_3853.class_1652>> getTrades() {
        return trades;
    }

    public class_5321<class_3852> getType() {
        return type;
    }
}
