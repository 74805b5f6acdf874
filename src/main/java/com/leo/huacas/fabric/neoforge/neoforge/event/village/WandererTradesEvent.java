/*
 * Hands listeners two trade lists supplied by its creator; the getters return those same list
 * references, not copies, so entries added through them change the lists the caller passed in.
 */
package com.leo.huacas.fabric.neoforge.neoforge.event.village;

import com.leo.huacas.fabric.neoforge.bus.api.Event;

import java.util.List;

import net.minecraft.class_3853;

/** NeoForge's WandererTradesEvent — consumers can add trades to the Wandering
 *  Trader's generic and rare trade pools. */
public class WandererTradesEvent extends Event {
    private final List<class_3853.class_1652> generic;
    private final List<class_3853.class_1652> rare;

    public WandererTradesEvent(List<class_3853.class_1652> generic,
                                List<class_3853.class_1652> rare) {
        this.generic = generic;
        this.rare = rare;
    }

    /**
     * Adding entries needs a modifiable list from the constructor's caller, since this class makes
     * no copy.
     */
    public List<class_3853.class_1652> getGenericTrades() {
        return generic;
    }

    public List<class_3853.class_1652> getRareTrades() {
        return rare;
    }
}
