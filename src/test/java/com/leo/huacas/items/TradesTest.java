/*
 * Builds each trade the mod registers for villager professions and levels, and for the two
 * wandering trader pools, using the overworld and its random with no merchant, and turns every
 * offer into one short string. Comparing whole lists checks the price, goods, counts, uses and
 * experience together, and also that no other offer was registered at that level or in that pool,
 * in that order.
 */
package com.leo.huacas.items;

import static com.leo.huacas.items.Spot.world;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.leo.huacas.Host;

import java.util.List;

import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper.WanderingTraderOffersBuilder;
import net.minecraft.*;

import org.junit.jupiter.api.Test;

/** The trades Economy gives villagers and the wandering trader, as a merchant would offer them. */
class TradesTest {
    /**
     * The path of the item's registry id without the namespace, for example "spondylus_shell".
     */
    private static String name(class_1792 item) { return class_7923.field_41178.method_10221(item).method_12832(); }

    /** Each offer as "price count, price item > goods count, goods item, uses/xp". */
    private static List<String> offers(List<class_3853.class_1652> factories) {
        // Each factory makes its offer with a null entity and the world's random; only the first
        // price item is shown.
        return factories.stream().map(f -> f.method_7246(world(), null, world().field_9229)).map(o -> o.firstBuyItem().count() + " "
                + name(o.firstBuyItem().item()) + " > " + o.sellItem().method_7947() + " " + name(o.sellItem().method_7909())
                + " " + o.maxUses() + "/" + o.merchantExperience()).toList();
    }

    private static List<String> villager(class_5321<class_3852> profession, int level) {
        // A level with no trades gives an empty list rather than failing.
        return offers(class_3853.PROFESSION_TO_LEVELED_TRADE.get(profession).getOrDefault(level, List.of()));
    }

    @Test
    void villagersAndTheWanderingTraderOfferTheModsTrades() {
        // Starting the server first makes sure the mod's trades are registered before the tables
        // are read.
        Host.server();
        assertEquals(List.of("1 spondylus_shell > 3 emerald 12/10"), villager(class_3852.field_17055, 2));
        assertEquals(List.of("1 quipu > 4 emerald 12/20"), villager(class_3852.field_17055, 4));
        assertEquals(List.of("3 emerald > 1 quipu_guide 4/2"), villager(class_3852.field_17054, 1));
        assertEquals(List.of("1 quipu > 3 emerald 12/15"), villager(class_3852.field_17054, 3));
        // Both professions in the loop share the same level 3 and 4 trades.
        for (var smith : List.of(class_3852.field_17052, class_3852.field_17064)) {
            assertEquals(List.of("1 silver_tupu > 2 emerald 12/15"), villager(smith, 3));
            assertEquals(List.of("2 gold_orejera > 3 emerald 12/20"), villager(smith, 4));
        }
        assertEquals(List.of("1 emerald > 4 onion 12/1"), villager(class_3852.field_17056, 1));
        assertEquals(List.of("22 onion > 1 emerald 16/5"), villager(class_3852.field_17056, 2));
        assertEquals(List.of("9 emerald > 1 champi 3/15"), villager(class_3852.field_17065, 3));
        // Level 1 of this profession has no trade from the mod.
        assertEquals(List.of(), villager(class_3852.field_17065, 1));
        assertEquals(List.of("1 silver_tupu > 2 emerald 8/1", "1 spondylus_shell > 3 emerald 8/1", "2 emerald > 1 quipu_guide 4/1",
                "1 emerald > 3 onion 6/1"), offers(class_3853.WANDERING_TRADER_POOLS.get(WanderingTraderOffersBuilder.SELL_COMMON_ITEMS_POOL)));
        assertEquals(List.of("1 gold_funerary_mask > 24 emerald 1/1", "2 emerald > 3 chicha_morada 6/1"),
                offers(class_3853.WANDERING_TRADER_POOLS.get(WanderingTraderOffersBuilder.SELL_SPECIAL_ITEMS_POOL)));
    }
}
