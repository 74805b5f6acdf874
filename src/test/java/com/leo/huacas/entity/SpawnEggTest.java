/*
 * Collects every spawn egg registered under the huacas namespace and uses each on one ground block
 * from a survival player's main hand. Each use must spawn exactly one non-player entity above the
 * block, whose id matches the egg, and must take one egg from the stack. The expected id is the
 * item path with its suffix removed, so an egg named apart from its entity fails here.
 */
package com.leo.huacas.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.leo.huacas.Host;

import java.util.List;

import net.minecraft.PlayerInteractions;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1826;
import net.minecraft.class_1269;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** Each of the mod's spawn eggs, used on the ground by a survival player, spawns its entity there and is used up. */
class SpawnEggTest {
    @Test
    void eachEggSpawnsItsEntity() {
        int x = 8800, z = 6000;
        Arena.floor(x, z, 4);
        class_3222 p = Arena.player("w5_egger", x + 0.5, Arena.Y, z + 3.5);
        List<class_1792> eggs = new java.util.ArrayList<>();
        for (class_1792 item : class_7923.field_41178)
            if (item instanceof class_1826 && class_7923.field_41178.method_10221(item).method_12836().equals("huacas")) eggs.add(item);
        // The count pins the set of eggs, so adding or removing an egg means changing this number.
        assertEquals(19, eggs.size());
        class_2338 ground = new class_2338(x, Arena.Y - 1, z);
        for (class_1792 egg : eggs) {
            String id = class_7923.field_41178.method_10221(egg).method_12832().replace("_spawn_egg", "");
            p.method_6122(class_1268.field_5808, new class_1799(egg, 2));
            assertEquals(class_1269.field_21466, PlayerInteractions.useItemOn(p, class_1268.field_5808, ground, class_2350.field_11036));
            assertEquals(1, p.method_6047().method_7947());
            // The search box is the single block above the ground. Each spawned entity is
            // discarded at the end of its round, so the next egg's count starts from zero.
            List<class_1297> spawned = Arena.world().method_8390(class_1297.class, new class_238(ground.method_10084()), e -> !(e instanceof class_3222));
            assertEquals(1, spawned.size(), id);
            assertEquals(id, class_1299.method_5890(spawned.get(0).method_5864()).method_12832());
            spawned.get(0).method_31472();
        }
        Host.server().disconnect(p);
    }
}
