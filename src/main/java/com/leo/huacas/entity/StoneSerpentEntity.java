/*
 * A stationary ground attack whose whole behaviour is timed by its age against three thresholds.
 * Before WARN it draws a shrinking particle ring with periodic dust and sounds. At WARN it plays
 * the eruption burst, at STRIKE it damages and launches nearby class_1309 targets, and at STRIKE +
 * 32 it plays a closing effect. Once age reaches LIFE it removes itself. All of this runs only
 * when the level is a class_3218, while the Geo controller plays the erupt clip on its own.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;
import com.leo.huacas.block.ModBlocks;

import javax.annotation.Nullable;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.manager.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class StoneSerpentEntity extends class_1297 implements GeoEntity {

    public static final int WARN = 25;      // eruption
    public static final int STRIKE = 28;    // damage burst
    public static final int LIFE = 75;      // despawn

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Set only by the five-argument constructor, which also replaces the 7.0 default damage;
     * otherwise it stays null.
     */
    @Nullable private class_1309 owner;
    private float damage = 7.0F;

    public StoneSerpentEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
        this.field_5960 = true; // passes through blocks
    }

    public StoneSerpentEntity(class_1937 level, class_1309 owner, class_243 at, float yaw, float damage) {
        this(ModEntities.STONE_SERPENT.get(), level);
        this.owner = owner;
        this.damage = damage;
        this.method_5808(at.field_1352, at.field_1351, at.field_1350, yaw, 0.0F);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        int age = field_6012;
        // Sits after super.method_5773() and before every effect, so on any other level type
        // nothing here runs, including the LIFE removal.
        if (!(method_73183() instanceof class_3218 level)) return;

        var chavinStone = new class_2388(class_2398.field_11217, ModBlocks.CHAVIN_STONE.get().method_9564());

        if (age < WARN) {
            // stone rings on the surface, tightening toward the strike point
            double r = 1.4D - (age / (double) WARN) * 0.5D;
            for (int i = 0; i < 10; i++) {
                // Ten points spaced π/5 apart cover a full circle, and age * 0.15 turns the ring
                // further as age grows.
                double a = Math.PI * i / 5.0D + age * 0.15D;
                Fx.send(level, chavinStone,
                        method_23317() + Math.cos(a) * r, method_23318() + 0.1D, method_23321() + Math.sin(a) * r,
                        1, 0.0D, 0.05D, 0.0D, 0.05D);
            }
            // Within the warning window this fires at ages 0, 4, …, 24 (seven times), and the
            // sound below fires at 0, 8, 16 and 24.
            if (age % 4 == 0) {
                Fx.send(level, class_2398.field_27783, method_23317(), method_23318() + 0.05D, method_23321(),
                        3, 0.3D, 0.0D, 0.3D, 0.005D);
            }
            if (age % 8 == 0) {
                method_5783(class_3417.field_14658, 1.2F, 0.5F);
            }
        } else if (age == WARN) {
            // the serpent erupts
            method_5783(class_3417.field_14742, 1.2F, 0.5F);
            method_5783(class_3417.field_14786, 1.5F, 0.4F);
            Fx.send(level, chavinStone, method_23317(), method_23318() + 0.3D, method_23321(), 40, 0.6D, 0.4D, 0.6D, 0.2D);
            Fx.send(level, class_2398.field_17430, method_23317(), method_23318() + 0.2D, method_23321(), 4, 0.4D, 0.1D, 0.4D, 0.01D);
        } else if (age == STRIKE) {
            // jaws snap only here
            var zone = method_5829().method_1009(0.6D, 0.5D, 0.6D);
            // This branch runs only when age equals STRIKE. It skips the owner, any LanzonEntity,
            // and any class_1657 for which method_68878() or method_7325() is true.
            for (class_1309 e : level.method_8390(class_1309.class, zone,
                    en -> en != owner && !(en instanceof LanzonEntity)
                            && !(en instanceof class_1657 pl
                                && (pl.method_68878() || pl.method_7325())))) {
                // With owner null, the source comes from method_48831() instead of
                // method_48815(this, owner).
                e.method_64420(owner != null ? method_48923().method_48815(this, owner) : method_48923().method_48831(), damage);
                // Adds 0.85 to the second component of the target's current method_18798() value
                // instead of replacing it, then sets field_6037.
                e.method_18799(e.method_18798().method_1031(0, 0.85D, 0));
                e.field_6037 = true;
            }
        } else if (age == STRIKE + 32) {
            // the grumble
            method_5783(class_3417.field_15211, 1.2F, 0.6F);
            Fx.send(level, chavinStone, method_23317(), method_23318() + 0.3D, method_23321(), 20, 0.5D, 0.2D, 0.5D, 0.1D);
        }

        // Checked after the branches, so age 75 runs its branch checks first. None of them match
        // at 75.
        if (age >= LIFE) method_31472();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar c) {
        // plays the eruption once and holds the last frame
        c.add(new AnimationController<>("main", 0,
                s -> s.setAndContinue(RawAnimation.begin().thenPlayAndHold("animation.stone_serpent.erupt"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {}
    /**
     * Both tag overrides are empty, so owner and damage are neither written nor read back.
     */
    @Override protected void method_5749(class_11368 tag) {}
    @Override protected void method_5652(class_11372 tag) {}
    @Override public boolean method_5863() { return false; }
    @Override public boolean method_31746() { return false; }
    /**
     * Returns false for every source and amount.
     */
    @Override public boolean method_64397(class_3218 level, class_1282 source, float amount) { return false; }
}
