/*
 * Runs one parameterised fight per boss through the whole lifecycle, each in its own arena 100
 * blocks apart along x. A boss that is woken by distance or by a chest is first checked to stay
 * dormant while the player is 70 blocks away; Inti is instead summoned by filling the Intihuatana.
 * A bounded tick loop then collects evidence that it is awake: damage, summons, action-bar line,
 * particles and boss bar. Later steps check the bar against health, round-trip the saved data
 * through a new instance, and kill the boss to check its body and loot. Each case cleans up its
 * area and disconnects its player.
 */
package com.leo.huacas.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.leo.huacas.Host;
import com.leo.huacas.Progression;
import com.leo.huacas.block.ModBlocks;
import com.leo.huacas.item.ModItems;
import com.mojang.serialization.Codec;

import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.PlayerInteractions;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1295;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1542;
import net.minecraft.class_1549;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_3908;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Each boss on the same path: dormant while its player is far; woken as the game would (the player comes near,
 * loots a chest by the Mummy Lord, or fills the Intihuatana for Inti); then its attacks hurt the player, its
 * summons or projectiles appear, its lines reach the player's action bar, its particles go out through Fx, its
 * bar shows to the player and follows its health, its saved state loads back, and killed it drops its loot.
 */
class BossFightTest {
    enum Wake { NEAR, CHEST, STONE }

    /**
     * dist is how far south of the boss the player stands once it should wake; summons is the
     * entity class that must appear, or null when none is required; line is the suffix of the
     * action-bar key, or null; halve means the fight must also take the boss to 45% of its health.
     */
    record Boss(String id, Wake wake, double dist, Class<? extends class_1297> summons, String line, boolean halve) {
        /**
         * JUnit uses this as the display name of each case.
         */
        @Override public String toString() { return id; }
    }

    static Stream<Boss> bosses() {
        return Stream.of(
                new Boss("cabeza_clava", Wake.NEAR, 5, null, null, false),
                new Boss("ai_apaec", Wake.NEAR, 10, class_1549.class, "transform", true),
                new Boss("jaguar_guardian", Wake.NEAR, 8, null, null, false),
                new Boss("naylamp", Wake.NEAR, 8, SeaBlastEntity.class, "awaken", false),
                new Boss("lanzon", Wake.NEAR, 6, StoneSerpentEntity.class, "awaken", false),
                new Boss("mummy_lord", Wake.CHEST, 6, FardoGuardianEntity.class, "awaken", false),
                new Boss("kon", Wake.NEAR, 8, DustDevilEntity.class, "awaken", false),
                new Boss("owl_priest", Wake.NEAR, 7, FeatherDartEntity.class, "awaken", false),
                new Boss("copper_crab", Wake.NEAR, 5, null, "awaken", false),
                new Boss("amaru", Wake.NEAR, 8, class_1295.class, "awaken", false),
                new Boss("supay", Wake.NEAR, 6, null, "awaken", false),
                new Boss("inti", Wake.STONE, 6, null, "awaken", false),
                new Boss("quipu_guardian", Wake.NEAR, 6, null, "awaken", false),
                new Boss("condor_warrior", Wake.NEAR, 6, null, "awaken", false),
                new Boss("illapa", Wake.NEAR, 8, class_1538.class, "awaken", false));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("bosses")
    void fightsAndFalls(Boss c) {
        class_3218 w = Arena.world();
        // The case's index in bosses() spaces the arenas 100 blocks apart, e.g. naylamp at index 3
        // gets x = 6300; the radius-24 floors and the radius-48 clear therefore never reach a
        // neighbour's arena.
        int x = 6000 + 100 * bosses().map(Boss::id).toList().indexOf(c.id()), z = 6000, y = Arena.Y;
        Arena.floor(x, z, 24);
        // A small separate platform 70 blocks south keeps the player far from the boss during the
        // dormancy check.
        Arena.floor(x, z + 70, 1);
        class_3222 p = Arena.player("w5_" + c.id(), x + 0.5, y, z + 70.5);
        HuacaBoss boss;
        if (c.wake() == Wake.STONE) {
            // Inti has no dormant phase to observe; the player is moved to the fighting distance
            // before the stone is filled.
            p.method_24203(x + 0.5, y, z + 0.5 + c.dist());
            boss = summonInti(p, new class_2338(x, y, z));
        } else {
            boss = (HuacaBoss) Arena.spawn(type(c.id()), x + 0.5, y, z + 0.5);
            // Forty ticks at 70 blocks must pass with no damage, no visible bar and no wake line.
            for (int i = 0; i < 40; i++) assertFalse(Arena.tick(p), "hurt while far");
            assertFalse(boss.bossEvent.isVisible(), "awake before its wake condition");
            assertFalse(c.line() != null && Arena.shown(p, "entity.huacas." + c.id() + "." + c.line()));
            p.method_24203(boss.method_23317(), y, boss.method_23321() + c.dist());
            // The chest is placed two blocks east of the boss, after the player has come near, so
            // the chest rather than distance is what is being tested.
            if (c.wake() == Wake.CHEST) lootChest(p, boss.method_24515().method_10069(2, 0, 0));
        }

        // Flags that do not apply to a case start as true, so the loop's exit condition only waits
        // for the evidence that case requires.
        boolean hurt = false, summoned = c.summons() == null, bar = false, halved = !c.halve();
        // Ends as soon as every required sign has appeared, or after 900 ticks; the asserts
        // afterwards report which sign was missing.
        for (int t = 0; t < 900 && !(hurt && summoned && bar && Arena.sawParticles(p)
                && (c.line() == null || Arena.shown(p, "entity.huacas." + c.id() + "." + c.line()))); t++) {
            hurt |= Arena.tick(p);
            // every 100 ticks the player steps back to its distance from the boss
            if (t % 100 == 99) p.method_24203(boss.method_23317(), y, boss.method_23321() + c.dist());
            bar |= boss.bossEvent.isVisible() && boss.bossEvent.method_14092().contains(p);
            // Searches an 80 by 60 by 80 box around the arena centre for any entity of the
            // expected class.
            if (!summoned) summoned = !w.method_8390(c.summons(), new class_238(x - 40, y - 20, z - 40, x + 40, y + 40, z + 40), e -> true).isEmpty();
            // After the bar shows, a player hit worth 55% of max health is tried every tick until
            // the damage call returns true, which pushes a halving boss past half health.
            if (!halved && bar) halved = boss.method_64397(w, w.method_48963().method_48802(p), boss.method_6063() * 0.55f);
        }
        assertTrue(hurt, "its attacks never hurt the player");
        assertTrue(summoned, "no summons or projectiles appeared");
        assertTrue(bar, "its bar never showed to the player");
        // The bar's title must match the entity type's name.
        assertEquals(boss.method_5864().getName().getString(), boss.bossEvent.getName().getString());
        assertFalse(boss.bossEvent.getName().getString().startsWith("entity."), "the bar's name is not translated");
        assertTrue(Arena.sawParticles(p), "no particles reached the player");
        if (c.line() != null) assertTrue(Arena.shown(p, "entity.huacas." + c.id() + "." + c.line()), "no line on the action bar");

        boolean landed = false;
        for (int t = 0; t < 400 && !landed; t++) {
            // Hits worth 12 are tried every tick until one is reported as landed, since the boss
            // may refuse damage during some moves; the ticks in between let those moves end.
            landed = boss.method_64397(w, w.method_48963().method_48802(p), 12f);
            Arena.tick(p);
        }
        assertTrue(landed, "no player hit ever landed");
        assertTrue(boss.bossEvent.getPercent() < 1f);
        // The bar's percent must track current health over max health within 0.001.
        assertEquals(boss.method_6032() / boss.method_6063(), boss.bossEvent.getPercent(), 1e-3f);

        class_2487 saved = new class_2487(), again = new class_2487();
        boss.method_5647(new class_11372(saved));
        // The copy is created but never added to the world; it only loads saved and writes again,
        // so each listed key has to survive a full load and save unchanged.
        HuacaBoss copy = (HuacaBoss) boss.method_5864().method_5883(w, class_3730.field_16471);
        copy.method_5651(new class_11368(saved));
        copy.method_5647(new class_11372(again));
        assertTrue(saved.method_10545("Health"));
        // The list covers keys used by different bosses, and every key is compared for each boss.
        for (String k : List.of("Health", "Awake", "Phase2", "Home", "Spider", "Roared", "Descended", "Phase", "Reshapes", "Floods"))
            assertEquals(saved.method_67491(k, Codec.PASSTHROUGH), again.method_67491(k, Codec.PASSTHROUGH), k);

        // A damage amount of Float.MAX_VALUE from the method_51847 source, whatever the boss's
        // health.
        boss.method_64397(w, w.method_48963().method_51847(), Float.MAX_VALUE);
        // Runs deathTicks() + 2 ticks, one more than the boss's own count, so its removal has time
        // to happen.
        for (int t = 0; t <= boss.deathTicks() + 1; t++) Arena.tick(p);
        assertTrue(boss.method_31481(), "the body was not removed");
        // After death the bar must be hidden or have no players on it.
        assertFalse(boss.bossEvent.isVisible() && !boss.bossEvent.method_14092().isEmpty());
        // Item entities within 8 blocks of the boss's bounds are counted as its loot.
        List<class_1799> drops = w.method_8390(class_1542.class, boss.method_5829().method_1014(8), e -> true).stream()
                .map(class_1542::method_6983).toList();
        assertFalse(drops.isEmpty(), "no loot");
        // Progression.MAIN and ModItems.RELICS are read by the same index; a boss that owns entry
        // i of MAIN must drop relic i, and a boss not in MAIN skips this check.
        IntStream.range(0, Progression.MAIN.size()).filter(i -> Progression.MAIN.get(i).boss().equals(c.id())).forEach(i ->
                assertTrue(drops.stream().anyMatch(s -> s.method_7909() == ModItems.RELICS.get(i).get()), "no relic"));

        Arena.clear(x, z, 48);
        Host.server().disconnect(p);
    }

    @SuppressWarnings("unchecked")
    static class_1299<? extends class_1297> type(String id) {
        // Looks up the entity type registered under HuacasMod.id(id); the unchecked cast assumes
        // the entry is an entity type.
        return (class_1299<? extends class_1297>) net.minecraft.class_7923.field_41177.method_63535(com.leo.huacas.HuacasMod.id(id));
    }

    /** The player puts the seven relics into an Intihuatana on the floor; the last one summons Inti. */
    static IntiEntity summonInti(class_3222 p, class_2338 stone) {
        // Flag 3 is used here, unlike the floor's 18.
        Arena.world().method_8652(stone, ModBlocks.INTIHUATANA_STONE.get().method_9564(), 3);
        for (var relic : ModItems.RELICS) {
            p.method_6122(class_1268.field_5808, new class_1799(relic.get()));
            // Each relic is put in the main hand and used on the stone's top face, once per relic,
            // in the order of ModItems.RELICS.
            PlayerInteractions.useItemOn(p, class_1268.field_5808, stone, class_2350.field_11036);
        }
        // Exactly one Inti must appear within 24 blocks of the stone; a second summon or none both
        // fail.
        List<IntiEntity> inti = Arena.world().method_18467(IntiEntity.class, new class_238(stone).method_1014(24));
        assertEquals(1, inti.size(), "the filled stone did not summon Inti");
        return inti.get(0);
    }

    /** A chest beside the dormant lord: the player opens it, takes its items and closes it. */
    static void lootChest(class_3222 p, class_2338 at) {
        Arena.world().method_8652(at, class_2246.field_10034.method_9564(), 3);
        class_1263 chest = (class_1263) Arena.world().method_8321(at);
        // The chest is filled after it is placed, then opened, emptied and closed, as a player
        // taking the item would do.
        chest.method_5447(0, new class_1799((class_1792) ModItems.TUMI.get(), 1));
        p.method_17355((class_3908) chest);
        chest.method_5447(0, class_1799.field_8037);
        p.method_14247();
    }
}
