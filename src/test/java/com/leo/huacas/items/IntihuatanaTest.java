/*
 * Tests the Intihuatana stone through a player. Relics are kept as bits in the stone's RELICS
 * property, with relic index i setting bit i, and the player's data keeps the same mask. The tests
 * also check the chat and action bar lines, that the stone cannot be broken or blown up, that
 * replacing it gives its relics back, and that the seventh relic summons Inti. The server-wide
 * placed value is saved before each test and restored after, so no test leaks into another.
 */
package com.leo.huacas.items;

import static com.leo.huacas.items.RelicsTest.relic;
import static com.leo.huacas.items.Spot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.leo.huacas.Host;
import com.leo.huacas.Journey;
import com.leo.huacas.block.IntihuatanaBlock;
import com.leo.huacas.block.ModBlocks;
import com.leo.huacas.entity.IntiEntity;
import com.leo.huacas.entity.RelicItemEntity;
import com.leo.huacas.item.ModItems;

import java.util.List;

import net.minecraft.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Intihuatana stone: relics go in one by one, the seventh calls Inti, and the stone keeps what it holds. */
class IntihuatanaTest {
    /**
     * Holds the server-wide placed value from before the test so restorePlaced can put it back.
     */
    private int placedBefore;

    /** The server-wide record of placed relics is left as it was found. */
    @BeforeEach
    void keepPlaced() { placedBefore = Journey.World.get(Host.server()).placed; }

    @AfterEach
    void restorePlaced() { Journey.World.get(Host.server()).placed = placedBefore; }

    /**
     * Prefix of the stone's lang keys, used for every message checked below.
     */
    private static final String I = "block.huacas.intihuatana_stone.";

    private static int relics(class_2338 pos) { return state(pos).method_11654(IntihuatanaBlock.RELICS); }

    /**
     * Sets a stone at offset dx with held as its relic mask and returns its position.
     */
    private static class_2338 stone(int dx, int held) {
        class_2338 pos = at(dx, 0, 2);
        set(pos, ModBlocks.INTIHUATANA_STONE.get().method_9564().method_11657(IntihuatanaBlock.RELICS, held));
        return pos;
    }

    @Test
    void aRelicUsedOnTheStoneIsStoredTakenMarkedAndAnnounced() {
        class_3222 p = player("StoneKeeper", 100, 0);
        class_2338 stone = stone(100, 0);
        useOn(p, relic(2), stone);
        // Relic 2 sets bit 2, giving 0b100.
        assertEquals(0b100, relics(stone));
        assertEquals(2, state(stone).method_26213());
        assertTrue(p.method_6047().method_7960());
        // The player's huacas_placed data holds the same mask, and the message names the relic
        // with 1 of 7.
        assertEquals(0b100, Journey.data(p).method_68083("huacas_placed", 0));
        assertEquals(text(I + "placed", key("item.huacas.relic_lanzon"), 1, 7), last(p));
        // The same relic again is refused and kept.
        useOn(p, relic(2), stone);
        assertEquals(0b100, relics(stone));
        assertEquals(1, p.method_6047().method_7947());
        assertEquals(text(I + "already", key("item.huacas.relic_lanzon")), p.actionBar().getString());
        // A creative player keeps the relic placed.
        p.changeGameMode(class_1934.field_9220);
        useOn(p, relic(0), stone);
        // In creative, bit 0 joins to give 0b101 while the stack stays at one.
        assertEquals(0b101, relics(stone));
        assertEquals(1, p.method_6047().method_7947());
        // An empty hand reads the count and the five relics still missing.
        int before = p.messages().size();
        useOn(p, class_1799.field_8037, stone);
        List<String> shown = chat(p).subList(before, chat(p).size());
        assertEquals(6, shown.size());
        assertEquals(text(I + "count", 2, 7), shown.get(0));
        // Bit 1 is the lowest bit still clear in 0b101, and the first missing line names Naylamp.
        assertEquals(" - " + text("item.huacas.relic_naylamp"), shown.get(1));
        set(stone, class_2246.field_10124.method_9564());
        leave(p);
    }

    @Test
    void itCannotBeBrokenOrBlownUpAndGivesBackItsRelicsWhenReplaced() {
        class_3222 p = player("StoneBreaker", 200, 0);
        class_2338 stone = stone(200, 0b1010);
        // The break fails. The player leaves before the strength 6 explosion, which has no source
        // entity, and the mask stays 0b1010.
        assertFalse(p.breakBlock(stone));
        leave(p);
        PlayerInteractions.explode(world(), null, stone.method_10263() + 0.5, stone.method_10264() + 0.5, stone.method_10260() + 0.5, 6f);
        assertEquals(0b1010, relics(stone));
        // Changing only its state gives nothing back; replacing the block gives back both relics.
        IntihuatanaBlock.quench(world(), stone);
        assertEquals(0, relics(stone));
        class_238 near = new class_238(stone).method_1014(4);
        assertTrue(world().method_8390(RelicItemEntity.class, near, e -> true).isEmpty());
        // Resetting the mask and then replacing the block gives back relics 1 and 3, the set bits
        // of 0b1010, in index order.
        stone(200, 0b1010);
        set(stone, class_2246.field_10124.method_9564());
        List<RelicItemEntity> back = world().method_8390(RelicItemEntity.class, near, e -> true);
        assertEquals(List.of(ModItems.RELICS.get(1).get(), ModItems.RELICS.get(3).get()),
                back.stream().map(e -> e.method_6983().method_7909()).toList());
        back.forEach(e -> e.method_31472());
    }

    @Test
    void theSeventhRelicSummonsIntiWhoseDefeatQuenchesTheStone() {
        class_3222 p = player("StoneSummoner", 300, 0);
        // 0b0111111 holds relics 0 to 5, so adding relic 6 fills all seven bits to equal ALL, and
        // exactly one Inti appears within 64 blocks.
        class_2338 stone = stone(300, 0b0111111);
        useOn(p, relic(6), stone);
        assertEquals(IntihuatanaBlock.ALL, relics(stone));
        List<IntiEntity> inti = world().method_8390(IntiEntity.class, new class_238(stone).method_1014(64), e -> true);
        assertEquals(1, inti.size());
        assertTrue(chat(p).contains(text(I + "summon")));
        // While he lives, a bare hand only hears that he is awake.
        useOn(p, class_1799.field_8037, stone);
        assertEquals(text(I + "awake"), p.actionBar().getString());
        // A 100000-point hit and two ticks must empty the stone and mark the player beaten; the
        // entity is then discarded outright.
        inti.get(0).method_64397(world(), world().method_48963().method_51847(), 100000f);
        Host.tick(2);
        assertEquals(0, relics(stone));
        assertTrue(Journey.intiBeaten(p));
        inti.get(0).method_31472();
        set(stone, class_2246.field_10124.method_9564());
        leave(p);
    }
}
