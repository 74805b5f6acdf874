/*
 * Adds mod items to villager and wandering-trader offer lists when the trade events fire. buy and
 * sell build offer factories whose lambdas ignore their level, entity and random inputs, so every
 * call yields the same fixed offer. buy takes n of the item and pays out the emeralds count of
 * class_1802.field_8687, and sell is the reverse. Both carry uses, xp and a shared 0.05f factor.
 * wanderer appends to the generic and rare pools, while villagers matches a profession key and
 * appends to numbered trade levels.
 */
package com.leo.huacas;

import com.leo.huacas.fabric.neoforge.bus.api.SubscribeEvent;
import com.leo.huacas.fabric.neoforge.fml.common.EventBusSubscriber;
import com.leo.huacas.fabric.neoforge.neoforge.event.village.VillagerTradesEvent;
import com.leo.huacas.fabric.neoforge.neoforge.event.village.WandererTradesEvent;
import com.leo.huacas.item.ModItems;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_1935;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_5321;
import net.minecraft.class_9306;

/** Villager + wandering-trader tables. */
@EventBusSubscriber(modid = HuacasMod.MODID)
public final class Economy {
    private Economy() {}

    /**
     * Example: buy(ONION, 22, 1, 16, 5) yields an offer taking 22 onions for one
     * class_1802.field_8687, usable 16 times and granting 5 xp.
     */
    private static class_3853.class_1652 buy(class_1935 what, int n, int emeralds, int uses, int xp) {
        return (level, e, r) -> new class_1914(new class_9306(what, n),
                new class_1799(class_1802.field_8687, emeralds), uses, xp, 0.05f);
    }

    private static class_3853.class_1652 sell(class_1935 what, int n, int emeralds, int uses, int xp) {
        return (level, e, r) -> new class_1914(new class_9306(class_1802.field_8687, emeralds),
                new class_1799(what, n), uses, xp, 0.05f);
    }

    @SubscribeEvent
    public static void wanderer(WandererTradesEvent ev) {
        ev.getGenericTrades().add(buy(ModItems.SILVER_TUPU.get(), 1, 2, 8, 1));
        ev.getGenericTrades().add(buy(ModItems.SPONDYLUS_SHELL.get(), 1, 3, 8, 1));
        ev.getGenericTrades().add(sell(ModItems.QUIPU_GUIDE.get(), 1, 2, 4, 1));
        ev.getRareTrades().add(buy(ModItems.GOLD_FUNERARY_MASK.get(), 1, 24, 1, 1));
        ev.getRareTrades().add(sell(ModItems.CHICHA_MORADA.get(), 3, 2, 6, 1));
        ev.getGenericTrades().add(sell(ModItems.ONION.get(), 3, 1, 6, 1));
    }

    @SubscribeEvent
    public static void villagers(VillagerTradesEvent ev) {
        class_5321<class_3852> type = ev.getType();
        // Keys are compared with ==, so a branch matches only when the event passes the very same
        // key instance as the class_3852 constant.
        if (type == class_3852.field_17055) {
            // Levels used across these branches range from 1 to 4, and each add appends after the
            // offers already at that level.
            ev.getTrades().get(2).add(buy(ModItems.SPONDYLUS_SHELL.get(), 1, 3, 12, 10));
            ev.getTrades().get(4).add(buy(ModItems.QUIPU.get(), 1, 4, 12, 20));
        } else if (type == class_3852.field_17054) {
            ev.getTrades().get(1).add(sell(ModItems.QUIPU_GUIDE.get(), 1, 3, 4, 2));
            ev.getTrades().get(3).add(buy(ModItems.QUIPU.get(), 1, 3, 12, 15));
        } else if (type == class_3852.field_17052 || type == class_3852.field_17064) {
            ev.getTrades().get(3).add(buy(ModItems.SILVER_TUPU.get(), 1, 2, 12, 15));
            ev.getTrades().get(4).add(buy(ModItems.GOLD_OREJERA.get(), 2, 3, 12, 20));
        } else if (type == class_3852.field_17056) {
            ev.getTrades().get(1).add(sell(ModItems.ONION.get(), 4, 1, 12, 1));
            ev.getTrades().get(2).add(buy(ModItems.ONION.get(), 22, 1, 16, 5));
        } else if (type == class_3852.field_17065) {
            ev.getTrades().get(3).add(sell(ModItems.CHAMPI.get(), 1, 9, 3, 15));
        }
    }
}
