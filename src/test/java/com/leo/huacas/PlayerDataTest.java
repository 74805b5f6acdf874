/*
 * Exercises the first-login gift and the extra persistent data on entities. One test joins the
 * same name twice and expects the guide and its welcome message only the first time. The other
 * round-trips an item entity's data through save and load under NeoForgeData, then respawns a
 * player and checks that only the compound under PERSISTED_NBT_TAG survives.
 */
package com.leo.huacas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.leo.huacas.fabric.HuacasEntityExtensions;
import com.leo.huacas.item.ModItems;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** First login's gift and the persistent data EntityMixin adds, through saves and respawns. */
class PlayerDataTest {
    /**
     * Counts inventory stacks holding the guide, not items, so a stack of any size counts once.
     */
    private static int guides(class_3222 p) {
        return (int) p.method_31548().method_67533().stream()
                .filter(s -> s.method_7909() == ModItems.QUIPU_GUIDE.get()).count();
    }

    @Test
    void firstLoginGivesTheGuideOnce() {
        MinecraftServer server = Host.server();
        class_3222 first = Host.join("Newcomer");
        assertEquals(1, guides(first));
        assertTrue(first.messages().stream().anyMatch(m -> m.getString()
                .equals(net.minecraft.class_2561.method_43471("item.huacas.quipu_guide.welcome").getString())));
        server.disconnect(first);
        // A rejoin under the same name must bring neither a second guide nor any message.
        class_3222 second = Host.join("Newcomer");
        assertEquals(0, guides(second));
        assertTrue(second.messages().isEmpty());
        server.disconnect(second);
    }

    @Test
    void persistentDataIsSavedLoadedAndCarriedOnRespawn() {
        MinecraftServer server = Host.server();
        class_1542 item = new class_1542(server.method_30002(), 7400, 70, -7400, new class_1799(class_1802.field_8107));
        item.getPersistentData().method_10582("mark", "kept");
        class_2487 saved = new class_2487();
        item.method_5647(new class_11372(saved));
        // The data is written under the NeoForgeData key of the saved compound.
        assertEquals("kept", saved.method_68568("NeoForgeData").method_68564("mark", ""));
        // The loaded copy starts empty elsewhere, so only the load can supply the mark.
        class_1542 loaded = new class_1542(server.method_30002(), 0, 0, 0, new class_1799(class_1802.field_8107));
        loaded.method_5651(new class_11368(saved));
        assertEquals("kept", loaded.getPersistentData().method_68564("mark", ""));

        class_3222 p = Host.join("Respawner");
        p.getPersistentData().method_10566(HuacasEntityExtensions.PERSISTED_NBT_TAG, new class_2487());
        p.getPersistentData().method_68568(HuacasEntityExtensions.PERSISTED_NBT_TAG).method_10556("flag", true);
        // A top-level key set beside the persisted compound.
        p.getPersistentData().method_10556("dropped", true);
        class_3222 next = server.respawn(p, false);
        assertTrue(next.getPersistentData().method_68568(HuacasEntityExtensions.PERSISTED_NBT_TAG).method_68566("flag", false));
        // Only the persisted compound crosses the respawn; the top-level key is gone.
        assertFalse(next.getPersistentData().method_10545("dropped"));
        server.disconnect(next);
    }
}
