/*
 * Starts the mods once for the class, then counts the huacas-namespace keys in each registry the
 * mod fills and looks up two entries by id. Every number must match exactly, so adding or removing
 * a registration means updating it here.
 */
package com.leo.huacas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import net.minecraft.class_1747;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RegistriesTest {
    @BeforeAll
    static void start() {
        Host.mods();
    }

    /**
     * Only keys whose namespace is huacas count; vanilla entries are ignored.
     */
    private static long ours(class_2378<?> registry) {
        return registry.method_42021().stream().filter(k -> k.method_29177().method_12836().equals("huacas")).count();
    }

    @Test
    @SuppressWarnings("unchecked")
    void onInitializeFillsEveryRegister() {
        // The block registry is fetched by its key from the registry of registries and cast, hence
        // the unchecked warning.
        class_2378<class_2248> blocks =
                (class_2378<class_2248>) class_7923.field_41167.method_63535(class_7924.field_41254.method_29177());
        assertEquals(35, ours(blocks));
        // Of these 79 items, the next check counts those that are class_1747 and whose block's id
        // equals the item's own id.
        assertEquals(79, ours(class_7923.field_41178));
        // Every block but the onion crop has a block item of its own id.
        assertEquals(34, class_7923.field_41178.method_42021().stream()
                .filter(k -> k.method_29177().method_12836().equals("huacas"))
                .filter(k -> class_7923.field_41178.method_63535(k.method_29177()) instanceof class_1747 b
                        && k.method_29177().equals(blocks.method_10221(b.method_7711())))
                .count());
        assertEquals(25, ours(class_7923.field_41177));
        // These look up single entries by id and require only that they exist.
        assertNotNull(class_7923.field_41167.method_63535(class_7924.field_41225.method_29177())
                .method_63535(class_2960.method_60655("huacas", "music.boss_theme")));
        assertNotNull(class_7923.field_41167.method_63535(class_7924.field_44688.method_29177())
                .method_63535(class_2960.method_60655("huacas", "huacas")));
        // Three more registries hold exactly two huacas entries each.
        assertEquals(2, ours(class_7923.field_41167.method_63535(class_7924.field_41231.method_29177())));
        assertEquals(2, ours(class_7923.field_41167.method_63535(class_7924.field_41227.method_29177())));
        assertEquals(2, ours(class_7923.field_41167.method_63535(class_7924.field_41228.method_29177())));
    }
}
