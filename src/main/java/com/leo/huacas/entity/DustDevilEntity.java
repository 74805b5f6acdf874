/*
 * A whirlwind bound to a KonEntity. It counts up AGE, spends its first FORM ticks forming in
 * place, then drifts toward the nearest player and spins, lifts, throws and damages living
 * entities it overlaps. On the server each tick advances AGE, checks lifetime and owner, then
 * moves and applies the pull. The client reads the same AGE to draw a sand ring while forming and
 * a turning funnel afterwards. It ignores all damage and saves nothing.
 */
package com.leo.huacas.entity;

import com.leo.huacas.item.Gear;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;

/** Kon's dust tornado: invulnerable, drifts toward the nearest player and lifts what it catches. */
public class DustDevilEntity extends class_1297 {

    /**
     * Kept in STATE-like tracked data so that clientFx sees the server's count and switches from
     * ring to funnel on the same tick.
     */
    private static final class_2940<Integer> AGE =
            class_2945.method_12791(DustDevilEntity.class, class_2943.field_13327);
    /**
     * Ages below this are the forming phase, with no movement, pull or damage.
     */
    public static final int FORM = 24;

    private static final class_2390 SAND = new class_2390(0xDBB880, 1.3f);
    private static final class_2390 OCHRE = new class_2390(0xA87A4C, 1.8f);
    private static final class_2390 PALE = new class_2390(0xF2E0B2, 1.6f);

    /**
     * Maximum age before removal. Set by setup and not saved, so after a reload it falls back to
     * 180.
     */
    private int life = 180;
    private int ownerId = -1;

    public DustDevilEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
        this.field_5960 = false;
    }

    /**
     * Must be called after construction. The owner id is resolved by method_8469 every tick, and
     * the whirlwind is removed once that lookup fails or the owner is no longer method_5805.
     */
    public void setup(KonEntity owner, int life) {
        this.ownerId = owner.method_5628();
        this.life = life;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(AGE, 0);
    }

    public int age() {
        return this.field_6011.method_12789(AGE);
    }

    public boolean formed() {
        return age() >= FORM;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_73183().method_8608()) {
            clientFx();
            return;
        }
        // The age is incremented and written back before any check, so the first server tick gives
        // age 1 and the FORM sound plays on the 24th.
        int age = age() + 1;
        this.field_6011.method_12778(AGE, age);
        class_1297 owner = method_73183().method_8469(ownerId);
        if (age > life || owner == null || !owner.method_5805()) {
            method_31472();
            return;
        }
        if (age == FORM) method_5783(class_3417.field_14572, 0.8f, 1.6f);
        if (!formed()) return;

        // Drift: seek the player a little, with gentle circling wander.
        class_1657 player = method_73183().method_18460(this, 24.0);
        class_243 v;
        // Chasing a player moves 0.11 per tick straight toward them on the horizontal plane.
        // Without a valid player within 24, it traces a slow circle of speed 0.06 whose heading
        // turns 0.05 radians per tick.
        if (player != null && !player.method_7325() && !player.method_68878()) {
            v = new class_243(player.method_23317() - method_23317(), 0, player.method_23321() - method_23321())
                    .method_1029().method_1021(0.11);
        } else {
            v = new class_243(Math.sin(age * 0.05), 0, Math.cos(age * 0.05)).method_1021(0.06);
        }
        // Vertical speed is always -0.3 before method_5784, pressing it down onto the surface it
        // travels over.
        method_18800(v.field_1352, -0.3, v.field_1350);
        method_5784(class_1313.field_6308, method_18798());
        if (age % 30 == 0) method_5783(class_3417.field_15074, 1.0f, 0.6f);

        // The search box grows by 0.4 on x and z only. KonEntity instances are never caught.
        for (class_1309 entity : method_73183().method_8390(class_1309.class,
                method_5829().method_1009(0.4, 0, 0.4),
                e -> !(e instanceof KonEntity))) {
            // Creative and spectator players are left alone; everything else spins and rises.
            if (entity instanceof class_1657 p && (p.method_68878() || p.method_7325())) continue;
            class_243 d = new class_243(entity.method_23317() - method_23317(), 0, entity.method_23321() - method_23321());
            // tang is d turned a quarter circle and scaled to 0.35, and d times 0.1 pulls inward.
            // For example, an entity 1 block east gets velocity (-0.1, 0.32, 0.35).
            class_243 tang = new class_243(-d.field_1350, 0, d.field_1352).method_1029().method_1021(0.35);
            // The strong 0.32 lift applies below 3.2 above the base and drops to 0.05 above it.
            // Because the fling at 3.0 overrides this, 0.05 is only ever written in passing.
            double up = entity.method_23318() - method_23318() < 3.2 ? 0.32 : 0.05;
            entity.method_18800(tang.field_1352 - d.field_1352 * 0.1, up, tang.field_1350 - d.field_1350 * 0.1);
            if (entity.method_23318() - method_23318() > 3.0) {
                // At the top it flings outward.
                class_243 out = d.method_1027() < 0.01 ? new class_243(1, 0, 0) : d.method_1029();
                entity.method_18800(out.field_1352 * 1.2, 0.5, out.field_1350 * 1.2);
            }
            // Gear can dampen the pull.
            double w = Gear.windScale(entity);
            // Scaling happens after the fling, so a windScale of 0.5 also halves the throw, giving
            // 0.6 outward and 0.25 up.
            if (w < 1.0) entity.method_18799(entity.method_18798().method_1021(w));
            entity.field_6037 = true;
            // field_6017 is capped at 2.0 on every caught entity each tick.
            entity.field_6017 = Math.min(entity.field_6017, 2.0);
            // Deals 2.0 every 10th age, credited to the owner only when that owner is a
            // class_1309.
            if (age % 10 == 0) entity.method_64420(method_48923().method_48815(this,
                    owner instanceof class_1309 l ? l : null), 2.0f);
        }
    }

    private void clientFx() {
        int age = age();
        // Before FORM it draws six particles on a ring of radius 1.0 to 1.4 at the base, plus a
        // block particle every third age.
        if (age < FORM) {
            // Forming: a ring of sand around the base.
            for (int i = 0; i < 6; i++) {
                double ang = field_5974.method_43058() * Math.PI * 2.0;
                double r = 1.0 + field_5974.method_43058() * 0.4;
                method_73183().method_8406(SAND, method_23317() + Math.cos(ang) * r, method_23318() + 0.1,
                        method_23321() + Math.sin(ang) * r, 0, 0, 0);
            }
            if (age % 3 == 0) method_73183().method_8406(new class_2388(
                            class_2398.field_11217, class_2246.field_10102.method_9564()),
                    method_23317(), method_23318() + 0.1, method_23321(), 0, 0.1, 0);
            return;
        }
        // The body: a spiralling funnel of dust.
        for (int i = 0; i < 22; i++) {
            double h = field_5974.method_43058() * 4.4;
            // Radius widens with height, from 0.3 at the base to about 1.36 at the top of the 4.4
            // range.
            double r = 0.3 + h * 0.24;
            // The angle advances 0.55 per age and twists 2.2 per block of height. Odd i adds π,
            // giving two opposite strands.
            double ang = age * 0.55 + h * 2.2 + (i % 2) * Math.PI;
            // Colours cycle by i mod 3 through OCHRE, PALE and SAND.
            method_73183().method_8406(i % 3 == 0 ? OCHRE : i % 3 == 1 ? PALE : SAND,
                    method_23317() + Math.cos(ang) * r, method_23318() + h, method_23321() + Math.sin(ang) * r,
                    0, 0, 0);
        }
        if (age % 2 == 0) method_73183().method_8406(class_2398.field_23956,
                method_23317(), method_23318() + field_5974.method_43058() * 4.0, method_23321(), 0, 0, 0);
        if (age % 2 == 0) method_73183().method_8406(new class_2388(
                        class_2398.field_11217, class_2246.field_10102.method_9564()),
                method_23322(1.2), method_23318() + 0.1, method_23325(1.2), 0, 0.2, 0);
    }

    @Override
    public boolean method_5863() {
        return false;
    }

    @Override
    public boolean method_31746() {
        return false;
    }

    /**
     * Neither load nor save touches any field, so AGE, life and ownerId are not carried across a
     * reload.
     */
    @Override
    protected void method_5749(class_11368 tag) { }

    @Override
    protected void method_5652(class_11372 tag) { }

    /**
     * Every damage source is refused.
     */
    @Override
    public boolean method_64397(class_3218 level, class_1282 source, float amount) {
        return false; // the storm simply is
    }
}
