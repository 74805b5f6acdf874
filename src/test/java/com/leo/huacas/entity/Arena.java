/*
 * Shared setup for the boss tests on the server held by Host. It lays stone floors at height Y in
 * otherwise empty sky, spawns entities through the same creation and initialisation steps the game
 * uses, and joins players. The tests then drive time with tick, which heals the player after every
 * tick so damage shows as a flag instead of killing them. shown and sawParticles read what was
 * delivered to the player, and clear removes what a test left behind.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Host;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2675;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;

/** A stone floor high in the air of this helper's test region (x from 6000), and the fight's player. */
final class Arena {
    /**
     * Floors go at Y - 1 so that bosses and players placed at y = Y stand on them.
     */
    static final int Y = 150;

    private Arena() {}

    static class_3218 world() { return Host.server().method_30002(); }

    /** A square stone floor (side 2r+1) under y = Y around (x, z), placed without neighbour updates. */
    static void floor(int x, int z, int r) {
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++)
                world().method_8652(new class_2338(x + dx, Y - 1, z + dz), class_2246.field_10340.method_9564(), 18);
    }

    /** Spawns the entity as the game does: created, placed, initialised, added to the world. */
    static <T extends class_1297> T spawn(class_1299<T> type, double x, double y, double z) {
        T e = type.method_5883(world(), class_3730.field_16471);
        e.method_5808(x, y, z, 0f, 0f);
        // Only class_1308 entities are initialised, with null as the last argument and the
        // difficulty at the entity's block position.
        if (e instanceof class_1308 mob) mob.method_5943(world(), world().method_8404(e.method_24515()), class_3730.field_16471, null);
        world().method_30771(e);
        return e;
    }

    /** A survival player from a vanilla client, standing at the point. */
    static class_3222 player(String name, double x, double y, double z) {
        class_3222 p = Host.server().joinVanilla(name);
        p.method_24203(x, y, z);
        return p;
    }

    /** One tick, after which the player's client stands still and the player is healed; true if it had been hurt. */
    static boolean tick(class_3222 p) {
        Host.tick(1);
        // Whether the player was hurt is read before healing. Because health is reset every tick,
        // each call reports only that tick's damage and the player cannot die over a long fight.
        boolean hurt = p.method_6032() < p.method_6063();
        p.method_6033(p.method_6063());
        // Zeroing the motion keeps knockback from carrying the player away from the distance a
        // test has set.
        p.method_18800(0, 0, 0);
        return hurt;
    }

    /**
     * True when the translated text for key arrived on the player's action bar at any time so far.
     */
    static boolean shown(class_3222 p, String key) {
        String line = class_2561.method_43471(key).getString();
        // A key with no translation comes back from getString as the key itself; such a key counts
        // as not shown, so raw keys cannot pass the test.
        return !line.equals(key) && p.actionBars().stream().anyMatch(t -> t.getString().equals(line));
    }

    static boolean sawParticles(class_3222 p) {
        // Scans every packet sent to the player so far, so once any class_2675 packet has been
        // sent the result stays true.
        return p.field_13987.sentPackets().stream().anyMatch(pk -> pk instanceof class_2675);
    }

    /** Removes what is left in the box around (x, z) except players. */
    static void clear(int x, int z, int r) {
        // The box reaches 64 blocks above and below Y, which covers entities that rose or fell
        // during the fight; players are kept for the caller to disconnect.
        for (class_1297 e : world().method_8390(class_1297.class, new net.minecraft.class_238(x - r, Y - 64, z - r, x + r, Y + 64, z + r),
                e -> !(e instanceof class_3222))) e.method_31472();
    }
}
