/*
 * Summons Inti from an Intihuatana through BossFightTest, kills it in one hit, and checks the
 * results. The stone's relics must drop from ALL to zero, and its entry must leave the world's
 * Inti record. Only the player standing close may get the beaten mark and the victory message. The
 * record is keyed by the stone position packed into a long and written as a decimal string, so the
 * checks before and after must build the key the same way.
 */
package com.leo.huacas.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.leo.huacas.Host;
import com.leo.huacas.Journey;
import com.leo.huacas.block.IntihuatanaBlock;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** Inti's death empties the Intihuatana it came from and marks Inti beaten for the players within 96 blocks. */
class IntiTest {
    @Test
    void deathQuenchesItsStoneAndMarksNearbyPlayers() {
        int x = 8200, z = 6000, y = Arena.Y;
        Arena.floor(x, z, 4);
        class_2338 stone = new class_2338(x, y, z);
        class_3222 near = Arena.player("w5_sunwatcher", x + 0.5, y, z + 6.5);
        // At 120 blocks east this player is out of reach, while the near one stands about six
        // blocks off, so the two assertions test the radius from both sides.
        class_3222 far = Arena.player("w5_faraway", x + 120.5, y, z + 0.5);
        IntiEntity inti = BossFightTest.summonInti(near, stone);
        assertEquals(IntihuatanaBlock.ALL, Arena.world().method_8320(stone).method_11654(IntihuatanaBlock.RELICS));
        assertTrue(Journey.World.get(Host.server()).inti.method_10545(Long.toString(stone.method_10063())));

        // A Float.MAX_VALUE hit from the world's damage sources ends the fight in one call, and
        // the single tick after it lets the stone and the nearby players receive the result.
        inti.method_64397(Arena.world(), Arena.world().method_48963().method_51847(), Float.MAX_VALUE);
        Arena.tick(near);
        assertEquals(0, Arena.world().method_8320(stone).method_11654(IntihuatanaBlock.RELICS));
        assertFalse(Journey.World.get(Host.server()).inti.method_10545(Long.toString(stone.method_10063())));
        assertTrue(Journey.intiBeaten(near));
        assertFalse(Journey.intiBeaten(far));
        String victory = class_2561.method_43471("entity.huacas.inti.victory").getString();
        assertTrue(near.messages().stream().anyMatch(m -> m.getString().equals(victory)));
        Arena.clear(x, z, 24);
        Host.server().disconnect(near);
        Host.server().disconnect(far);
    }
}
