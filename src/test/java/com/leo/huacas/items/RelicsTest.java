/*
 * Checks the seven relic items on the shared test server. One player carries relics in main
 * inventory, armor and hotbar slots and gets their effects; water under the feet and a teleport 60
 * blocks up test the two conditional powers. A dropped relic must become a RelicItemEntity that
 * outlasts damage, an explosion, fire and a drop below the world. A plain item entity holding a
 * relic, loaded as if from a save, must be swapped for a relic entity on the next tick. Tests
 * discard the relic entities they make so later searches near the same corner find none.
 */
package com.leo.huacas.items;

import static com.leo.huacas.items.Spot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.leo.huacas.Host;
import com.leo.huacas.entity.RelicItemEntity;
import com.leo.huacas.item.ModItems;

import java.util.List;

import net.minecraft.*;

import org.junit.jupiter.api.Test;

/** The seven relics: their powers from any slot, and the relic entity a dropped relic becomes. */
class RelicsTest {
    /**
     * The i-th stack of ModItems.RELICS, with i from 0 to 6; QuipuGuideTest uses relic(0) too.
     */
    static class_1799 relic(int i) { return new class_1799(ModItems.RELICS.get(i).get()); }

    private static List<RelicItemEntity> relicsNear(class_2338 pos) {
        // The block's box grows by 16 sideways and by 400 up and down, so a relic moved far above
        // or below is still found.
        return world().method_8390(RelicItemEntity.class, new class_238(pos).method_1009(16, 400, 16), e -> true);
    }

    @Test
    void eachRelicGrantsItsPowerFromAnySlot() {
        class_3222 p = player("RelicBearer", 0, 0);
        // Slots 5, 30 and 0 of the main inventory and three armor slots show that a relic works
        // wherever it is carried.
        p.method_31548().method_67533().set(5, relic(0));
        p.method_31548().method_67533().set(30, relic(2));
        p.method_5673(class_1304.field_6171, relic(3));
        p.method_5673(class_1304.field_6169, relic(4));
        p.method_5673(class_1304.field_6166, relic(5));
        p.method_31548().method_67533().set(0, relic(6));
        // Twenty ticks give every relic a chance to apply its effect.
        Host.tick(20);
        for (var effect : List.of(class_1294.field_5910, class_1294.field_5925, class_1294.field_5904, class_1294.field_5917,
                class_1294.field_5918)) assertTrue(p.method_6059(effect), effect.toString());
        // Amaru's scale works only in water.
        assertFalse(p.method_6059(class_1294.field_5923));
        set(p.method_24515(), class_2246.field_10382.method_9564());
        Host.tick(20);
        assertTrue(p.method_6059(class_1294.field_5923) && p.method_6059(class_1294.field_5900));
        set(p.method_24515(), class_2246.field_10124.method_9564());
        // Naylamp's stone slows a long fall only.
        p.method_31548().method_67533().set(12, relic(1));
        Host.tick(20);
        assertFalse(p.method_6059(class_1294.field_5906));
        // Sixty blocks above the floor gives a fall long enough for the stone; forty ticks of
        // falling let it act.
        p.method_5808(p.method_23317(), Y + 60, p.method_23321(), 0f, 0f);
        Host.tick(40);
        assertTrue(p.method_6059(class_1294.field_5906));
        leave(p);
    }

    @Test
    void aDroppedRelicBecomesARelicEntityThatSurvivesDamageFireAndTheVoid() {
        class_3222 p = player("RelicDropper", 16, 0);
        // Dropped from the player; the relic must appear only as a RelicItemEntity.
        p.method_7328(relic(2), true);
        List<RelicItemEntity> relics = relicsNear(p.method_24515());
        assertEquals(1, relics.size());
        // The exact-class check leaves out subclasses, so only a plain item entity of the base
        // class counts.
        assertTrue(world().method_8390(class_1542.class, new class_238(p.method_24515()).method_1014(8),
                e -> e.getClass() == class_1542.class).isEmpty());
        RelicItemEntity relic = relics.get(0);
        // Moved away from the floor to offset 16, 20, 30 before the damage, explosion and fire.
        relic.method_5808(X + 16.5, Y + 20, Z + 30.5, 0f, 0f);
        var sources = world().method_48963();
        // Two damage sources at 1000 each, an explosion of power 4 and 200 ticks of fire must
        // leave it alive and still holding its stack.
        relic.method_64420(sources.method_48794(), 1000);
        relic.method_64420(sources.method_48817(), 1000);
        PlayerInteractions.explode(world(), null, relic.method_23317(), relic.method_23318(), relic.method_23321(), 4f);
        relic.method_20803(200);
        Host.tick(40);
        assertTrue(relic.method_5805() && !relic.method_6983().method_7960());
        // Seventy below the world's minimum height; two ticks later it must be back above that
        // height, still alive.
        relic.method_5808(relic.method_23317(), world().method_31607() - 70, relic.method_23321(), 0f, 0f);
        Host.tick(2);
        assertTrue(relic.method_5805() && relic.method_23318() > world().method_31607(), "y " + relic.method_23318());
        // Discarded so relicsNear in later tests finds no leftover.
        relic.method_31472();
        leave(p);
    }

    @Test
    void aPlainRelicItemLoadedFromASaveIsSwappedOnTheNextTick() {
        // A plain item entity holding relic 4, loaded the way a saved entity would be.
        class_1542 old = new class_1542(world(), X + 24.5, Y, Z + 0.5, relic(4));
        world().loadEntity(old);
        Host.tick(1);
        assertTrue(old.method_31481());
        List<RelicItemEntity> relics = relicsNear(old.method_24515());
        // Exactly one relic entity nearby, holding relic 4.
        assertEquals(List.of(ModItems.RELICS.get(4).get()), relics.stream().map(e -> e.method_6983().method_7909()).toList());
        relics.get(0).method_31472();
    }
}
