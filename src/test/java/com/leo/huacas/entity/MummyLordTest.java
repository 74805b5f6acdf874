/*
 * Builds small arenas far apart and drives a Mummy Lord through its wake rules. A nearby player
 * alone, or a chest opened and closed untouched, must leave it dormant. Taking items from a chest
 * or breaking one must wake it with that player as its target. Once awake it raises guardians at
 * fardo positions, and its death takes them with it. Each test clears its area and disconnects its
 * player, so later tests start empty.
 */
package com.leo.huacas.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.leo.huacas.Host;
import com.leo.huacas.block.ModBlocks;
import com.leo.huacas.item.ModItems;

import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3908;

import org.junit.jupiter.api.Test;

/** The Mummy Lord sleeps through a nearby player, wakes to a looted or broken chest, and raises guardians from fardos. */
class MummyLordTest {
    @Test
    void lootingWakesItAndGuardiansRiseFromTheFardos() {
        int x = 8000, z = 6000, y = Arena.Y;
        Arena.floor(x, z, 16);
        // Three fardos lie five blocks from the lord on three sides, and each guardian's position
        // is later matched against this list.
        List<class_2338> fardos = List.of(new class_2338(x + 5, y, z), new class_2338(x - 5, y, z), new class_2338(x, y, z + 5));
        for (class_2338 f : fardos) Arena.world().method_8652(f, ModBlocks.FARDO_FUNERARIO.get().method_9564(), 3);
        MummyLordEntity lord = Arena.spawn(ModEntities.MUMMY_LORD.get(), x + 0.5, y, z + 0.5);
        class_3222 p = Arena.player("w5_looter", x + 0.5, y, z + 3.5);
        class_2338 at = new class_2338(x + 2, y, z - 2);
        Arena.world().method_8652(at, class_2246.field_10034.method_9564(), 3);
        class_1263 chest = (class_1263) Arena.world().method_8321(at);
        chest.method_5447(0, new class_1799((class_1792) ModItems.TUMI.get(), 2));

        // Sixty ticks with the player three blocks away give the lord time to react if nearness
        // alone could wake it; the first opening then closes the chest without touching it.
        for (int i = 0; i < 60; i++) Arena.tick(p);
        p.method_17355((class_3908) chest);
        p.method_14247();
        Arena.tick(p);
        assertTrue(lord.dormant(), "a player beside it, or a chest opened and left as it was, woke it");
        assertNull(lord.method_5968());

        // This opening changes slot 0 from two Tumi to one before closing, and the wake is checked
        // right after closing with no tick, so the check on close is what wakes it.
        p.method_17355((class_3908) chest);
        chest.method_5447(0, new class_1799((class_1792) ModItems.TUMI.get(), 1));
        p.method_14247();
        assertFalse(lord.dormant());
        assertEquals(p, lord.method_5968());
        // Guardians may take some ticks to rise, so the loop stops as soon as one exists or after
        // 80 ticks.
        for (int i = 0; i < 80 && lord.guardians().isEmpty(); i++) Arena.tick(p);
        assertFalse(lord.guardians().isEmpty(), "no guardian rose");
        for (FardoGuardianEntity g : lord.guardians()) {
            assertTrue(fardos.stream().anyMatch(f -> g.method_24515().equals(f)), "a guardian rose away from the fardos");
            // The block at each guardian's spot must be air, so the fardo it rose from is used up.
            assertTrue(Arena.world().method_8320(g.method_24515()).method_26215(), "its fardo is still there");
        }

        // The list is taken before the death, so the check below still holds the guardians once
        // the lord is gone.
        List<FardoGuardianEntity> guardians = lord.guardians();
        lord.method_64397(Arena.world(), Arena.world().method_48963().method_51847(), Float.MAX_VALUE);
        Arena.tick(p);
        assertTrue(guardians.stream().noneMatch(FardoGuardianEntity::method_5805), "its guardians outlived it");
        Arena.clear(x, z, 32);
        Host.server().disconnect(p);
    }

    @Test
    void breakingAChestNearItWakesItAndOtherBlocksDoNot() {
        int x = 8100, z = 6000, y = Arena.Y;
        Arena.floor(x, z, 8);
        MummyLordEntity lord = Arena.spawn(ModEntities.MUMMY_LORD.get(), x + 0.5, y, z + 0.5);
        class_3222 p = Arena.player("w5_breaker", x + 0.5, y, z + 6.5);
        class_2338 stone = new class_2338(x + 3, y, z), chest = new class_2338(x - 3, y, z);
        Arena.world().method_8652(stone, class_2246.field_10340.method_9564(), 3);
        Arena.world().method_8652(chest, class_2246.field_10034.method_9564(), 3);
        Arena.tick(p);
        // Breaking the plain stone first must leave the lord dormant, so only the chest breaking
        // counts as a wake.
        assertTrue(p.breakBlock(stone));
        assertTrue(lord.dormant());
        assertTrue(p.breakBlock(chest));
        assertFalse(lord.dormant());
        assertEquals(p, lord.method_5968());
        Arena.clear(x, z, 16);
        Host.server().disconnect(p);
    }
}
