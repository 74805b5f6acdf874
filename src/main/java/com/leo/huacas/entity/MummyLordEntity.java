/*
 * Drives a boss that sleeps until it is hit, or until a nearby chest loses items or is broken, and
 * then runs a timed state machine of attacks and guardian summons. The state number lives in
 * synced entity data, so the client-side tick and mainAnimation can read it to draw particles and
 * pick animations. The server step counts down the timer and cooldowns and moves between states,
 * and fight chooses the next move whenever no timed state is running. chooseBundles and
 * burstBundles share the rising list: the first picks spawn spots when a summon starts, and the
 * second turns them into guardians partway through it. While owned guardians are alive nearby,
 * incoming damage is scaled down.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;
import com.leo.huacas.block.ModBlocks;
import com.leo.huacas.fabric.neoforge.bus.api.SubscribeEvent;
import com.leo.huacas.fabric.neoforge.fml.common.EventBusSubscriber;
import com.leo.huacas.fabric.neoforge.neoforge.event.entity.player.PlayerContainerEvent;
import com.leo.huacas.fabric.neoforge.neoforge.event.level.BlockEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1259;
import net.minecraft.class_1263;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_3959;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

/**
 * Señor de los Fardos. Está dormido hasta que se le ataca o se saquea un cofre cercano; despierto,
 * levanta fardos guardianes. Mientras haya guardianes vivos recibe mucho menos daño.
 */
public class MummyLordEntity extends HuacaBoss {

    /**
     * State ids stored in STATE. WALK and any unlisted value fall to fight() in the server step,
     * so WALK is the only state in which a new action is chosen.
     */
    public static final int S_DORMANT = 0, S_AWAKEN = 1, S_WALK = 2, S_SWIPE = 3,
            S_LASH_PREP = 4, S_LASH = 5, S_SUMMON = 6, S_INHALE = 7, S_BREATH = 8, S_ROAR = 9;

    /**
     * Synced so that both sides see the same state; timer and the cooldowns are plain fields and
     * only change in the server step.
     */
    private static final class_2940<Integer> STATE =
            class_2945.method_12791(MummyLordEntity.class, class_2943.field_13327);
    private static final class_2390 DUST = new class_2390(0xC7AD80, 1.1F);
    private static final class_2390 SOUL = new class_2390(0x78EDD6, 1.0F);

    /**
     * Ticks left in the current timed state, set with the state by setState and decremented once
     * per server step before the state switch runs.
     */
    private int timer;
    private int swipeCd;
    /**
     * Cooldowns in ticks, counted down each server step; an action is only allowed at zero or
     * below. Summon starts ready, while lash and breath start delayed.
     */
    private int lashCd = 60;
    private int summonCd = 0;
    private int breathCd = 80;
    private boolean phase2;
    /**
     * Block position the boss returns to when it has no target and the search centre for bundle
     * blocks; it is set on the first server step if absent and is saved and loaded.
     */
    private class_2338 home;
    private class_243 lashPoint = class_243.field_1353;
    /**
     * Spawn positions picked by chooseBundles and consumed by burstBundles; the summon state draws
     * particles at each of them until the burst.
     */
    private final List<class_2338> rising = new ArrayList<>();
    /**
     * Countdown that limits the "shielded" message to one every 100 ticks.
     */
    private int shieldMsg;

    public MummyLordEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level, "mummy_lord", class_1259.class_1260.field_5786);
        this.field_6194 = 90;
    }

    /**
     * Builds the attribute set from the monster defaults with six base values overridden,
     * including 200 for the first one listed.
     */
    public static class_5132.class_5133 attributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 200.0)
                .method_26868(class_5134.field_23721, 7.0)
                .method_26868(class_5134.field_23719, 0.24)
                .method_26868(class_5134.field_23717, 32.0)
                .method_26868(class_5134.field_23718, 0.7)
                .method_26868(class_5134.field_23724, 5.0);
    }

    /**
     * The player-targeting goal is gated on the boss not being dormant, so a sleeping boss only
     * gains a target through wake() or the hurt-by goal.
     */
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, 10, true, false,
                (p, lvl) -> state() != S_DORMANT));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // New entities start dormant; readAdditionalSaveData only changes this when the saved
        // Awake flag is true.
        builder.method_56912(STATE, S_DORMANT);
    }

    public int state() { return this.field_6011.method_12789(STATE); }
    /**
     * State and timer are always set together, so every timed state starts with a fresh countdown.
     */
    private void setState(int s, int t) { this.field_6011.method_12778(STATE, s); this.timer = t; }
    public boolean dormant() { return state() == S_DORMANT; }

    /**
     * Action names passed to action() when swipe, summon and roar begin.
     */
    @Override protected String[] actionAnimations() { return new String[]{"swipe", "summon", "roar"}; }
    @Override protected int deathTicks() { return 60; }
    @Override protected boolean barVisible() { return !dormant(); }

    @Override
    protected String mainAnimation() {
        // Timed states map to fixed animation names; WALK and ROAR use the default, which compares
        // squared horizontal speed with 0.00025 (about 0.016 blocks per tick) to pick walk or
        // idle.
        return switch (state()) {
            case S_DORMANT -> "dormant";
            case S_AWAKEN -> "!awaken";
            case S_LASH_PREP -> "!lash_prep";
            case S_LASH -> "!lash";
            case S_INHALE -> "!inhale";
            case S_BREATH -> "breath";
            default -> method_18798().method_37268() > 0.00025 ? "walk" : "idle";
        };
    }

    /**
     * Finds live guardians whose stored owner id matches this entity's id within 32 blocks of its
     * box. The summon limit and the damage reduction both count this list.
     */
    public List<FardoGuardianEntity> guardians() {
        return this.method_73183().method_8390(FardoGuardianEntity.class, this.method_5829().method_1014(32.0),
                g -> g.ownerId() == this.method_5628() && g.method_5805());
    }

    /** Despierta (ceremonia de 3 s). Solo si está dormido. */
    public void wake(class_1309 by) {
        // Only a dormant boss can be woken, so repeated hits or chest events during a fight do
        // nothing here.
        if (!dormant()) return;
        // The waker becomes the target unless it is a player for whom either of the two checks
        // holds; a null waker just wakes the boss without a target.
        if (by != null && !(by instanceof class_1657 p && (p.method_68878() || p.method_7325()))) this.method_5980(by);
        // The awaken state lasts 60 ticks; the server step plays sounds at 38, 24 and 8 and then
        // moves straight into a summon.
        setState(S_AWAKEN, 60);
        this.method_5783(class_3417.field_15214, 2.0F, 0.4F);
        say("entity.huacas.mummy_lord.awaken");
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // The rest of this method runs only on the client side and only spawns particles keyed off
        // the synced state.
        if (!this.method_73183().method_8608()) return;
        int s = state();
        // While dormant, a puff rises from the eye point every 10 ticks, jittered by up to 0.15
        // blocks on each horizontal axis.
        if (s == S_DORMANT && this.field_6012 % 10 == 0) {
            class_243 e = eyes();
            this.method_73183().method_8406(class_2398.field_23114, e.field_1352 + (this.field_5974.method_43058() - 0.5) * 0.3, e.field_1351,
                    e.field_1350 + (this.field_5974.method_43058() - 0.5) * 0.3, 0, 0.01, 0);
        }
        if (s == S_AWAKEN && this.field_6012 % 2 == 0) {
            for (int i = 0; i < 3; i++) {
                this.method_73183().method_8406(new class_2388(class_2398.field_11217, class_2246.field_10446.method_9564()),
                        this.method_23322(1.0), this.method_23318() + this.field_5974.method_43058() * 2, this.method_23325(1.0), 0, 0.1, 0);
            }
        }
        // During lash preparation a particle appears at the hand every tick; the aiming line
        // itself is sent from the server step.
        if (s == S_LASH_PREP) {
            class_243 h = hand();
            this.method_73183().method_8406(class_2398.field_22246, h.field_1352, h.field_1351, h.field_1350, 0, 0.02, 0);
        }
        // Inhale particles spawn 2 to 8 blocks ahead with a sideways offset that grows with
        // distance, and their velocity is 0.09 of the vector back to the mouth, so they drift
        // inward toward it.
        if (s == S_INHALE) {
            class_243 m = eyes().method_1031(0, -0.4, 0);
            class_243 f = class_243.method_1030(0, this.field_6283);
            for (int i = 0; i < 4; i++) {
                double dist = 2.0 + this.field_5974.method_43058() * 6.0;
                double side = (this.field_5974.method_43058() - 0.5) * dist * 1.1;
                // Adding (f.z*side, …, -f.x*side) offsets along the horizontal perpendicular of
                // the facing vector; the vertical term uses (rand-0.7), so most particles start
                // below the mouth line.
                class_243 p = m.method_1019(f.method_1021(dist)).method_1031(f.field_1350 * side, (this.field_5974.method_43058() - 0.7) * dist * 0.5, -f.field_1352 * side);
                class_243 v = m.method_1020(p).method_1021(0.09);
                this.method_73183().method_8406(class_2398.field_23956, p.field_1352, p.field_1351, p.field_1350, v.field_1352, v.field_1351, v.field_1350);
                this.method_73183().method_8406(DUST, p.field_1352, p.field_1351, p.field_1350, v.field_1352, v.field_1351, v.field_1350);
            }
        }
        if (s == S_BREATH) {
            class_243 m = eyes().method_1031(0, -0.4, 0);
            // The breath direction uses a pitch of 12, so the cone tilts away from level; the cone
            // width is 0.55 times the distance, giving a spread of about 4.5 blocks at 8.2 blocks
            // out.
            class_243 f = class_243.method_1030(12.0F, this.field_6283);
            for (int i = 0; i < 10; i++) {
                double dist = 0.6 + this.field_5974.method_43058() * 7.6;
                double spread = dist * 0.55;
                class_243 p = m.method_1019(f.method_1021(dist)).method_1031((this.field_5974.method_43058() - 0.5) * spread,
                        (this.field_5974.method_43058() - 0.5) * spread * 0.6, (this.field_5974.method_43058() - 0.5) * spread);
                this.method_73183().method_8406(DUST, p.field_1352, p.field_1351, p.field_1350, 0, 0, 0);
            }
            // Three moving particles per tick leave the mouth at half the direction speed; the
            // first uses a different particle type from the other two.
            for (int i = 0; i < 3; i++) {
                class_243 v = f.method_1031((this.field_5974.method_43058() - 0.5) * 0.5, (this.field_5974.method_43058() - 0.5) * 0.3,
                        (this.field_5974.method_43058() - 0.5) * 0.5).method_1021(0.5);
                this.method_73183().method_8406(i == 0 ? class_2398.field_23114 : class_2398.field_23956,
                        m.field_1352, m.field_1351, m.field_1350, v.field_1352, v.field_1351, v.field_1350);
            }
        }
    }

    /**
     * Mouth or eye point used for particles and breath damage; the dormant pose puts it lower and
     * further forward, 1.75 up and 0.55 out against 2.6 and 0.3.
     */
    private class_243 eyes() {
        class_243 f = class_243.method_1030(0, this.field_6283);
        return this.method_73189().method_1031(0, dormant() ? 1.75 : 2.6, 0).method_1019(f.method_1021(dormant() ? 0.55 : 0.3));
    }

    private class_243 hand() {
        class_243 f = class_243.method_1030(0, this.field_6283);
        // (-f.z, 0, f.x) is the facing vector turned 90 degrees in the horizontal plane, so the
        // hand sits 0.55 to one side, 3 up and 0.4 forward.
        class_243 r = new class_243(-f.field_1350, 0, f.field_1352);
        return this.method_73189().method_1031(0, 3.0, 0).method_1019(r.method_1021(0.55)).method_1019(f.method_1021(0.4));
    }

    @Override
    protected void method_5958(class_3218 serverLevel) {
        super.method_5958(serverLevel);
        // The first server step fixes home at the current block, so later leashing and bundle
        // searches stay centred there.
        if (home == null) home = this.method_24515();
        class_1309 t = this.method_5968();
        // Drops a dead target, or a player for whom either check holds, so fight() falls back to
        // the walk-home branch.
        if (t != null && (!t.method_5805() || (t instanceof class_1657 p && (p.method_68878() || p.method_7325())))) {
            this.method_5980(null); t = null;
        }
        // All countdowns tick before the switch, so a state set with timer N sees N-1 on its first
        // step; swipe set to 24 hits at 16 and 8.
        if (timer > 0) timer--;
        if (swipeCd > 0) swipeCd--;
        if (lashCd > 0) lashCd--;
        if (summonCd > 0) summonCd--;
        if (breathCd > 0) breathCd--;
        if (shieldMsg > 0) shieldMsg--;

        // Quieto salvo en el estado de caminar.
        if (state() != S_WALK) this.method_5942().method_6340();

        // This cast holds because this method runs in the server step.
        class_3218 sl = (class_3218) this.method_73183();
        switch (state()) {
            // Horizontal velocity is zeroed every step while dormant, but vertical velocity is
            // kept so the boss can still fall.
            case S_DORMANT -> this.method_18800(0, this.method_18798().field_1351, 0);
            case S_AWAKEN -> {
                if (timer == 38) this.method_5783(class_3417.field_14983, 2.0F, 0.5F);
                if (timer == 24) this.method_5783(class_3417.field_15027, 2.0F, 0.4F);
                if (timer == 8) this.method_5783(class_3417.field_15193, 2.0F, 0.5F);
                // The awaken ceremony ends in a two-bundle summon with a 300-tick summon cooldown.
                if (timer <= 0) {
                    setState(S_SUMMON, 30);
                    action("summon");
                    chooseBundles(2);
                    summonCd = 300;
                }
            }
            case S_SWIPE -> {
                if (t != null) faceTo(t, 8f);
                // Two claw hits per swipe; only the second, at timer 8, applies the status effect.
                if (timer == 16 || timer == 8) claw(timer == 8);
                if (timer <= 0) setState(S_WALK, 0);
            }
            case S_LASH_PREP -> {
                // The aim follows the target until timer 6 and is frozen for the last six ticks,
                // which leaves a window to sidestep before lash() fires.
                if (t != null && timer > 6) {
                    faceTo(t, 10f);
                    lashPoint = t.method_73189().method_1031(0, 1, 0);
                }
                class_243 h = hand();
                class_243 d = lashPoint.method_1020(h);
                if (timer % 2 == 0) {
                    // Every other tick a line of markers runs from the hand toward the aim point,
                    // at i*0.5 = 1 to 14 blocks out in 1-block steps, matching the 14-block reach
                    // of lash().
                    for (int i = 2; i < 30; i += 2) {
                        class_243 p = h.method_1019(d.method_1029().method_1021(i * 0.5));
                        Fx.send(sl, SOUL, p.field_1352, p.field_1351, p.field_1350, 1, 0, 0, 0, 0);
                    }
                }
                if (timer == 10) this.method_5783(class_3417.field_14581.comp_349(), 2.0F, 0.5F);
                if (timer <= 0) {
                    setState(S_LASH, 10);
                    // lash() runs once, on the step that leaves PREP; LASH is only a 10-tick
                    // recovery.
                    lash(sl);
                }
            }
            case S_LASH -> {
                if (timer <= 0) setState(S_WALK, 0);
            }
            case S_SUMMON -> {
                if (t != null) faceTo(t, 6f);
                for (class_2338 b : rising) {
                    Fx.send(sl, class_2398.field_23114, b.method_10263() + 0.5, b.method_10264() + 0.5, b.method_10260() + 0.5, 2, 0.3, 0.4, 0.3, 0.02);
                }
                // Guardians appear 16 ticks into the 30-tick summon (timer 14), after the rising
                // particles have marked their spots.
                if (timer == 14) burstBundles(sl);
                if (timer <= 0) setState(S_WALK, 0);
            }
            case S_INHALE -> {
                if (t != null) faceTo(t, 4f);
                if (timer % 6 == 0) this.method_5783(class_3417.field_14869, 1.6F, 0.4F);
                if (timer <= 0) {
                    // Inhale (24 ticks) leads into a 32-tick breath.
                    setState(S_BREATH, 32);
                    this.method_5783(class_3417.field_14588, 1.6F, 0.4F);
                }
            }
            case S_BREATH -> {
                if (t != null) faceTo(t, 3.5f);
                if (timer % 4 == 0)
                    this.method_5783(class_3417.field_15074, 2.0F, 0.5F);
                // The breath hits when timer is a multiple of 5: 30, 25, 20, 15, 10, 5 and 0, so
                // seven pulses of 3 damage each.
                if (timer % 5 == 0) breathDamage();
                if (timer <= 0) setState(S_WALK, 0);
            }
            case S_ROAR -> {
                // The roar is invulnerable (see the damage handler) and lasts 40 ticks, ending in
                // a summon; breathCd is cut to 20 so the new phase-two breath comes soon after.
                if (timer == 34) {
                    this.method_5783(class_3417.field_15122, 3.0F, 0.3F);
                    this.method_5783(class_3417.field_15058, 2.0F, 0.4F);
                }
                if (timer % 4 == 0)
                    Fx.send(sl, class_2398.field_23114, this.method_23317(), this.method_23318() + 1.5, this.method_23321(), 12, 1.2, 1.0, 1.2, 0.05);
                if (timer <= 0) {
                    setState(S_SUMMON, 30);
                    action("summon");
                    chooseBundles(2);
                    summonCd = 260;
                    breathCd = 20;
                }
            }
            default -> fight(t);
        }
    }

    /**
     * Picks at most one action per step in fixed priority: walk home, phase-two roar, summon,
     * swipe, breath, lash, and otherwise chase.
     */
    private void fight(class_1309 t) {
        if (t == null) {
            // With no target, the boss only walks back when more than 3 blocks from home (squared
            // distance above 9).
            if (home != null && this.method_5707(class_243.method_24955(home)) > 9)
                this.method_5942().method_6337(home.method_10263() + 0.5, home.method_10264(), home.method_10260() + 0.5, 0.8);
            return;
        }
        // Triggers once, when health first drops below half of max; phase2 is saved, so a reloaded
        // boss does not roar again.
        if (!phase2 && this.method_6032() < this.method_6063() * 0.5F) {
            phase2 = true;
            action("roar");
            setState(S_ROAR, 40);
            say("entity.huacas.mummy_lord.curse");
            return;
        }
        faceTo(t, 10f);
        double d = this.method_5739(t);
        int alive = guardians().size();

        // Summoning needs the cooldown done and fewer than two live guardians; chooseBundles then
        // caps the total at 4, or at 6 in phase two.
        if (summonCd <= 0 && alive < 2) {
            summonCd = phase2 ? 260 : 360;
            action("summon"); setState(S_SUMMON, 30); chooseBundles(phase2 ? 3 : 2);
            this.method_5783(class_3417.field_15193, 2.0F, 0.4F);
            return;
        }
        // Melee swipe when closer than 3.2 blocks; phase two shortens its cooldown from 36 to 26
        // ticks.
        if (d < 3.2 && swipeCd <= 0) {
            swipeCd = phase2 ? 26 : 36;
            action("swipe"); setState(S_SWIPE, 24);
            this.method_5783(class_3417.field_15214, 1.5F, 0.5F);
            return;
        }
        // Breath is phase-two only and ranges up to 7.5 blocks, just inside the 8.5-block reach
        // checked in breathDamage.
        if (phase2 && breathCd <= 0 && d < 7.5) {
            breathCd = 170; setState(S_INHALE, 24);
            this.method_5783(class_3417.field_14908, 2.0F, 0.4F);
            return;
        }
        // Lash covers the middle range, 4 to 13 blocks, and needs line of sight; the first aim
        // point is 1 block above the target's position.
        if (lashCd <= 0 && d > 4 && d < 13 && this.method_6057(t)) {
            lashCd = phase2 ? 70 : 100; setState(S_LASH_PREP, 16);
            lashPoint = t.method_73189().method_1031(0, 1, 0);
            return;
        }
        this.method_5942().method_6335(t, phase2 ? 1.25 : 1.05);
    }

    /**
     * Hits every living entity except guardians within 3.6 blocks whose direction from the boss
     * has a dot product above 0.15 with the facing vector, about 81 degrees to either side.
     */
    private void claw(boolean second) {
        this.method_5783(class_3417.field_14706, 1.4F, 0.6F);
        class_243 fwd = class_243.method_1030(0, this.field_6283);
        // The search box grows only 0.5 vertically, so targets well above or below are never found
        // even if within 3.6 blocks.
        for (class_1309 e : this.method_73183().method_8390(class_1309.class, this.method_5829().method_1009(2.6, 0.5, 2.6),
                e -> e != this && !(e instanceof FardoGuardianEntity))) {
            class_243 d = e.method_73189().method_1020(this.method_73189());
            if (d.method_37267() < 3.6 && d.method_1029().method_1026(fwd) > 0.15) {
                e.method_64420(this.method_48923().method_48812(this), phase2 ? 8 : 7);
                if (second) e.method_6092(new class_1293(class_1294.field_5920, 60, 0));
            }
        }
    }

    private void lash(class_3218 sl) {
        this.method_5783(class_3417.field_14596, 2.0F, 0.5F);
        this.method_5783(class_3417.field_14706, 1.5F, 0.4F);
        class_243 a = hand();
        class_243 dir = lashPoint.method_1020(a).method_1029();
        // The lash reaches 14 blocks from the hand along the normalised aim, whatever the aim
        // point's real distance.
        class_243 b = a.method_1019(dir.method_1021(14));
        // Para contra el terreno: el látigo no atraviesa paredes.
        var hr = this.method_73183().method_17742(new class_3959(a, b,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, this));
        // b becomes the hit point of the clip, so len is the distance to the first block hit, or
        // 14 if none is hit.
        b = hr.method_17784();
        double len = b.method_1022(a);
        // Item particles every 0.25 blocks along the clipped segment show the whip.
        for (double s = 0; s < len; s += 0.25) {
            class_243 p = a.method_1019(dir.method_1021(s));
            Fx.send(sl, new class_2392(class_2398.field_11218, new class_1799(class_1802.field_19044)),
                    p.field_1352, p.field_1351, p.field_1350, 1, 0.03, 0.03, 0.03, 0.01);
        }
        // Candidates come from the segment's box grown by 1.2; each entity's mid-height point is
        // projected onto the segment, clamped to [0, len], and kept only if within 1.1 blocks of
        // that nearest point.
        for (class_1309 e : this.method_73183().method_8390(class_1309.class, new class_238(a, b).method_1014(1.2),
                e -> e != this && !(e instanceof FardoGuardianEntity))) {
            class_243 c = e.method_73189().method_1031(0, e.method_17682() * 0.5, 0);
            double proj = class_3532.method_15350(c.method_1020(a).method_1026(dir), 0, len);
            class_243 near = a.method_1019(dir.method_1021(proj));
            if (c.method_1022(near) > 1.1) continue;
            e.method_64420(this.method_48923().method_48812(this), phase2 ? 6 : 5);
            // Tiro hacia el Señor.
            class_243 pull = this.method_73189().method_1020(e.method_73189()).method_1029().method_1021(1.3);
            e.method_18800(pull.field_1352, 0.4, pull.field_1350);
            e.field_6037 = true;
            e.method_6092(new class_1293(class_1294.field_5909, 40, 1));
            // The sound plays once for each entity hit.
            this.method_5783(class_3417.field_14983, 2.0F, 0.6F);
        }
    }

    /**
     * Cone check from the eye point: within 8.5 blocks, a horizontal dot product of at least 0.8
     * with the facing (about 37 degrees to each side), and line of sight.
     */
    private void breathDamage() {
        class_243 m = eyes();
        class_243 f = class_243.method_1030(0, this.field_6283);
        for (class_1309 e : this.method_73183().method_8390(class_1309.class, this.method_5829().method_1009(8.5, 3, 8.5),
                e -> e != this && !(e instanceof FardoGuardianEntity))) {
            class_243 d = e.method_73189().method_1031(0, 0.9, 0).method_1020(m);
            class_243 h = new class_243(d.field_1352, 0, d.field_1350);
            // Entities with almost no horizontal offset are skipped before normalising, so a
            // target straight above or below never gets a zero-length direction.
            if (d.method_1033() > 8.5 || h.method_1033() < 0.01 || h.method_1029().method_1026(f) < 0.8) continue;
            if (!this.method_6057(e)) continue;
            e.method_64420(this.method_48923().method_48815(this, this), 3);
            e.method_6092(new class_1293(class_1294.field_5903, 120, 1));
            e.method_6092(new class_1293(class_1294.field_5911, 80, 0));
            e.method_6092(new class_1293(class_1294.field_5919, 30, 0));
        }
    }

    /**
     * Fills rising with up to n spots, capped so live guardians plus new ones stay at most 4, or 6
     * in phase two; with 3 alive in phase one, cap 1 turns n=2 into 1, and at the cap nothing is
     * chosen.
     */
    private void chooseBundles(int n) {
        rising.clear();
        int cap = (phase2 ? 6 : 4) - guardians().size();
        n = Math.min(n, cap);
        if (n <= 0) return;
        List<class_2338> found = new ArrayList<>();
        class_2338 c = home != null ? home : this.method_24515();
        // Scans a box from 11 blocks out on each horizontal axis and from 2 below to 3 above home,
        // skipping bundle blocks whose squared distance from the centre is 4 or less.
        for (class_2338 p : class_2338.method_10097(c.method_10069(-11, -2, -11), c.method_10069(11, 3, 11))) {
            if (this.method_73183().method_8320(p).method_27852(ModBlocks.FARDO_FUNERARIO.get()) && p.method_10262(c) > 4)
                found.add(p.method_10062());
        }
        // Sorted by distance to the boss's current block, which may differ from home.
        found.sort(Comparator.comparingDouble(x -> x.method_10262(this.method_24515())));
        for (int i = 0; i < n; i++) {
            // Picks spread out by a stride of size/n: with 7 found and n=2 the stride is 3, giving
            // indices 0 and 3. With 1 found and n=2, the second pick has no block and takes the
            // random branch.
            if (i < found.size()) rising.add(found.get((i * Math.max(1, found.size() / n)) % found.size()));
            else {
                // No hay suficientes fardos: posición al azar alrededor del Señor.
                double a = this.field_5974.method_43058() * Math.PI * 2;
                // The fallback radius is 3 to 5 blocks at a random angle, at the boss's own
                // height.
                int r = 3 + this.field_5974.method_43048(3);
                rising.add(class_2338.method_49637(this.method_23317() + Math.cos(a) * r, this.method_23318(), this.method_23321() + Math.sin(a) * r));
            }
        }
    }

    /**
     * Turns each rising spot into a guardian; the list is cleared at the end, so the same spots
     * are never used twice.
     */
    private void burstBundles(class_3218 sl) {
        this.method_5783(class_3417.field_14742, 1.5F, 0.5F);
        for (class_2338 b : rising) {
            // Rompe el fardo si existe; si no, busca suelo libre cerca de la posición.
            class_2680 st = this.method_73183().method_8320(b);
            class_2338 spawn = b;
            // A bundle block still there is removed with block-break particles, and the spawn
            // drops through air for at most 4 blocks below it.
            if (st.method_27852(ModBlocks.FARDO_FUNERARIO.get())) {
                Fx.send(sl, new class_2388(class_2398.field_11217, st), b.method_10263() + 0.5, b.method_10264() + 0.5, b.method_10260() + 0.5, 30, 0.3, 0.3, 0.3, 0.1);
                this.method_73183().method_8650(b, false);
                while (spawn.method_10264() > b.method_10264() - 4 && this.method_73183().method_8320(spawn.method_10074()).method_26215()) spawn = spawn.method_10074();
            } else {
                while (spawn.method_10264() > b.method_10264() - 4 && this.method_73183().method_8320(spawn.method_10074()).method_26215()) spawn = spawn.method_10074();
                while (!this.method_73183().method_8320(spawn).method_26215() && spawn.method_10264() < b.method_10264() + 3) spawn = spawn.method_10084();
                Fx.send(sl, new class_2388(class_2398.field_11217, this.method_73183().method_8320(spawn.method_10074())),
                        spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 30, 0.4, 0.1, 0.4, 0.15);
            }
            FardoGuardianEntity g = ModEntities.FARDO_GUARDIAN.get().method_5883(this.method_73183(), class_3730.field_16471);
            // If creation returns null, this spot gets no guardian and the loop moves on.
            if (g == null) continue;
            g.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, this.field_5974.method_43057() * 360, 0);
            // The owner link is what guardians() matches on, and it feeds both the summon cap and
            // the damage reduction.
            g.setOwner(this);
            if (this.method_5968() != null) g.method_5980(this.method_5968());
            this.method_73183().method_8649(g);
            Fx.send(sl, class_2398.field_23114, spawn.method_10263() + 0.5, spawn.method_10264() + 0.8, spawn.method_10260() + 0.5, 16, 0.3, 0.5, 0.3, 0.04);
        }
        rising.clear();
    }

    /**
     * Turns at most speed degrees per call toward the target and sets yaw, head and body rotation
     * together; the body rotation is what the eye, hand, claw and breath maths read.
     */
    private void faceTo(class_1309 t, float speed) {
        this.method_5988().method_6226(t, 30, 30);
        // atan2(dz, dx) converted to degrees minus 90 gives the yaw angle for facing along (dx,
        // dz).
        float yaw = (float) (class_3532.method_15349(t.method_23321() - this.method_23321(), t.method_23317() - this.method_23317()) * 57.2957763671875) - 90;
        float cur = class_3532.method_15388(this.method_36454(), yaw, speed);
        this.method_36456(cur); this.field_6241 = cur; this.field_6283 = cur;
    }

    /**
     * Sends the translated message to every player within 32 blocks, with the second argument set
     * to true.
     */
    private void say(String key) {
        for (class_1657 p : this.method_73183().method_18467(class_1657.class, this.method_5829().method_1014(32)))
            p.method_7353(class_2561.method_43471(key), true);
    }

    @Override
    public boolean method_64397(class_3218 serverLevel, class_1282 src, float amount) {
        // Sources in the first tag bypass every rule below, including dormancy and the guardian
        // reduction.
        if (src.method_48789(class_8103.field_42242)) return super.method_64397(serverLevel, src, amount);
        // Sources in either of the next two tags, and any damage caused by a guardian, are refused
        // outright.
        if (src.method_48789(class_8103.field_42250) || src.method_48789(class_8103.field_42251)
                || src.method_5529() instanceof FardoGuardianEntity) return false;
        int s = state();
        // A hit on a dormant boss wakes it and is refused, so the opening blow never deals damage.
        if (s == S_DORMANT) {
            wake(src.method_5529() instanceof class_1309 l ? l : null);
            return false;
        }
        if (s == S_AWAKEN || s == S_ROAR) {
            this.method_5783(class_3417.field_23060.comp_349(), 1.0F, 0.6F);
            return false;
        }
        // Example: 10 damage with this tag becomes 15, and with any guardian alive it then becomes
        // 4.5.
        if (src.method_48789(class_8103.field_42246)) amount *= 1.5F;
        if (!guardians().isEmpty()) {
            amount *= 0.3F;
            if (this.method_73183() instanceof class_3218 l)
                Fx.send(l, class_2398.field_23114, this.method_23317(), this.method_23318() + 1.6, this.method_23321(), 8, 0.5, 0.8, 0.5, 0.03);
            this.method_5783(class_3417.field_23060.comp_349(), 1.2F, 0.8F);
            // The message goes only to players causing the damage, at most once per 100 ticks.
            if (shieldMsg <= 0 && src.method_5529() instanceof class_1657 p) {
                p.method_7353(class_2561.method_43471("entity.huacas.mummy_lord.shielded"), true);
                shieldMsg = 100;
            }
        }
        return super.method_64397(serverLevel, src, amount);
    }

    public boolean method_5747(double fallDistance, float multiplier, class_1282 source) { return false; }
    @Override public boolean method_5810() { return !dormant(); }
    @Override public boolean method_5740() { return false; }

    /**
     * No ambient sound while dormant, so a sleeping boss stays quiet.
     */
    protected class_3414 method_5994() { return dormant() ? null : class_3417.field_14680; }
    protected class_3414 method_6011(class_1282 source) { return class_3417.field_15196; }
    protected class_3414 method_6002() { return class_3417.field_15122; }
    protected void method_5712(class_2338 pos, class_2680 state) { this.method_5783(class_3417.field_15046, 1, 0.6F); }
    public float method_6017() { return 0.55F; }

    @Override
    protected void method_6108() {
        if (!this.method_73183().method_8608()) {
            // On the first death tick, every owned guardian takes 999 damage, so summons do not
            // outlive the boss.
            if (this.field_6213 == 0) {
                for (FardoGuardianEntity g : guardians()) g.method_64420(this.method_48923().method_51847(), 999);
                say("entity.huacas.mummy_lord.rest");
            }
            // Ground particles keep coming for the remaining death ticks after tick 40, out of the
            // 60 returned by deathTicks.
            if (this.field_6213 > 40 && this.method_73183() instanceof class_3218 l) {
                Fx.send(l, new class_2388(class_2398.field_11217, class_2246.field_10102.method_9564()),
                        this.method_23317(), this.method_23318() + 0.6, this.method_23321(), 10, 0.6, 0.4, 0.6, 0.1);
            }
        }
        super.method_6108();
    }

    @Override
    protected void method_5652(class_11372 tag) {
        super.method_5652(tag);
        // Home is only written once set; the Awake flag stands in for the full state.
        if (home != null) tag.method_71468("Home", class_2338.field_25064, home);
        tag.method_71472("Awake", !dormant());
        tag.method_71472("Phase2", phase2);
    }

    @Override
    protected void method_5749(class_11368 tag) {
        super.method_5749(tag);
        this.home = tag.method_71426("Home", class_2338.field_25064).orElse(null);
        phase2 = tag.method_71433("Phase2", false);
        // Only the state is restored, so a boss saved mid-attack resumes in WALK and its timer and
        // cooldowns start from their defaults.
        if (tag.method_71433("Awake", false)) this.field_6011.method_12778(STATE, S_WALK);
    }

    /** Sacar objetos de un cofre cerca de un Señor dormido lo despierta. Se compara el número de
     *  objetos del cofre al abrirlo y al cerrarlo. */
    @EventBusSubscriber(modid = "huacas")
    public static class Offerings {
        /**
         * Item counts taken when a player opens a chest menu near a dormant boss; weak keys do not
         * keep player objects alive.
         */
        private static final Map<class_1657, Integer> OPENED =
                new WeakHashMap<>();

        /**
         * Returns the first dormant boss found within 14 blocks horizontally and 6 vertically, not
         * always the closest one.
         */
        private static MummyLordEntity nearDormant(class_1657 p) {
            return p.method_73183().method_8390(MummyLordEntity.class,
                    p.method_5829().method_1009(14, 6, 14), MummyLordEntity::dormant).stream().findFirst().orElse(null);
        }

        /**
         * Sums stack sizes over all slots, so taking 5 items and putting back 5 others leaves the
         * total unchanged and does not wake the boss.
         */
        private static int count(class_1263 c) {
            int n = 0;
            for (int i = 0; i < c.method_5439(); i++) n += c.method_5438(i).method_7947();
            return n;
        }

        @SubscribeEvent
        public static void open(PlayerContainerEvent.Open e) {
            // Server side only, and only for chest-style menus; other containers are ignored.
            if (e.getEntity().method_73183().method_8608() || !(e.getContainer() instanceof class_1707 cm)) return;
            if (nearDormant(e.getEntity()) == null) return;
            // Records a count only when a dormant boss is near at open time, so later closes only
            // compare for these players.
            OPENED.put(e.getEntity(), count(cm.method_7629()));
            e.getEntity().method_7353(class_2561.method_43471("entity.huacas.mummy_lord.watch"), true);
        }

        @SubscribeEvent
        public static void close(PlayerContainerEvent.Close e) {
            // The entry is removed on every close, whether or not a comparison follows, so no
            // stale count stays behind for the next open.
            Integer before = OPENED.remove(e.getEntity());
            if (before == null || !(e.getContainer() instanceof class_1707 cm)) return;
            // Waking needs fewer items at close than at open, and a dormant boss still in range of
            // the player's position at close time.
            if (count(cm.method_7629()) < before) {
                var m = nearDormant(e.getEntity());
                if (m != null) m.wake(e.getEntity());
            }
        }

        /** Romper un cofre cerca de un Señor dormido también lo despierta. */
        @SubscribeEvent
        public static void breakBlock(BlockEvent.BreakEvent e) {
            // Only blocks of the chest block type count; other broken blocks are ignored.
            if (!(e.getState().method_26204() instanceof class_2281)) return;
            var m = nearDormant(e.getPlayer());
            if (m != null) m.wake(e.getPlayer());
        }
    }
}
