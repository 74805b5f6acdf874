/*
 * Game tests that each build a small scene in an empty structure, act on the mod's relics, blocks,
 * items, particle packets, recipes and entities, then check the result and either report a failure
 * message or pass. Many tests schedule a second check on the helper after a short delay, so the
 * world can finish spawning, removing blocks or ending a tick before the assertions run. Two
 * shared helpers drop a relic as a plain item entity and then find the relic entity that took its
 * place by its relic index. Each test returns at its first failure, so later checks run only when
 * the earlier ones held.
 */
package com.leo.huacas.test;

import com.leo.huacas.Fx;
import com.leo.huacas.HuacasMod;
import com.leo.huacas.Journey;
import com.leo.huacas.Net;
import com.leo.huacas.Progression;
import com.leo.huacas.block.IntihuatanaBlock;
import com.leo.huacas.block.ModBlocks;
import com.leo.huacas.entity.HuacaWarriorEntity;
import com.leo.huacas.entity.ModEntities;
import com.leo.huacas.entity.RelicItemEntity;
import com.leo.huacas.fabric.neoforge.neoforge.common.damagesource.DamageContainer;
import com.leo.huacas.fabric.neoforge.neoforge.event.entity.living.LivingIncomingDamageEvent;
import com.leo.huacas.item.Gear;
import com.leo.huacas.item.ModItems;
import com.leo.huacas.item.QuipuGuideItem;
import com.leo.huacas.item.RelicItem;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.gametest.v1.GameTest;
import net.minecraft.class_10363;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_2509;
import net.minecraft.class_4516;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9129;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Game tests for the relics, the Intihuatana, the quipu guide, the miniboss gear, the particle
 * batching, the kitchen recipes, the onion crop and the huaca warriors.
 */
public class HuacasGameTests {

    /**
     * Spawns a plain item entity holding the relic at the given index, centred in its block by
     * adding 0.5 on each axis, with the position turned from structure-relative to absolute first.
     * Callers then look up the RelicItemEntity with findRelic rather than keeping this returned
     * entity.
     */
    private static class_1542 dropRelic(class_4516 h, int index, class_2338 rel) {
        var pos = h.method_36052(rel);
        var entity = new class_1542(h.method_35943(),
                pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                new class_1799(ModItems.RELICS.get(index).get()));
        h.method_35943().method_8649(entity);
        return entity;
    }

    /**
     * Searches a box around the structure origin, grown by 64 horizontally and 400 vertically. The
     * tall box lets a relic sent far below the level floor, or brought back from there, still be
     * found.
     */
    private static RelicItemEntity findRelic(class_4516 h, int index) {
        var l = h.method_35943().method_8390(RelicItemEntity.class,
                new class_238(h.method_36052(class_2338.field_10980)).method_1009(64, 400, 64),
                e -> e.method_6983().method_7909() instanceof RelicItem r && r.index() == index);
        // Returns null when nothing matches, and the first hit when several relics share the
        // index.
        return l.isEmpty() ? null : l.get(0);
    }

    /** Relics are not for breaking: neither damage nor fire removes a relic entity or empties it. */
    @GameTest(structure = "huacas:empty", maxTicks = 100)
    public void relicSurvivesDamage(class_4516 h) {
        // The lookup is deferred by 2 so the plain item entity has had time to be replaced by a
        // relic entity.
        dropRelic(h, 0, new class_2338(2, 1, 2));
        h.method_36003(2L, () -> {
            RelicItemEntity relic = findRelic(h, 0);
            if (relic == null) { h.method_73071("dropped relic was not swapped to RelicItemEntity"); return; }
            var sources = h.method_35943().method_48963();
            // Four damage sources each deal 1000, far above any item entity's health, and the
            // value set on the next block of code supplies the fire part of the check.
            relic.method_64420(sources.method_48794(), 1000);
            relic.method_64420(sources.method_48817(), 1000);
            relic.method_64420(sources.method_48819(null, null), 1000);
            relic.method_64420(sources.method_48813(), 1000);
            relic.method_20803(200);
            // Waits 20 more before checking, so any removal or emptying caused by the hits would
            // already have happened.
            h.method_36003(20L, () -> {
                if (!relic.method_5805()) { h.method_73071("relic destroyed by damage"); return; }
                if (relic.method_6983().method_7960()) { h.method_73071("relic stack emptied"); return; }
                h.method_36036();
            });
        });
    }

    /** A relic falling into the dimension's void comes back out instead of being removed. */
    @GameTest(structure = "huacas:empty", maxTicks = 200)
    public void relicReturnsFromVoid(class_4516 h) {
        dropRelic(h, 1, new class_2338(2, 1, 2));
        h.method_36003(2L, () -> {
            RelicItemEntity relic = findRelic(h, 1);
            if (relic == null) { h.method_73071("no relic entity"); return; }
            // Throw it into the void.
            relic.method_5859(relic.method_23317(), h.method_35943().method_31607() - 70, relic.method_23321());
            // After 5, the relic must still exist and be back at or above the minimum height;
            // staying alive but still below it also fails.
            h.method_36003(5L, () -> {
                if (!relic.method_5805()) { h.method_73071("relic removed by the void"); return; }
                if (relic.method_23318() < h.method_35943().method_31607()) {
                    h.method_73071("relic still in the void at y=" + relic.method_23318());
                    return;
                }
                h.method_36036();
            });
        });
    }

    /** The Intihuatana is terrain: it cannot be broken and it gives its stored relics back. */
    @GameTest(structure = "huacas:empty", maxTicks = 100)
    public void intihuatanaKeepsRelics(class_4516 h) {
        var rel = new class_2338(2, 1, 2);
        var abs = h.method_36052(rel);
        // The block state is built with the RELICS property set to 5 before placing, so the later
        // count has stored contents to give back.
        var state = ModBlocks.INTIHUATANA_STONE.get().method_9564()
                .method_11657(IntihuatanaBlock.RELICS, 5);
        h.method_35986(rel, state);
        // Unbreakable: negative hardness, blast resistance beyond anything.
        var placed = h.method_35980(rel);
        if (placed.method_26214(h.method_35943(), abs) >= 0.0f) {
            h.method_73071("Intihuatana is breakable");
            return;
        }
        // The blast resistance must be at least 3,000,000.
        if (placed.method_26204().method_9520() < 3_000_000f) {
            h.method_73071("Intihuatana is not blast-proof");
            return;
        }
        // Replacing the block directly is what should release the stored relics as item entities
        // near the block.
        h.method_35984(rel, class_2246.field_10124);
        h.method_36003(2L, () -> {
            // Counts item entities within 4 of the block whose item is a RelicItem; the count must
            // be exactly 2, neither more nor fewer.
            var items = h.method_35943().method_18467(class_1542.class,
                    new class_238(abs).method_1014(4));
            long n = items.stream().filter(e -> e.method_6983().method_7909() instanceof RelicItem).count();
            if (n != 2) {
                h.method_73071("expected the 2 stored relics back, got " + n);
                return;
            }
            h.method_36036();
        });
    }

    /** The guide sends players to the first stage they have not completed, in tier order. */
    @GameTest(structure = "huacas:empty", maxTicks = 100)
    public void guideSkipsDoneStages(class_4516 h) {
        var player = h.method_36021(class_1934.field_9215);
        // Every candidate offered to a fresh player must be tier 1; a single higher-tier stage
        // fails the test.
        var first = Journey.candidates(player);
        if (first.stream().anyMatch(s -> s.tier() != 1)) {
            h.method_73071("fresh player not sent to tier I: " + first);
            return;
        }
        // Carrying the first relic and placing the second finishes tier I.
        player.method_31548().method_7394(new class_1799(ModItems.RELICS.get(0).get()));
        Journey.markPlaced(player, 1);
        var next = Journey.candidates(player);
        // After carrying relic 0 and placing relic 1, no tier 1 stage may remain and at least one
        // tier 2 stage must be offered.
        if (next.stream().anyMatch(s -> s.tier() == 1)) {
            h.method_73071("guide still points at tier I after both relics: " + next);
            return;
        }
        if (next.stream().noneMatch(s -> s.tier() == 2)) {
            h.method_73071("tier II not next: " + next);
            return;
        }
        // Placing the first relic instead of carrying it keeps tier I done.
        player.method_31548().method_5448();
        Journey.markPlaced(player, 0);
        if (Journey.candidates(player).stream().anyMatch(s -> s.tier() == 1)) {
            h.method_73071("placing a relic sent the guide backwards");
            return;
        }
        // All relics in: the finale.
        for (int i = 2; i < Progression.MAIN.size(); i++) Journey.markPlaced(player, i);
        if (Journey.candidates(player).get(0) != Progression.FINALE) {
            h.method_73071("all relics placed but finale not next");
            return;
        }
        h.method_36036();
    }

    /** The quipu guide needle turns toward the stage. */
    @GameTest(structure = "huacas:empty", maxTicks = 100)
    public void quipuNeedle(class_4516 h) {
        var player = h.method_36021(class_1934.field_9215);
        player.method_5808(0.5, 64, 0.5, 180f, 0f); // facing north (-z)
        var guide = new class_1799(ModItems.QUIPU_GUIDE.get());
        // The target is stored in the stack's custom data as TargetX and TargetZ, 500 blocks due
        // north of the player.
        class_9279.method_57452(class_9334.field_49628, guide,
                c -> { c.method_10569("TargetX", 0); c.method_10569("TargetZ", -500); }); // due north
        // TargetDim is set to the player's current dimension id so the needle is computed for a
        // target in the same dimension.
        class_9279.method_57452(class_9334.field_49628, guide,
                c -> c.method_10582("TargetDim",
                        player.method_73183().method_27983().method_29177().toString()));
        // The needle value is a fraction of a full turn. Straight ahead may come out near 0 or
        // near 1, so the check takes min(ahead, 1 - ahead): 0.995 gives 0.005 and passes.
        float ahead = QuipuGuideItem.needle(guide, player, 0L);
        // Now the stage is due east: a quarter turn to the right of north.
        class_9279.method_57452(class_9334.field_49628, guide,
                c -> { c.method_10569("TargetX", 500); c.method_10569("TargetZ", 0); });
        // With east a quarter turn clockwise from north, the needle must read 0.25 within 0.01,
        // which fixes the direction in which the value grows.
        float right = QuipuGuideItem.needle(guide, player, 0L);
        if (Math.min(ahead, 1 - ahead) > 0.01f) { h.method_73071("ahead needle " + ahead); return; }
        if (Math.abs(right - 0.25f) > 0.01f) { h.method_73071("right needle " + right); return; }
        h.method_36036();
    }

    /**
     * Mini-boss gear: the chakana cuts the wind, the helm the sea-push, the mask the dark, the
     * cord-cutter hits the Amaru harder and the plume cuts Inti's damage.
     */
    @GameTest(structure = "huacas:empty", maxTicks = 100)
    public void minibossGear(class_4516 h) {
        var p = h.method_36021(class_1934.field_9215);
        // Without the amulet the wind scale must be exactly 1.0; carrying it anywhere in the
        // inventory must bring it below 0.5.
        if (Gear.windScale(p) != 1.0) { h.method_73071("wind scale without chakana"); return; }
        p.method_31548().method_7394(new class_1799(ModItems.CHAKANA_AMULET.get()));
        if (Gear.windScale(p) >= 0.5) { h.method_73071("chakana does not cut wind"); return; }

        // The helm is equipped in the slot that is also passed to the per-slot update call below.
        p.method_5673(class_1304.field_6169, new class_1799(ModItems.SPONDYLUS_HELM.get()));
        if (Gear.seaScale(p) >= 0.5) { h.method_73071("helm does not cut sea push"); return; }
        // The worn helm gives water breathing.
        p.field_6012 = 20;
        ModItems.SPONDYLUS_HELM.get().method_7888(
                p.method_6118(class_1304.field_6169),
                h.method_35943(), p, class_1304.field_6169);
        if (!p.method_6059(class_1294.field_5923)) {
            h.method_73071("helm gives no water breathing");
            return;
        }

        // The Owl Mask cuts the darkness: it gives night vision and darkness washes off.
        p.method_5673(class_1304.field_6169, new class_1799(ModItems.OWL_MASK.get()));
        // The darkness effect lasts 200, long enough that it would still be active if the mask
        // failed to remove it.
        p.method_6092(new class_1293(class_1294.field_38092, 200));
        ModItems.OWL_MASK.get().method_7888(
                p.method_6118(class_1304.field_6169),
                h.method_35943(), p, class_1304.field_6169);
        if (p.method_6059(class_1294.field_38092)
                || !p.method_6059(class_1294.field_5925)) {
            h.method_73071("owl mask did not clear darkness / give night vision");
            return;
        }

        // The cord-cutter hits the Amaru harder; a bare hand does not.
        var serpent1 = h.method_35964(ModEntities.AMARU.get(), new class_2338(2, 2, 2));
        var serpent2 = h.method_35964(ModEntities.AMARU.get(), new class_2338(6, 2, 6));
        var src = h.method_35943().method_48963().method_48802(p);
        // The main hand is emptied first, so the first event measures a bare-hand hit from the
        // same player source.
        p.method_6122(class_1268.field_5808, class_1799.field_8037);
        var bare = new LivingIncomingDamageEvent(serpent1, new DamageContainer(src, 10f));
        Gear.onHurt(bare);
        p.method_6122(class_1268.field_5808, new class_1799(ModItems.CORD_CUTTER.get()));
        var strike = new LivingIncomingDamageEvent(serpent2, new DamageContainer(src, 10f));
        Gear.onHurt(strike);
        // A bare hit must stay exactly 10, while the cord-cutter must turn 10 into 16 (a 60
        // percent bonus) within 0.01.
        if (bare.getAmount() != 10f || Math.abs(strike.getAmount() - 16f) > 0.01f) {
            h.method_73071("cord-cutter bonus wrong: " + bare.getAmount() + " / " + strike.getAmount());
            return;
        }

        // Against Inti, the Condor Plume cuts a quarter of the damage.
        p.method_31548().method_7394(new class_1799(ModItems.CONDOR_PLUME.get()));
        var inti = h.method_35964(ModEntities.INTI.get(), new class_2338(10, 2, 2));
        // Inti is spawned and flagged before it is used only as the source of the damage event
        // built below.
        inti.method_5977(true);
        // A hit of 20 from Inti to the player, with the plume carried, must come out as 15: a
        // quarter, 5, is removed.
        var intiHit = new LivingIncomingDamageEvent(
                p, new DamageContainer(h.method_35943().method_48963().method_48812(inti), 20f));
        Gear.onHurt(intiHit);
        if (Math.abs(intiHit.getAmount() - 15f) > 0.01f) {
            h.method_73071("condor plume did not cut Inti damage: " + intiHit.getAmount());
            return;
        }
        // The spawned mobs are removed before passing so they do not linger in the test world.
        serpent1.method_31472();
        serpent2.method_31472();
        inti.method_31472();
        h.method_36036();
    }

    /** The particle packet round-trips: every option and number survives the wire. */
    @GameTest(structure = "huacas:empty", maxTicks = 100)
    public void fxBatchRoundTrip(class_4516 h) {
        // Particle options built from a packed colour and a size of 1.2; entries 1 and 3 share
        // this one instance, and entries 0 and 2 share the flame.
        var gold = new class_2390(0xFFCC4C, 1.2f);
        var flame = class_2398.field_11240;
        // The positions use fractions such as .25 and .125, and the counts include 0, to test that
        // values survive encoding.
        var entries = List.of(
                new Fx.Entry(flame, 4010.25, 64.5, -3.75, 1, 0f, 0f, 0f, 0f),
                new Fx.Entry(gold, 4012.0, 65.0, -4.0, 0, 0.1f, 0.2f, 0.3f, 0.5f),
                new Fx.Entry(flame, 4040.5, 70.0, 20.125, 6, 1.2f, 1.5f, 1.2f, 0.08f),
                new Fx.Entry(gold, 3990.75, 60.25, -30.5, 3, 0.35f, 0.2f, 0.35f, 0f)
        );
        // Encode straight onto a buffer (the wire path minus the socket).
        var buf = new class_9129(Unpooled.buffer(), h.method_35943().method_30349());
        // Registry-aware NBT ops are used to compare particle options by their encoded form rather
        // than by object equality.
        var ops = h.method_35943().method_30349().method_57093(class_2509.field_11560);
        new Net.Particles(entries).write(buf);
        // The byte count is recorded only for the failure message, if the decoder leaves bytes
        // unread.
        int bytes = buf.readableBytes();
        var decoded = Net.Particles.read(buf).list();
        // The decoder must consume exactly what the encoder wrote; any leftover byte fails the
        // test.
        if (buf.readableBytes() != 0) {
            h.method_73071("decoder left " + buf.readableBytes() + " of " + bytes + " bytes");
            return;
        }
        if (decoded.size() != entries.size()) {
            h.method_73071("decoded " + decoded.size() + " entries, sent " + entries.size());
            return;
        }
        for (int i = 0; i < entries.size(); i++) {
            var a = entries.get(i);
            var b = decoded.get(i);
            // Count, deltas and speed must match exactly, while x, y and z may differ by less than
            // 1e-4, so the encoding may round positions slightly.
            boolean same = class_2398.field_25125.encodeStart(ops, a.particle()).result()
                    .equals(class_2398.field_25125.encodeStart(ops, b.particle()).result())
                    && a.count() == b.count()
                    && a.dx() == b.dx() && a.dy() == b.dy() && a.dz() == b.dz()
                    && a.speed() == b.speed()
                    && Math.abs(a.x() - b.x()) < 1e-4
                    && Math.abs(a.y() - b.y()) < 1e-4
                    && Math.abs(a.z() - b.z()) < 1e-4;
            if (!same) {
                h.method_73071("entry " + i + " changed: " + a + " -> " + b);
                return;
            }
        }
        // Identity checks: decoded entry 0 must be the very flame instance, and entries 1 and 3
        // must share one decoded object, so shared options come back as one instance.
        if (decoded.get(0).particle() != flame || decoded.get(1).particle() != decoded.get(3).particle()) {
            h.method_73071("shared particle options were not shared");
            return;
        }
        h.method_36036();
    }

    /** The batcher accumulates particles and flushes them by the end of the tick. */
    @GameTest(structure = "huacas:empty", maxTicks = 100)
    public void fxQueueFlushes(class_4516 h) {
        var level = h.method_35943();
        var base = h.method_36052(new class_2338(1, 2, 1));
        // Queues 50 flame particles spaced 0.1 apart along x; right after, at least 50 must be
        // pending, which shows they were queued and not sent at once.
        for (int i = 0; i < 50; i++) {
            Fx.send(level, class_2398.field_11240,
                    base.method_10263() + i * 0.1, base.method_10264(), base.method_10260(), 1, 0, 0, 0, 0);
        }
        if (Fx.pending(level) < 50) {
            h.method_73071("particles were not queued");
            return;
        }
        // Two ticks later the queue for this level must be completely empty.
        h.method_36003(2L, () -> {
            if (Fx.pending(level) != 0) {
                h.method_73071("queue not flushed at the end of the tick");
                return;
            }
            h.method_36036();
        });
    }

    /** The kitchen recipes exist and show the expected results. */
    @GameTest(structure = "huacas:empty", maxTicks = 100)
    public void kitchenRecipes(class_4516 h) {
        var level = h.method_35943();
        var recipes = level.method_64577();
        // Each pair is a recipe id and its expected result item id; two different recipes must
        // both give cebiche.
        for (String[] want : new String[][] {{"cebiche", "cebiche"},
                {"cebiche_from_salmon", "cebiche"}, {"chicha_de_jora", "chicha_de_jora"}}) {
            var recipe = recipes.method_8130(class_5321.method_29179(
                    class_7924.field_52178,
                    HuacasMod.id(want[0])));
            // The lookup returns an Optional; an absent recipe fails the test with its id.
            if (recipe.isEmpty()) {
                h.method_73071("missing recipe " + want[0]);
                return;
            }
            // Takes the first display of the recipe and resolves its result in this level's
            // context.
            var result = recipe.get().comp_1933().method_64664().get(0).comp_3258()
                    .method_64742(class_10363.method_65008(level));
            // The result is checked by comparing the registry id of its item with the expected id,
            // not by comparing stacks.
            if (!class_7923.field_41178.method_10221(result.method_7909())
                    .equals(HuacasMod.id(want[1]))) {
                h.method_73071(want[0] + " gives " + result);
                return;
            }
        }
        h.method_36036();
    }

    /** The onion crop sits on farmland, drops onions and is planted by the onion. */
    @GameTest(structure = "huacas:empty", maxTicks = 100)
    public void onionCrop(class_4516 h) {
        var level = h.method_35943();
        var soil = new class_2338(2, 1, 2);
        // The soil block is placed first and the onion crop, at age 7, directly above it.
        h.method_35984(soil, class_2246.field_10362);
        h.method_35986(soil.method_10084(), ModBlocks.ONIONS.get().method_9564()
                .method_11657(class_2302.field_10835, 7));
        var plantPos = h.method_36052(soil.method_10084());
        var ripe = ModBlocks.ONIONS.get().method_9564()
                .method_11657(class_2302.field_10835, 7);
        // After 20, the crop block itself is asked whether it accepts the block now below the
        // plant; the failure message prints that block.
        h.method_36003(20L, () -> {
            var soilState = level.method_8320(plantPos.method_10074());
            if (!((class_2302) ModBlocks.ONIONS.get())
                    .method_9695(soilState, level, plantPos.method_10074())) {
                h.method_73071("farmland does not take onions (below: "
                        + level.method_8320(plantPos.method_10074()) + ")");
                return;
            }
            // A ripe plant drops onions.
            var drops = class_2248.method_9562(ripe, level, plantPos, null);
            int n = drops.stream().filter(st -> st.method_31574(ModItems.ONION.get()))
                    .mapToInt(class_1799::method_7947).sum();
            if (n < 1) {
                h.method_73071("a ripe onion plant dropped " + n + " onions");
                return;
            }
            // And the onion itself plants the crop.
            var item = ModItems.ONION.get();
            // The onion item must be a block item whose block is the onion crop itself, compared
            // by identity.
            if (!(item instanceof class_1747 bi
                    && bi.method_7711() == ModBlocks.ONIONS.get())) {
                h.method_73071("the onion does not plant the onion crop");
                return;
            }
            h.method_36036();
        });
    }

    /** Each warrior spawns as its kind with a loot table, and the Sun Guard's mace burns. */
    @GameTest(structure = "huacas:empty", maxTicks = 100)
    public void huacaWarriors(class_4516 h) {
        var level = h.method_35943();
        // Map.of does not fix its iteration order, so the kinds are spawned in no set order; each
        // spawns at the same spot and is removed before the next.
        for (var type : Map.of(
                ModEntities.MOCHE_WARRIOR.get(), HuacaWarriorEntity.Kind.MOCHE,
                ModEntities.CHIMU_WARRIOR.get(), HuacaWarriorEntity.Kind.CHIMU,
                ModEntities.INCA_WARRIOR.get(), HuacaWarriorEntity.Kind.INCA,
                ModEntities.SUN_GUARD.get(), HuacaWarriorEntity.Kind.SUN_GUARD).entrySet()) {
            var warrior = h.method_35964(type.getKey(), new class_2338(2, 2, 2));
            if (warrior.kind() != type.getValue()) {
                // The failure message uses the entity type's id so the faulty kind is named.
                h.method_73071(class_1299.method_5890(type.getKey()) + " came out as " + warrior.kind());
                return;
            }
            // Each warrior spawns at full health, and that health is at least 20.
            if (warrior.method_6032() != warrior.method_6063() || warrior.method_6063() < 20) {
                h.method_73071(class_1299.method_5890(type.getKey()) + " health " + warrior.method_6032() + "/"
                        + warrior.method_6063());
                return;
            }
            // Every warrior has a loot table that resolves.
            var table = level.method_8503().method_58576()
                    .method_58295(warrior.method_5991().orElseThrow());
            // The resolved table is compared by identity with class_52.field_948.
            if (table == class_52.field_948) {
                h.method_73071("no loot table " + warrior.method_5991());
                return;
            }
            warrior.method_31472();
        }
        // The Sun Guard's mace burns who it strikes.
        var guard = h.method_35964(
                ModEntities.SUN_GUARD.get(), new class_2338(2, 2, 2));
        // The victim is spawned one block away in z and the guard's attack method is called on it
        // directly.
        var victim = h.method_35964(class_1299.field_6093, new class_2338(2, 2, 3));
        guard.method_6121(level, victim);
        // Both must hold: the victim is on fire and its remaining fire time is above zero.
        if (!(victim.method_5809() && victim.method_20802() > 0)) {
            h.method_73071("the Sun Guard's mace did not burn (fire ticks "
                    + victim.method_20802() + ")");
            return;
        }
        guard.method_31472();
        victim.method_31472();
        h.method_36036();
    }
}
