/** Stand-in for Fabric API's TradeOfferHelper: adds villager trades per profession and level, and wandering trader trades per pool. */
package net.fabricmc.fabric.api.object.builder.v1.trade;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2960;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_5321;

public final class TradeOfferHelper {
    private TradeOfferHelper() {}

    /** The consumer adds to the trades of that profession at that level (1 to 5). */
    public static synchronized void registerVillagerOffers(class_5321<class_3852> profession, int level, Consumer<List<class_3853.class_1652>> factories) {
        if (level < 1 || level > 5) throw new IllegalArgumentException("Villager trade level must be 1 to 5, got " + level);
        factories.accept(class_3853.PROFESSION_TO_LEVELED_TRADE.computeIfAbsent(profession, p -> new Int2ObjectOpenHashMap<>())
                .computeIfAbsent(level, l -> new ArrayList<>()));
    }

    public static synchronized void registerWanderingTraderOffers(Consumer<WanderingTraderOffersBuilder> builder) {
        builder.accept(new WanderingTraderOffersBuilder() {
            @Override public WanderingTraderOffersBuilder addOffersToPool(class_2960 pool, Collection<? extends class_3853.class_1652> offers) {
                class_3853.WANDERING_TRADER_POOLS.computeIfAbsent(pool, p -> new ArrayList<>()).addAll(offers);
                return this;
            }
        });
    }

    /** Adds wandering trader trades to named pools. */
    public interface WanderingTraderOffersBuilder {
        class_2960 SELL_COMMON_ITEMS_POOL = class_2960.method_60655("minecraft", "sell_common_items");
        class_2960 SELL_SPECIAL_ITEMS_POOL = class_2960.method_60655("minecraft", "sell_special_items");

        WanderingTraderOffersBuilder addOffersToPool(class_2960 pool, Collection<? extends class_3853.class_1652> offers);
    }
}
