/*
 * Uses food, drink and gear items through the Spot helpers and checks the effects, stack counts,
 * leftover bowls, attack reach and tooltip lines. Eating or drinking is given 32 ticks before its
 * effects are read. The tooltip helper renders an item's lines as plain strings so they can be
 * compared with the translated lang keys.
 */
package com.leo.huacas.items;

import static com.leo.huacas.items.Spot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.leo.huacas.Host;
import com.leo.huacas.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.*;

import org.junit.jupiter.api.Test;

/** Food and drink, the funerary mask, the sun spear and the lore lines of the mod's items. */
class FoodAndWeaponsTest {
    @Test
    void drinksAndCebicheGiveTheirEffectsAndCebicheLeavesItsBowl() {
        class_3222 p = player("Feaster", 900, 0);
        assertEquals(class_1269.field_21466, use(p, new class_1799(ModItems.CHICHA_MORADA, 2)));
        Host.tick(32);
        // After 32 ticks the drink is finished, its 600-tick effect may differ by one tick, and
        // one of the two drinks stays in the stack.
        assertEquals(600, p.method_6112(class_1294.field_5904).method_5584(), 1);
        assertEquals(1, p.method_6047().method_7947());
        use(p, new class_1799(ModItems.CHICHA_DE_JORA));
        Host.tick(32);
        assertTrue(p.method_6059(class_1294.field_5910) && p.method_6059(class_1294.field_5916));
        assertTrue(p.method_6047().method_7960());
        // A full player cannot eat cebiche, though the drinks go down at any time.
        assertEquals(class_1269.field_5811, use(p, new class_1799(ModItems.CEBICHE, 2)));
        p.setFoodLevel(10);
        use(p, p.method_6047());
        Host.tick(32);
        assertTrue(p.method_6059(class_1294.field_5923));
        // One cebiche raises the food level from 10 to 18. With two in the stack the bowl goes to
        // the inventory, while the last one leaves the bowl in the hand.
        assertEquals(18, p.foodLevel());
        assertEquals(1, p.method_6047().method_7947());
        assertTrue(p.method_31548().method_67533().stream().anyMatch(s -> s.method_31574(class_1802.field_8428)));
        use(p, p.method_6047());
        Host.tick(32);
        assertEquals(class_1802.field_8428, p.method_6047().method_7909());
        leave(p);
    }

    @Test
    void theFuneraryMaskWornGivesNightVisionEveryHundredTicks() {
        class_3222 p = player("MaskWearer", 920, 0);
        // The mask only sits in slot 20 here and must give nothing. List.set returns the old
        // stack, so the next use takes the mask out of that slot and puts it on in one step.
        p.method_31548().method_67533().set(20, new class_1799(ModItems.GOLD_FUNERARY_MASK));
        Host.tick(100);
        assertFalse(p.method_6059(class_1294.field_5925));
        use(p, p.method_31548().method_67533().set(20, class_1799.field_8037));
        assertEquals(ModItems.GOLD_FUNERARY_MASK.get(), p.method_6118(class_1304.field_6169).method_7909());
        Host.tick(100);
        // A duration above 220 after 100 worn ticks shows the effect is being refreshed while the
        // mask is on.
        assertTrue(p.method_6112(class_1294.field_5925).method_5584() > 220);
        leave(p);
    }

    @Test
    void theSunSpearSetsItsTargetOnFireAndReachesOneBlockFarther() {
        class_3222 p = player("SpearBearer", 940, 0);
        class_1452 pig = class_1299.field_6093.method_5883(world(), class_3730.field_16471);
        // The pig stands 3.9 blocks away and is out of reach bare-handed. One tick with the spear
        // lifts the attribute to 4.0, so the second attack lands and sets the pig on fire.
        pig.method_5808(p.method_23317(), p.method_23318(), p.method_23321() + 3.9, 0f, 0f);
        assertFalse(PlayerInteractions.attack(p, pig));
        p.method_6122(class_1268.field_5808, new class_1799(ModItems.SUN_SPEAR));
        Host.tick(1);
        assertEquals(4.0, p.method_45325(class_5134.field_47759), 1e-9);
        assertTrue(PlayerInteractions.attack(p, pig));
        assertTrue(pig.method_20802() > 0);
        leave(p);
    }

    /**
     * Collects the item's tooltip lines as plain strings, passing empty anonymous context and flag
     * objects.
     */
    private static List<String> tooltip(class_1792 item) {
        List<String> lines = new ArrayList<>();
        item.method_67187(new class_1799(item), new class_1792.class_9635() {}, class_10712.DEFAULT,
                t -> lines.add(t.getString()), new class_1836() {});
        return lines;
    }

    @Test
    void loreTooltipsShowTheDescriptionAndTheUseLineWhereTheLangHasIt() {
        Host.mods();
        assertEquals(List.of(text("item.huacas.chakana_amulet.desc"), text("item.huacas.chakana_amulet.use"),
                text("item.huacas.chakana_amulet.use2")), tooltip(ModItems.CHAKANA_AMULET.get()));
        assertEquals(List.of(text("item.huacas.silver_tupu.desc")), tooltip(ModItems.SILVER_TUPU.get()));
        // The relic at index 3 shows number 4, so the number is the index plus one. In the loop
        // after this, any line that still starts with the key prefix has no text in the lang file.
        assertEquals(List.of(text("item.huacas.relic_kon.desc"), text("item.huacas.relic.number", 4),
                text("item.huacas.relic.power", key("item.huacas.relic_kon.power")),
                text("item.huacas.relic.power_spent"), text("item.huacas.relic.tooltip")), tooltip(ModItems.RELICS.get(3).get()));
        // Every line shown is written in the lang file.
        for (var item : List.of(ModItems.CHAKANA_AMULET.get(), ModItems.SPONDYLUS_HELM.get(), ModItems.CORD_CUTTER.get(),
                ModItems.QUIPU_GUIDE.get(), ModItems.SUN_SPEAR.get(), ModItems.CEBICHE.get(), ModItems.RELICS.get(6).get()))
            for (String line : tooltip(item)) assertFalse(line.startsWith("item.huacas."), line);
    }
}
