/*
 * Spawns each warrior type and checks its kind and full starting health, its loot, how it blocks
 * thrown shots, and the Sun Guard's burning and its speed at low health. Each test uses its own x
 * coordinate so the arenas do not overlap.
 */
package com.leo.huacas.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.leo.huacas.Host;

import java.util.Map;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** The warriors: each as its kind with its loot, blocking thrown things from the front, and the Sun Guard's fire and fury. */
class WarriorTest {
    @Test
    void eachSpawnsAsItsKindAtFullHealthAndDropsItsLoot() {
        int x = 8400, z = 6000;
        Arena.floor(x, z, 8);
        // Map.of fixes no order, so each round clears the arena at its end and no loot from one
        // kind is left for the next.
        Map<class_1299<HuacaWarriorEntity>, HuacaWarriorEntity.Kind> kinds = Map.of(
                ModEntities.MOCHE_WARRIOR.get(), HuacaWarriorEntity.Kind.MOCHE, ModEntities.CHIMU_WARRIOR.get(), HuacaWarriorEntity.Kind.CHIMU,
                ModEntities.INCA_WARRIOR.get(), HuacaWarriorEntity.Kind.INCA, ModEntities.SUN_GUARD.get(), HuacaWarriorEntity.Kind.SUN_GUARD);
        kinds.forEach((type, kind) -> {
            HuacaWarriorEntity w = Arena.spawn(type, x + 0.5, Arena.Y, z + 0.5);
            assertEquals(kind, w.kind());
            assertEquals(kind.health, w.method_6063(), 1e-6);
            assertEquals(w.method_6063(), w.method_6032());
            w.method_64397(Arena.world(), Arena.world().method_48963().method_51847(), Float.MAX_VALUE);
            // Loot means any non-empty item entity within two blocks of the dead warrior's box.
            assertFalse(Arena.world().method_8390(class_1542.class, w.method_5829().method_1014(2), e -> !e.method_6983().method_7960()).isEmpty(),
                    kind + " dropped no loot");
            Arena.clear(x, z, 16);
        });
    }

    @Test
    void blocksThrownHitsOnlyFromTheFront() {
        int x = 8500, z = 6000;
        Arena.floor(x, z, 8);
        HuacaWarriorEntity w = Arena.spawn(ModEntities.MOCHE_WARRIOR.get(), x + 0.5, Arena.Y, z + 0.5);
        int frontBlocked = 0, backBlocked = 0;
        // Thirty shots come from the front, starting 2.5 blocks toward positive z and moving
        // toward negative z, and ten come from behind. Health is refilled before each shot and
        // twelve ticks let it land, so full health afterwards counts as a block.
        for (int i = 0; i < 40; i++) {
            boolean front = i < 30;
            WebShotEntity shot = new WebShotEntity(ModEntities.WEB_SHOT.get(), Arena.world());
            shot.method_5814(x + 0.5, Arena.Y + 1, z + 0.5 + (front ? 2.5 : -2.5));
            shot.method_18799(new class_243(0, 0, front ? -1 : 1));
            Arena.world().method_8649(shot);
            w.method_6033(w.method_6063());
            Host.tick(12);
            if (w.method_6032() == w.method_6063()) { if (front) frontBlocked++; else backBlocked++; }
        }
        // Front blocks must happen sometimes but never every time, while a shot from behind is
        // never blocked.
        assertTrue(frontBlocked > 0 && frontBlocked < 30, "front blocks: " + frontBlocked);
        assertEquals(0, backBlocked);
        Arena.clear(x, z, 16);
    }

    @Test
    void theSunGuardSetsItsTargetOnFireAndSpeedsUpBelowHalfHealth() {
        int x = 8600, z = 6000;
        Arena.floor(x, z, 8);
        HuacaWarriorEntity guard = Arena.spawn(ModEntities.SUN_GUARD.get(), x + 0.5, Arena.Y, z + 0.5);
        class_3222 p = Arena.player("w5_sunstruck", x + 0.5, Arena.Y, z + 5.5);
        boolean burned = false;
        // Health is refilled every tick, so only a tick where the player burns and has lost health
        // counts, within a 300-tick cap.
        for (int t = 0; t < 300 && !burned; t++) {
            Host.tick(1);
            burned = p.method_20802() > 0 && p.method_6032() < p.method_6063();
            p.method_6033(p.method_6063());
        }
        assertTrue(burned, "the Sun Guard never set its target on fire");
        assertFalse(guard.method_6059(class_1294.field_5904));
        // The 50-point hit from the player must be taken, since the call returns true, and it
        // brings the guard to where the message below expects its speed; one more tick must show
        // particles.
        assertTrue(guard.method_64397(Arena.world(), Arena.world().method_48963().method_48802(p), 50f));
        assertTrue(guard.method_6059(class_1294.field_5904), "no speed below half health");
        Arena.tick(p);
        assertTrue(Arena.sawParticles(p));
        Arena.clear(x, z, 16);
        Host.server().disconnect(p);
    }
}
