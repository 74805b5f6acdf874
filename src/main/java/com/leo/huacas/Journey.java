package com.leo.huacas;

import com.leo.huacas.item.ModItems;
import com.leo.huacas.item.RelicItem;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10741;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/** The journey record: relics carried or placed, kept in the player's persisted data and the world's. */
public final class Journey {
    private Journey() {}

    /**
     * Creates the sub-tag on first use, so callers always get a tag to read and write.
     */
    public static class_2487 data(class_1657 p) {
        class_2487 root = p.getPersistentData();
        if (!root.method_10545("PlayerPersisted")) root.method_10566("PlayerPersisted", new class_2487());
        return root.method_68568("PlayerPersisted");
    }

    /** Bitmask of relic INDICES placed by the player or by anyone on the server. */
    public static int placedMask(class_1657 p) {
        int m = data(p).method_68083("huacas_placed", 0);
        // Without a server only the player's own placements count.
        if (p.method_73183().method_8503() != null) {
            // Placements by anyone on the server count too.
            m |= World.get(p.method_73183().method_8503()).placed;
        }
        return m;
    }

    /** Relic bits in the main inventory, offhand and ender chest, including inside containers and bundles. */
    public static int carriedMask(class_1657 p) {
        int m = 0;
        // Each relic sets bit 1 << index; a relic of index 3 sets 8.
        for (class_1799 s : p.method_31548().method_67533()) m |= relicBits(s);
        m |= relicBits(p.method_6079());
        var container = p.method_7274();
        for (int i = 0; i < container.method_5439(); i++) m |= relicBits(container.method_5438(i));
        return m;
    }

    private static int relicBits(class_1799 s) {
        if (s.method_7960()) return 0;
        // A relic stack counts as itself; its own contents are not looked into.
        if (s.method_7909() instanceof RelicItem r) return 1 << r.index();
        int m = 0;
        // Relics inside container items and bundles count too.
        var box = s.method_58694(class_9334.field_49622);
        // Only one level of nesting is checked: a relic inside a bundle inside a box is not
        // counted.
        if (box != null) for (class_1799 stack : box.method_59714()) if (stack.method_7909() instanceof RelicItem r) m |= 1 << r.index();
        var bundle = s.method_58694(class_9334.field_49650);
        if (bundle != null) for (class_1799 stack : bundle.method_57421()) if (stack.method_7909() instanceof RelicItem r) m |= 1 << r.index();
        return m;
    }

    /** Relics carried OR already placed. */
    public static int doneMask(class_1657 p) {
        return carriedMask(p) | placedMask(p);
    }

    public static boolean done(class_1657 p, int index) {
        return (doneMask(p) & (1 << index)) != 0;
    }

    public static int relicCount(class_1657 p) {
        // Masked with ALL_RELICS, so bits outside that set never add to the count.
        return Integer.bitCount(doneMask(p) & ModItems.ALL_RELICS);
    }

    /** The missing tier: every stage not yet done at the lowest such tier. */
    public static List<Progression.Stage> candidates(class_1657 p) {
        int mask = doneMask(p);
        List<Progression.Stage> out = new ArrayList<>();
        int tier = Integer.MAX_VALUE;
        for (int i = 0; i < Progression.MAIN.size(); i++) {
            var s = Progression.MAIN.get(i);
            // Example: ai_apaec done, naylamp not: tier drops to 1 and only naylamp is returned.
            // With both done, the two tier-2 stages are returned.
            if ((mask & (1 << i)) != 0) continue;
            // A lower tier discards whatever was gathered at a higher one.
            if (s.tier() < tier) {
                tier = s.tier();
                out.clear();
            }
            if (s.tier() == tier) out.add(s);
        }
        if (out.isEmpty()) out.add(Progression.FINALE); // every main relic done: the finale
        return out;
    }

    /** Records on the player that Inti was beaten. */
    public static void markIntiBeaten(class_1657 p) {
        data(p).method_10556("huacas_inti_beaten", true);
    }

    public static boolean intiBeaten(class_1657 p) {
        return data(p).method_68566("huacas_inti_beaten", false);
    }

    /**
     * Sets the bit both on the player and in the server-wide record.
     */
    public static void markPlaced(class_1657 p, int index) {
        class_2487 d = data(p);
        d.method_10569("huacas_placed", d.method_68083("huacas_placed", 0) | (1 << index));
        if (p.method_73183().method_8503() != null) {
            World w = World.get(p.method_73183().method_8503());
            // index must be 0 to 31 to fit the int mask.
            w.placed |= 1 << index;
            w.method_80();
        }
    }

    /** Server-wide journey state, saved with the overworld. */
    public static final class World extends class_18 {
        /**
         * Holds the same bit layout as the player's huacas_placed value.
         */
        public int placed;                 // relics placed, anyone's
        public class_2487 inti = new class_2487(); // Inti fight state

        static World load(class_2487 t) {
            World w = new World();
            w.placed = t.method_68083("placed", 0);
            // A missing inti tag reads as the method_68568 default.
            w.inti = t.method_68568("inti").method_10553();
            return w;
        }

        class_2487 save() {
            class_2487 t = new class_2487();
            t.method_10569("placed", placed);
            t.method_10566("inti", inti);
            return t;
        }

        /**
         * Saves and loads through load and save.
         */
        static final Codec<World> CODEC =
                class_2487.field_25128.xmap(World::load, World::save);
        public static final class_10741<World> TYPE =
                new class_10741<>("huacas_journey", World::new,
                        CODEC, class_4284.field_45082);

        /**
         * Always read from the overworld, so every dimension sees the same record.
         */
        public static World get(MinecraftServer server) {
            class_3218 overworld = server.method_30002();
            return overworld.method_17983().method_17924(TYPE);
        }
    }

}
