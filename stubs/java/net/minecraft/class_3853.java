package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's TradeOffers (class_3853): the trades villagers and the wandering trader can offer. */
public final class class_3853 {
    private class_3853() {}

    /** Trade factories of each profession, by merchant level (1..5). */
    public static final Map<class_5321<class_3852>, Int2ObjectMap<List<class_1652>>> PROFESSION_TO_LEVELED_TRADE = new HashMap<>();
    /** The wandering trader's trade factories, by pool id. */
    public static final Map<class_2960, List<class_1652>> WANDERING_TRADER_POOLS = new HashMap<>();

    /** Stand-in for TradeOffers.Factory (class_3853$class_1652): makes one offer for a merchant. */
    @FunctionalInterface
    public interface class_1652 {
        class_1914 method_7246(class_3218 world, class_1297 entity, class_5819 random);
    }
}
