/*
 * Tests the mod's blocks through a player set up by the Spot helpers. It covers the onion crop's
 * planting, growth and drops, crumbling bricks under a survival step, the Lanzón stele's part
 * values that follow its neighbours, and the facing of blocks a player sets. Each test ends by
 * taking its player out.
 */
package com.leo.huacas.items;

import static com.leo.huacas.items.Spot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.leo.huacas.Host;
import com.leo.huacas.block.LanzonBlock;
import com.leo.huacas.block.ModBlocks;
import com.leo.huacas.item.ModItems;

import net.minecraft.*;

import org.junit.jupiter.api.Test;

/** The onion crop, the crumbling bricks, the Lanzón stele and the blocks that face whoever sets them. */
class BlocksTest {
    /**
     * Sums the onions in item entities within two blocks of the position and discards every item
     * entity there, onion or not, so the next count starts from an empty area.
     */
    private static int onionsDropped(class_2338 at) {
        int n = 0;
        for (class_1542 e : world().method_8390(class_1542.class, new class_238(at).method_1014(2), e -> true)) {
            if (e.method_6983().method_31574(ModItems.ONION.get())) n += e.method_6983().method_7947();
            e.method_31472();
        }
        return n;
    }

    @Test
    void theOnionPlantsItsCropOnFarmlandWhereItGrowsAndRipeDropsOnions() {
        class_3222 p = player("OnionFarmer", 1000, 0);
        class_2338 soil = at(1000, -1, 1), crop = soil.method_10084();
        set(soil, class_2246.field_10362.method_9564());
        // The first use targets a block that is not the farmland; nothing may grow above it and no
        // onion is spent, so the stack drops from three to two only on the real planting.
        useOn(p, new class_1799(ModItems.ONION, 3), at(1001, -1, 1));
        assertTrue(state(at(1001, 0, 1)).method_26215());
        useOn(p, p.method_6047(), soil);
        assertEquals(ModBlocks.ONIONS.get(), state(crop).method_26204());
        assertEquals(2, p.method_6047().method_7947());
        // An unripe crop gives its onion back.
        p.breakBlock(crop);
        assertEquals(1, onionsDropped(crop));
        useOn(p, p.method_6047(), soil);
        // Random ticks are raised so the crop can reach age 7 within the 1000-tick cap, and the
        // finally block sets them back to 3 even if a tick throws.
        world().randomTickSpeed = 4096;
        try {
            for (int i = 0; i < 1000 && state(crop).method_11654(class_2302.field_10835) < 7; i++) Host.tick(1);
        } finally {
            world().randomTickSpeed = 3;
        }
        assertEquals(7, state(crop).method_11654(class_2302.field_10835));
        p.breakBlock(crop);
        // A ripe crop must give at least two onions, against exactly one from the unripe crop
        // broken earlier.
        assertTrue(onionsDropped(crop) >= 2);
        leave(p);
    }

    @Test
    void crumblingBricksGiveWayAfterASurvivalStepAndTheCrumblingSpreads() {
        class_3222 p = player("BrickWalker", 1100, 0);
        class_2248 bricks = ModBlocks.CRUMBLING_STONE_BRICKS.get();
        for (int[] d : new int[][] {{-1, 0}, {0, 0}, {1, 0}, {0, 1}}) set(at(1100 + d[0], -1, d[1]), bricks.method_9564());
        // Twenty creative ticks must not start the crumbling. After the switch to survival, the
        // brick underfoot holds for twelve ticks and is gone on the thirteenth.
        p.changeGameMode(class_1934.field_9220);
        Host.tick(20);
        p.changeGameMode(class_1934.field_9215);
        Host.tick(12);
        assertEquals(bricks, state(at(1100, -1, 0)).method_26204());
        Host.tick(1);
        assertTrue(state(at(1100, -1, 0)).method_26215());
        // The neighbouring bricks lag behind the stepped one and are all gone six ticks later, so
        // the crumbling spreads outward.
        assertEquals(bricks, state(at(1101, -1, 0)).method_26204());
        Host.tick(6);
        for (int[] d : new int[][] {{-1, 0}, {1, 0}, {0, 1}}) assertTrue(state(at(1100 + d[0], -1, d[1])).method_26215());
        leave(p);
    }

    @Test
    void theLanzonSteleTakesBaseShaftOrCrownFromItsNeighbours() {
        class_3222 p = player("SteleRaiser", 1200, 0);
        class_2338 ground = at(1200, -1, 2), low = ground.method_10084(), mid = low.method_10084(), top = mid.method_10084();
        set(ground, class_2246.field_10340.method_9564());
        // A stele alone reads 0, one with a stele under it and none over it reads 2, and one
        // between two reads 1, while the bottom one stays 0. Breaking the top therefore turns the
        // middle back to 2.
        useOn(p, new class_1799(ModBlocks.LANZON_STELE, 3), ground);
        assertEquals(0, state(low).method_11654(LanzonBlock.PART));
        useOn(p, p.method_6047(), low);
        assertEquals(2, state(mid).method_11654(LanzonBlock.PART));
        useOn(p, p.method_6047(), mid);
        assertEquals(0, state(low).method_11654(LanzonBlock.PART));
        assertEquals(1, state(mid).method_11654(LanzonBlock.PART));
        assertEquals(2, state(top).method_11654(LanzonBlock.PART));
        p.breakBlock(top);
        assertEquals(2, state(mid).method_11654(LanzonBlock.PART));
        leave(p);
    }

    @Test
    void facingBlocksFaceThePlayerWhoSetsThem() {
        class_3222 p = player("NicheMason", 1300, 0);
        useOn(p, new class_1799(ModBlocks.CABEZA_CLAVA), at(1300, -1, 1));
        // The placed block's facing must point back toward the player, one value at the starting
        // yaw and another once the yaw is set to 90.
        assertEquals(class_2350.field_11043, state(at(1300, 0, 1)).method_11654(class_2383.field_11177));
        p.method_36456(90f);
        useOn(p, new class_1799(ModBlocks.INCA_NICHE), at(1299, -1, 0));
        assertEquals(class_2350.field_11034, state(at(1299, 0, 0)).method_11654(class_2383.field_11177));
        leave(p);
    }
}
