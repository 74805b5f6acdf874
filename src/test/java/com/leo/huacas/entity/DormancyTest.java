/*
 * A survival player must be the only one who wakes bosses. Four dormant bosses stand 2 to 3 blocks
 * from the player's spot at x = 9000, away from the other tests' arenas. The player spends 40
 * ticks in each of the two modes in the loop, and no boss bar may show. After switching to
 * field_9215, 20 ticks must be enough for all four bars to show.
 */
package com.leo.huacas.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.leo.huacas.Host;

import java.util.List;

import net.minecraft.class_1934;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** Creative and spectator players beside dormant bosses leave them asleep; the same player in survival wakes them. */
class DormancyTest {
    @Test
    void onlySurvivalPlayersWakeDormantBosses() {
        int x = 9000, z = 6000;
        Arena.floor(x, z, 12);
        List<HuacaBoss> bosses = List.of(Arena.spawn(ModEntities.CABEZA_CLAVA.get(), x - 2.5, Arena.Y, z + 0.5),
                Arena.spawn(ModEntities.KON.get(), x + 3.5, Arena.Y, z + 0.5),
                Arena.spawn(ModEntities.COPPER_CRAB.get(), x + 0.5, Arena.Y, z - 2.5),
                Arena.spawn(ModEntities.SUPAY.get(), x + 0.5, Arena.Y, z + 3.5));
        class_3222 p = Arena.player("w5_watcher", x + 0.5, Arena.Y, z + 0.5);
        // Each loop mode gets its own 40 ticks, so a mode that wakes a boss is named in the
        // failure message.
        for (class_1934 mode : List.of(class_1934.field_9220, class_1934.field_9219)) {
            p.changeGameMode(mode);
            for (int i = 0; i < 40; i++) Arena.tick(p);
            assertTrue(bosses.stream().noneMatch(b -> b.bossEvent.isVisible()), mode + " woke a boss");
        }
        p.changeGameMode(class_1934.field_9215);
        for (int i = 0; i < 20; i++) Arena.tick(p);
        // Fails if any of the four bosses still has no visible bar.
        assertFalse(bosses.stream().anyMatch(b -> !b.bossEvent.isVisible()), "a survival player did not wake them all");
        Arena.clear(x, z, 24);
        Host.server().disconnect(p);
    }
}
