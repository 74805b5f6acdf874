/*
 * A boss that stays still until a player comes close or hits it, then wakes, hovers toward its
 * target, bites at close range and rams from mid range. An integer stored through STATE selects
 * the phase (S_DORMANT to S_STUN), and the private timer counts down the length of the current
 * phase. method_5958 advances the phase machine on each call, and charge() handles the ram itself.
 * method_64397 filters and scales incoming damage by phase. mainAnimation, barVisible and the
 * client-side method_5773 read the same state to choose animations and particles.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1331;
import net.minecraft.class_1407;
import net.minecraft.class_1408;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

/** Cabeza Clava boss: dormant until woken, then hovers, bites and rams. */
public class CabezaClavaEntity extends HuacaBoss {

    /**
     * Phase codes written into STATE. Dormant and awaken ignore most damage, windup and charge
     * form the ram, and stun takes extra damage.
     */
    public static final int S_DORMANT = 0;
    public static final int S_AWAKEN = 1;
    public static final int S_HOVER = 2;
    public static final int S_WINDUP = 3;
    public static final int S_CHARGE = 4;
    public static final int S_STUN = 5;

    /**
     * Holds the phase so that the client-side particles and animation choice in method_5773 and
     * mainAnimation see the same phase as the server logic.
     */
    private static final class_2940<Integer> STATE =
            class_2945.method_12791(CabezaClavaEntity.class, class_2943.field_13327);

    /**
     * Ticks left in the current phase. method_5958 lowers it by one per call before the switch,
     * and setState overwrites it.
     */
    private int timer;
    /**
     * Counts down only while hovering. Because the decrement runs before the range checks, it can
     * go negative, and then a ram starts on the first call that finds the target 4 to 26 away and
     * in sight.
     */
    private int ramCooldown = 60;
    private int biteCooldown;
    /**
     * Unit aim vector fixed during windup and reused every charge tick, so the ram keeps a
     * straight line even if the target moves.
     */
    private class_243 chargeDir = class_243.field_1353;

    public CabezaClavaEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level, "cabeza_clava", class_1259.class_1260.field_5785);
        this.field_6207 = new class_1331(this, 20, true);
        this.field_6194 = 40;
        method_5875(true);
    }

    public static class_5132.class_5133 attributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 140.0)
                .method_26868(class_5134.field_23721, 8.0)
                .method_26868(class_5134.field_23720, 0.45)
                .method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23717, 40.0)
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23724, 8.0);
    }

    @Override
    protected class_1408 method_5965(class_1937 level) {
        class_1407 nav = new class_1407(this, level);
        nav.method_70687(false);
        nav.method_6354(true);
        return nav;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(STATE, S_DORMANT);
    }

    public int state() {
        return field_6011.method_12789(STATE);
    }

    /**
     * Changing the phase always resets timer. Pass 0 for phases that have no fixed length, such as
     * hover.
     */
    private void setState(int s, int ticks) {
        field_6011.method_12778(STATE, s);
        timer = ticks;
    }

    @Override
    protected String[] actionAnimations() {
        return new String[]{"bite"};
    }

    @Override
    protected String mainAnimation() {
        // Awaken and ram use names starting with "!", unlike the looping dormant, stun, fly and
        // idle names.
        return switch (state()) {
            case S_DORMANT -> "dormant";
            case S_AWAKEN -> "!awaken";
            case S_WINDUP, S_CHARGE -> "!ram";
            case S_STUN -> "stun";
            // Any other state, which in practice is hover, shows "fly" when method_37268 of the
            // velocity is above 0.004 and "idle" otherwise.
            default -> method_18798().method_37268() > 0.004 ? "fly" : "idle";
        };
    }

    @Override
    protected boolean barVisible() {
        return state() != S_DORMANT;
    }

    @Override
    protected int deathTicks() {
        return 40;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Runs only when method_8608 is true. Windup emits two particles per call, and stun emits
        // one every fourth field_6012 on a circle of radius 0.8 that is 1.8 above the feet and
        // turns 0.3 radians per tick.
        if (method_73183().method_8608()) {
            if (state() == S_WINDUP) {
                for (int i = 0; i < 2; i++) method_73183().method_8406(class_2398.field_11251,
                        method_23322(0.8), method_23318() + 0.2, method_23325(0.8), 0, 0.02, 0);
            }
            if (state() == S_STUN && field_6012 % 4 == 0) method_73183().method_8406(class_2398.field_11205,
                    method_23317() + class_3532.method_15362(field_6012 * 0.3f) * 0.8, method_23318() + 1.8,
                    method_23321() + class_3532.method_15374(field_6012 * 0.3f) * 0.8, 0, 0, 0);
        }
    }

    @Override
    protected void method_5958(class_3218 level) {
        super.method_5958(level);
        class_1309 target = method_5968();
        // Both counters stop at zero. Setting a phase with ticks N means the phase ends on the
        // N-th following call.
        if (timer > 0) timer--;
        if (biteCooldown > 0) biteCooldown--;
        // Outside dormancy, method_5875(true) is reapplied whenever method_5740 is false. The
        // dormant case below passes false instead.
        if (state() != S_DORMANT && !method_5740()) method_5875(true);

        switch (state()) {
            case S_DORMANT -> {
                method_5875(false);
                // Zeroes horizontal speed and keeps only downward vertical speed, so a dormant
                // head can settle but not drift or rise.
                method_18800(0, Math.min(0.0, method_18798().field_1351), 0);
                class_1657 p = method_73183().method_18460(this, 9.0);
                // A nearby player only wakes it if that player is not excluded by method_68878 or
                // method_7325 and passes method_6057.
                if (p != null && !p.method_68878() && !p.method_7325() && method_6057(p)) wake(p);
            }
            case S_AWAKEN -> {
                method_18799(class_243.field_1353);
                // With 30 ticks set by wake(), the sound and dust come 18 calls in. The switch to
                // hover comes on the 30th.
                if (timer == 12) { method_5783(class_3417.field_14733, 1.6f, 0.6f); dust(14); }
                if (timer <= 0) setState(S_HOVER, 0);
            }
            case S_HOVER -> {
                // With no live target, it picks the player closest within 32 and skips all
                // movement and attacks this call.
                if (target == null || !target.method_5805()) {
                    method_5980(level.method_18460(this, 32.0));
                    return;
                }
                method_5988().method_6226(target, 30f, 30f);
                double d = method_5739(target);
                class_243 goal = target.method_73189().method_1031(0, 0.6, 0);
                // Aims 0.6 above the target's position, at full speed beyond 3.5 and at 0.4 speed
                // when closer, so it slows down as it closes in to bite.
                method_5962().method_6239(goal.field_1352, goal.field_1351, goal.field_1350, d > 3.5 ? 1.0 : 0.4);
                // The bite plays the "bite" action animation and hits through method_6121, then
                // waits 22 calls before it can bite again.
                if (d < 2.8 && biteCooldown <= 0) {
                    action("bite");
                    biteCooldown = 22;
                    method_6121(level, target);
                    method_5783(class_3417.field_14692, 1.0f, 0.7f);
                }
                if (--ramCooldown <= 0 && d > 4.0 && d < 26.0 && method_6057(target)) {
                    // An enraged head winds up for 10 calls instead of 16.
                    setState(S_WINDUP, enraged() ? 10 : 16);
                    method_5783(class_3417.field_16865, 1.5f, 0.5f);
                }
            }
            case S_WINDUP -> {
                // Halving the velocity each call brings the head almost to rest before the charge.
                method_18799(method_18798().method_1021(0.5));
                if (target != null) {
                    method_5988().method_6226(target, 90f, 90f);
                    // The vector points from 0.8 above its own position to the target's
                    // method_33571 point. Yaw is the atan2 of z over x, turned into degrees by the
                    // multiplier, minus 90.
                    chargeDir = target.method_33571().method_1020(method_73189().method_1031(0, 0.8, 0))
                            .method_1029();
                    method_36456((float) (class_3532.method_15349(chargeDir.field_1350, chargeDir.field_1352)
                            * 57.2957763671875) - 90f);
                    field_6283 = method_36454();
                    field_6241 = method_36454();
                }
                if (timer <= 0) {
                    setState(S_CHARGE, 34);
                    method_5783(class_3417.field_14733, 1.2f, 1.4f);
                }
            }
            case S_CHARGE -> charge();
            // Stun damps velocity by 0.6 and adds a 0.02 sink each call, so the head sags. When it
            // recovers, the ram waits 80 calls, or 50 when enraged.
            case S_STUN -> {
                method_18799(method_18798().method_18805(0.6, 0.6, 0.6)
                        .method_1031(0, -0.02, 0));
                if (timer <= 0) {
                    setState(S_HOVER, 0);
                    ramCooldown = enraged() ? 50 : 80;
                }
            }
            default -> { }
        }
    }

    /**
     * Runs each charge call with one of three exits: hit a living entity, crash into a wall or the
     * ground when diving, or run out of the 34 calls.
     */
    private void charge() {
        double speed = enraged() ? 1.25 : 1.0;
        method_18799(chargeDir.method_1021(speed));
        method_36456((float) (class_3532.method_15349(chargeDir.field_1350, chargeDir.field_1352)
                * 57.2957763671875) - 90f);
        field_6283 = method_36454();
        field_6241 = method_36454();

        // Each listed block type in the box grown by 0.4 is broken through method_8651 without a
        // drop flag, so the ram clears them instead of stopping on them.
        class_2338.method_29715(method_5829().method_1014(0.4)).forEach(pos -> {
            class_2680 st = method_73183().method_8320(pos);
            if (st.method_27852(class_2246.field_10343) || st.method_26164(class_3481.field_15503)
                    || st.method_27852(class_2246.field_10033) || st.method_26164(class_3481.field_15490)
                    || st.method_27852(class_2246.field_10336) || st.method_27852(class_2246.field_10099)) {
                method_73183().method_8651(pos, false, this);
            }
        });

        // Only the first living match is struck, and other heads of this kind are never hit by a
        // charge.
        class_1309 hit = method_73183().method_8390(class_1309.class,
                        method_5829().method_1014(0.3), e -> e != this && !(e instanceof CabezaClavaEntity))
                .stream().findFirst().orElse(null);
        if (hit != null) {
            hit.method_64420(method_48923().method_48812(this), enraged() ? 16f : 13f);
            // The knockback uses the negated charge direction as its x and z arguments, and an
            // extra 0.45 upward velocity is then added to the victim.
            hit.method_6005(2.2, -chargeDir.field_1352, -chargeDir.field_1350);
            hit.method_18799(hit.method_18798().method_1031(0, 0.45, 0));
            method_5783(class_3417.field_14833, 1.0f, 0.6f);
            setState(S_HOVER, 0);
            ramCooldown = enraged() ? 45 : 70;
            return;
        }
        // && binds tighter than ||, so this reads as field_5976, or field_5992 while diving
        // steeper than -0.3 on y. A flat charge that meets only field_5992 keeps going.
        if (field_5976 || field_5992 && chargeDir.field_1351 < -0.3) {
            method_5783(class_3417.field_14670, 2.0f, 0.5f);
            method_5783(class_3417.field_15026, 2.0f, 0.6f);
            dust(30);
            // Bounces back at 0.3 of the charge vector, then stuns for 70 calls, or 50 when
            // enraged.
            method_18799(chargeDir.method_1021(-0.3));
            setState(S_STUN, enraged() ? 50 : 70);
            return;
        }
        // A ram that hits nothing returns to hover with the default cooldown of 60.
        if (timer <= 0) {
            setState(S_HOVER, 0);
            ramCooldown = 60;
        }
    }

    /**
     * True while method_6032 is below half of method_6063. For example, with the 140.0 value set
     * in attributes() it turns true below 70.
     */
    private boolean enraged() {
        return method_6032() < method_6063() * 0.5f;
    }

    /**
     * Also used by method_64397, so hitting a dormant head with a living attacker wakes it aimed
     * at that attacker.
     */
    private void wake(class_1309 p) {
        method_5980(p);
        setState(S_AWAKEN, 30);
        method_5783(class_3417.field_15026, 2.0f, 0.4f);
        dust(20);
    }

    /**
     * Only sends when the level is a class_3218. The dust centre is 0.8 above the feet and n is
     * passed as the particle count.
     */
    private void dust(int n) {
        if (method_73183() instanceof class_3218 sl) {
            Fx.send(sl, new class_2388(class_2398.field_11217,
                            class_2246.field_10340.method_9564()), method_23317(), method_23318() + 0.8, method_23321(),
                    n, 0.6, 0.6, 0.6, 0.1);
        }
    }

    @Override
    public boolean method_64397(class_3218 level, class_1282 src, float amount) {
        // Sources tagged class_8103.field_42242 skip every phase rule below and go straight to the
        // parent.
        if (src.method_48789(class_8103.field_42242)) {
            return super.method_64397(level, src, amount);
        }
        if (src.method_49708(class_8111.field_42340)) return false;
        // While dormant and awakening, the head takes no damage. A dormant hit still wakes it if
        // the attacker from method_5529 is a class_1309 and method_8608 is false.
        if (state() == S_DORMANT) {
            if (src.method_5529() instanceof class_1309 le && !method_73183().method_8608()) wake(le);
            return false;
        }
        if (state() == S_AWAKEN) return false;
        // Outside stun, sources tagged field_42247 deal a quarter of their damage, so 12 becomes
        // 3. During stun every hit is multiplied by 1.8, so 10 becomes 18.
        if (src.method_48789(class_8103.field_42247) && state() != S_STUN) {
            method_5783(class_3417.field_15150.comp_349(), 1.0f, 0.7f);
            amount *= 0.25f;
        }
        if (state() == S_STUN) amount *= 1.8f;
        return super.method_64397(level, src, amount);
    }

    @Override
    public boolean method_5747(double fallDistance, float damageMultiplier, class_1282 source) {
        return false;
    }

    @Override
    protected void method_5623(double y, boolean onGround, class_2680 state, class_2338 pos) { }

    @Override
    public boolean method_5810() {
        return state() != S_DORMANT;
    }

    @Override
    protected class_3414 method_5994() {
        return state() == S_DORMANT ? null : class_3417.field_16865;
    }

    @Override
    public int method_5970() {
        return 160;
    }

    @Override
    protected class_3414 method_6011(class_1282 s) {
        return class_3417.field_14658;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_15026;
    }

    @Override
    public class_3419 method_5634() {
        return class_3419.field_15251;
    }

    @Override
    protected void method_5652(class_11372 tag) {
        super.method_5652(tag);
        tag.method_71465("HState", state());
    }

    @Override
    protected void method_5749(class_11368 tag) {
        super.method_5749(tag);
        // Only the phase is stored. timer and the cooldowns are not saved, so they restart from
        // their field values on load.
        int s = tag.method_71424("HState", 0);
        // Any saved phase other than dormant resumes as hover, so a head saved while awakening,
        // winding up, charging or stunned comes back hovering.
        field_6011.method_12778(STATE, s == S_DORMANT ? S_DORMANT : S_HOVER);
    }
}
