/*
 * Drives individual boss moves and checks what they leave in the world and in saved data. Each
 * test builds its own arena along x at z = 6400, away from BossFightTest's arenas at z = 6000.
 * until runs the tick loop, with hurt pushing the boss below a health fraction to reach later
 * phases. reloaded saves a boss and loads the data into a new instance that is never added to the
 * world. Amaru's slam is called directly by reflection so that the ring timing can be controlled.
 */
package com.leo.huacas.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.leo.huacas.Host;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;

import org.junit.jupiter.api.Test;

/**
 * What the bosses' moves leave behind: Lanzón's walls from one reshape to the next, Amaru's two tremor rings,
 * Naylamp's flood and a boss saved in the middle of a leap, a storm or a dive.
 */
class BossMovesTest {
    private static final int Z = 6400, Y = Arena.Y;

    /** Ticks the fight until the condition holds; the player steps back to its distance every 100 ticks. */
    private static void until(class_3222 p, HuacaBoss boss, double dist, BooleanSupplier done) {
        // Stops at 900 ticks without failing; each caller asserts the condition itself afterwards,
        // so a timeout shows up with that caller's message.
        for (int t = 0; t < 900 && !done.getAsBoolean(); t++) {
            Arena.tick(p);
            if (t % 100 == 99) p.method_24203(boss.method_23317(), Y, boss.method_23321() + dist);
        }
    }

    /** The boss as the game loads it again from what it saved. */
    @SuppressWarnings("unchecked")
    private static <T extends class_1297> T reloaded(T boss) {
        // Same save and load round trip as in BossFightTest, but the loaded copy is returned for
        // checks on its own state.
        class_2487 saved = new class_2487();
        boss.method_5647(new class_11372(saved));
        T copy = (T) boss.method_5864().method_5883(Arena.world(), class_3730.field_16471);
        copy.method_5651(new class_11368(saved));
        return copy;
    }

    private static void hurt(HuacaBoss boss, class_3222 p, float below) {
        class_3218 w = Arena.world();
        // Hits for 10% of max health only while health is above the given fraction; e.g. with max
        // 100 and below = 0.6, each call takes 10 until health is 60 or less, then stops.
        if (boss.method_6032() > boss.method_6063() * below) boss.method_64397(w, w.method_48963().method_48802(p), boss.method_6063() * 0.1f);
    }

    @Test
    void lanzonsSecondReshapeLowersTheWallsOfTheFirst() {
        class_3218 w = Arena.world();
        int x = 6000;
        Arena.floor(x, Z, 16);
        class_3222 p = Arena.player("w6_lanzon", x + 0.5, Y, Z + 6.5);
        LanzonEntity boss = Arena.spawn(ModEntities.LANZON.get(), x + 0.5, Y, Z + 0.5);
        // (8, 2) is a cell of the first layout only, (0, 10) of the second only.
        class_2338 first = new class_2338(x + 8, Y, Z + 2), second = new class_2338(x, Y, Z + 10);
        // The first wall is waited for above 60% health; the second reshape is then forced by
        // going down to 30%, and the first layout's cell must be air again.
        until(p, boss, 6, () -> { hurt(boss, p, 0.6f); return !w.method_8320(first).method_26215(); });
        assertFalse(w.method_8320(first).method_26215(), "the first reshape raised no wall");
        until(p, boss, 6, () -> { hurt(boss, p, 0.3f); return !w.method_8320(second).method_26215(); });
        assertFalse(w.method_8320(second).method_26215(), "the second reshape raised no wall");
        assertTrue(w.method_8320(first).method_26215(), "the first layout still stands");
        Arena.clear(x, Z, 48);
        Host.server().disconnect(p);
    }

    /** A target kept on the ground under a low roof is hit by each ring of the phase-two double slam. */
    @Test
    void eachRingOfAmarusDoubleSlamHitsAGroundedTarget() throws ReflectiveOperationException {
        class_3218 w = Arena.world();
        int x = 6100;
        Arena.floor(x, Z, 12);
        AmaruEntity boss = Arena.spawn(ModEntities.AMARU.get(), x + 0.5, Y, Z + 0.5);
        // Beyond the 9 blocks that wake it, inside the 11 its rings reach.
        class_3222 p = Arena.player("w6_amaru", x + 0.5, Y, Z + 10);
        // A three by three stone roof two blocks above the player's feet keeps the player from
        // being lifted off the ground between rings.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = 9; dz <= 11; dz++) w.method_8652(new class_2338(x + dx, Y + 2, Z + dz), class_2246.field_10340.method_9564(), 18);
        Method slam = AmaruEntity.class.getDeclaredMethod("slam");
        slam.setAccessible(true);
        // Reflection calls slam directly instead of waiting for Amaru's AI to pick it; the second
        // call comes 11 ticks after the first.
        slam.invoke(boss);
        Host.tick(11);
        slam.invoke(boss);
        Host.tick(30);
        // The player is never ticked through Arena.tick here, so it is not healed; the damage of
        // both slams adds up, and it must come to exactly 12.
        assertEquals(p.method_6063() - 12f, p.method_6032(), 1e-3f);
        Arena.clear(x, Z, 48);
        Host.server().disconnect(p);
    }

    @Test
    void naylampsFloodIsSavedWithItAndDrainedAfterReloading() {
        class_3218 w = Arena.world();
        int x = 6200;
        Arena.floor(x, Z, 16);
        // A roof over the floor, so its spots can be flooded.
        for (int dx = -16; dx <= 16; dx++)
            for (int dz = -16; dz <= 16; dz++) w.method_8652(new class_2338(x + dx, Y + 5, Z + dz), class_2246.field_10340.method_9564(), 18);
        class_3222 p = Arena.player("w6_naylamp", x + 0.5, Y, Z + 8.5);
        NaylampEntity boss = Arena.spawn(ModEntities.NAYLAMP.get(), x + 0.5, Y, Z + 0.5);
        // The flood is checked at one spot, five blocks east of the boss.
        class_2338 spot = new class_2338(x + 5, Y, Z);
        // Health is pushed below 60% until that spot holds field_10382.
        until(p, boss, 8, () -> { hurt(boss, p, 0.6f); return w.method_8320(spot).method_27852(class_2246.field_10382); });
        assertTrue(w.method_8320(spot).method_27852(class_2246.field_10382), "no flood");
        // Only the reloaded copy, which was never added to the world, is removed; the flood it
        // loaded from the save must still be drained.
        reloaded(boss).method_31472();
        assertTrue(w.method_8320(spot).method_26215(), "the reloaded boss left its flood");
        Arena.clear(x, Z, 48);
        Host.server().disconnect(p);
    }

    @Test
    void aBossSavedMidLeapStormOrDiveLoadsBackWithGravity() {
        int x = 6300;
        Arena.floor(x, Z, 16);
        class_3222 p = Arena.player("w6_leaper", x + 0.5, Y, Z + 8.5);
        SupayEntity supay = Arena.spawn(ModEntities.SUPAY.get(), x + 0.5, Y, Z + 0.5);
        // Waits until method_5740 on Supay returns true; its reloaded copy must return false.
        until(p, supay, 8, supay::method_5740);
        assertTrue(supay.method_5740(), "it never leapt");
        assertFalse(reloaded(supay).method_5740(), "reloaded mid-leap, it floats");
        Arena.clear(x, Z, 48);

        IllapaEntity illapa = Arena.spawn(ModEntities.ILLAPA.get(), x + 0.5, Y, Z + 0.5);
        until(p, illapa, 8, illapa::method_5740);
        assertTrue(illapa.method_5740(), "it never rose into a storm");
        assertFalse(reloaded(illapa).method_5740(), "reloaded mid-storm, it floats");
        Arena.clear(x, Z, 48);

        AmaruEntity amaru = Arena.spawn(ModEntities.AMARU.get(), x + 0.5, Y, Z + 0.5);
        // Waits for the S_BURROW state; a copy reloaded then must keep the same y.
        until(p, amaru, 8, () -> amaru.state() == AmaruEntity.S_BURROW);
        assertEquals(AmaruEntity.S_BURROW, amaru.state());
        assertEquals(amaru.method_23318(), reloaded(amaru).method_23318(), 1e-6, "reloaded while burrowing, it moved");
        // After the burrow, the wait is for method_5740 to turn true; a copy reloaded then must
        // sit at y = Y and return false.
        until(p, amaru, 8, amaru::method_5740);
        AmaruEntity under = reloaded(amaru);
        assertEquals(Y, under.method_23318(), 1e-6, "reloaded underground, it stays down");
        assertFalse(under.method_5740(), "reloaded underground, it has no gravity");
        Arena.clear(x, Z, 48);
        Host.server().disconnect(p);
    }
}
