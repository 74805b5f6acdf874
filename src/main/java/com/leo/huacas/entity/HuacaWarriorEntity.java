/*
 * Defines one warrior class shared by four entity types. In the constructor, the type's id path
 * picks a Kind, and that Kind feeds experience, hit blocking, sounds and extra behaviour. Each
 * type must be registered with attributes(kind) for its matching Kind. method_6121 triggers the
 * attack clip and, for the Sun Guard, sets targets on fire. method_64397 may cancel frontal hits
 * by chance and enrages the Sun Guard once below half health. Two GeckoLib controllers play death,
 * walk or idle clips and the triggered attack.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1347;
import net.minecraft.class_1359;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.manager.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.animation.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

// A Huaca warrior; its Kind (picked from the entity type id) sets stats, blocking and experience.
// Animations are looked up as animation.<entity id>.<name>.
public class HuacaWarriorEntity extends class_1588 implements GeoEntity {

    /**
     * block is a chance from 0 to 1, compared against a uniform random float, so 0.40 means about
     * 40 percent of eligible hits go on to the direction check; CHIMU's 0 disables blocking.
     */
    public enum Kind {
        // health, damage, speed, armor, knockback, block, xp
        MOCHE(24, 5, 0.25, 4, 1.0, 0.40f, 6),
        CHIMU(20, 4, 0.30, 0, 0.0, 0.00f, 6),
        INCA(26, 6, 0.24, 6, 0.0, 0.40f, 8),
        SUN_GUARD(90, 8, 0.26, 8, 0.5, 0.60f, 30);

        final double health, damage, speed, armor, knockback;
        final float block;
        final int xp;

        Kind(double health, double damage, double speed, double armor, double knockback,
             float block, int xp) {
            this.health = health;
            this.damage = damage;
            this.speed = speed;
            this.armor = armor;
            this.knockback = knockback;
            this.block = block;
            this.xp = xp;
        }
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final Kind kind;
    private final String anim;
    private boolean enraged;

    public HuacaWarriorEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
        String path = class_1299.method_5890(type).method_12832();
        // Any id path other than the three named ones falls back to INCA.
        this.kind = path.equals("moche_warrior") ? Kind.MOCHE
                : path.equals("chimu_warrior") ? Kind.CHIMU
                : path.equals("sun_guard") ? Kind.SUN_GUARD
                : Kind.INCA;
        // The path also names the animation set, so sun_guard gives animation.sun_guard.walk.
        this.anim = "animation." + path + ".";
        this.field_6194 = this.kind.xp;
        // Chimu warriors get an extra goal to leap at their target
        if (this.kind == Kind.CHIMU && !level.method_8608()) {
            this.field_6201.method_6277(1, new class_1359(this, 0.38f));
        }
    }

    /**
     * Takes the Kind explicitly because it runs at registration, before any entity exists; follow
     * range is 24 for every kind, and only SUN_GUARD gets 0.6 knockback resistance.
     */
    public static class_5132.class_5133 attributes(Kind kind) {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, kind.health)
                .method_26868(class_5134.field_23721, kind.damage)
                .method_26868(class_5134.field_23719, kind.speed)
                .method_26868(class_5134.field_23717, 24.0)
                .method_26868(class_5134.field_23724, kind.armor)
                .method_26868(class_5134.field_23722, kind.knockback)
                .method_26868(class_5134.field_23718, kind == Kind.SUN_GUARD ? 0.6 : 0.0);
    }

    public Kind kind() {
        return kind;
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.1, false));
        this.field_6201.method_6277(7, new class_1394(this, 0.8));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 10.0f));
        this.field_6201.method_6277(8, new class_1376(this));
        // Retaliates with group revenge enabled and an empty exclusion list, then targets visible
        // players at priority 2.
        this.field_6185.method_6277(1, new class_1399(this).method_6318(new Class[0]));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public boolean method_6121(class_3218 level, class_1297 target) {
        boolean hit = super.method_6121(level, target);
        this.triggerAnim("action", "attack");
        // The swing sound plays on every attempt, lowered to pitch 0.7 for the Sun Guard.
        this.method_5783(class_3417.field_14840, 0.8f,
                this.kind == Kind.SUN_GUARD ? 0.7f : 1.0f);
        if (hit && this.kind == Kind.SUN_GUARD) {
            target.method_5639(4.0f); // the Sun Guard sets its target on fire
        }
        return hit;
    }

    // kinds with a block chance may deflect matching hits that come from the front
    @Override
    public boolean method_64397(class_3218 level,
                                class_1282 source, float amount) {
        // Three checks in order: the kind can block, the damage is in the first tag but not the
        // second, and the random roll passes; the roll is drawn before the direction is known.
        if (this.kind.block > 0 && source.method_48789(class_8103.field_42247)
                && !source.method_48789(class_8103.field_56242)
                && this.field_5974.method_43057() < this.kind.block) {
            class_243 from = source.method_5510();
            // Flattens the vector to the source onto the ground plane, normalizes it and dots it
            // with the facing vector, so a positive result means the source is within 90 degrees
            // of the facing. Facing +X with the attacker at +X gives 1 and blocks, and from behind
            // gives -1. A null position, or one straight overhead, gives no block.
            if (from != null && from.method_1020(this.method_73189()).method_18805(1, 0, 1)
                    .method_1029().method_1026(this.method_5828(1.0f)) > 0.0) {
                this.method_5783(class_3417.field_15150.comp_349(), 1.0f,
                        0.8f + this.field_5974.method_43057() * 0.4f);
                // Returning false cancels all damage from this hit.
                return false;
            }
        }
        boolean damaged = super.method_64397(level, source, amount);
        // below half health the Sun Guard becomes enraged once
        if (damaged && this.kind == Kind.SUN_GUARD && !this.enraged && this.method_5805()
                && this.method_6032() < this.method_6063() / 2.0f
                && this.method_73183() instanceof class_3218 server) {
            // The flag makes the enrage happen once; for the 90-health Sun Guard it fires on the
            // first damaging hit that leaves it below 45.
            this.enraged = true;
            // 200 * 60 is 12000 ticks at amplifier 1, with the ambient and particle flags both
            // off.
            this.method_6092(new class_1293(class_1294.field_5904, 200 * 60, 1, false, false));
            this.method_5783(class_3417.field_14970, 1.2f, 0.6f);
            Fx.send(server, class_2398.field_11240, this.method_23317(), this.method_23318() + 1.4,
                    this.method_23321(), 24, 0.4, 0.7, 0.4, 0.04);
        }
        return damaged;
    }

    @Override
    protected class_3414 method_5994() {
        return class_3417.field_14680;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_15196;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_14892;
    }

    @Override
    public float method_6017() {
        // Sun Guard sounds are always pitched down to 0.6; other kinds vary randomly between 0.85
        // and 1.0.
        return this.kind == Kind.SUN_GUARD ? 0.6f
                : 0.85f + this.field_5974.method_43057() * 0.15f;
    }

    @Override
    public int method_5970() {
        return 160;
    }

    /**
     * Non-looping clips play and hold, so the death clip keeps its last frame.
     */
    private RawAnimation animation(String name, boolean loop) {
        return loop
                ? RawAnimation.begin().thenLoop(this.anim + name)
                : RawAnimation.begin().thenPlayAndHold(this.anim + name);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Death is tested before movement so a dying warrior never switches to walk or idle; 3 is
        // the transition length between clips.
        controllers.add(new AnimationController<>("main", 3, st -> {
            if (this.method_29504()) {
                return st.setAndContinue(this.animation("death", false));
            }
            return st.setAndContinue(st.isMoving() ? this.animation("walk", true)
                    : this.animation("idle", true));
        }));
        // STOP by default; the attack clip only plays when method_6121 calls triggerAnim with
        // these names.
        controllers.add(new AnimationController<>("action", 2, st -> PlayState.STOP)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay(this.anim + "attack")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
