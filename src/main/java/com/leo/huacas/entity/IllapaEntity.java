/*
 * Runs a boss that stays dormant until a visible player who is neither creative nor spectator
 * comes within 10 blocks, or until something damages it. It then moves through timed attack states
 * held in the tracked STATE integer. On each server tick the brain first advances the strike,
 * puddle and shockwave lists in tickHazards. It then counts down the cooldowns and the shared
 * timer, and walk picks the next attack from target distance and cooldowns. Slings and storms
 * queue ground-snapped strikes, slams start a growing shockwave, and pours drop puddles that a
 * nearby strike electrifies. Below half health, phase 2 raises damage and shortens cooldowns.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1538;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

/**
 * Illapa, the thunder huaca boss: lies dormant until disturbed, then fights with
 * sling-called lightning strikes, club slams, storms and electrified puddles.
 */
public class IllapaEntity extends HuacaBoss {

    /**
     * State codes stored in STATE. mainAnimation gives each one its own name, except S_WALK, which
     * falls to the default branch and picks walk or idle from recent movement.
     */
    public static final int S_DORMANT = 0, S_AWAKEN = 1, S_WALK = 2, S_SPIN = 3,
            S_THROW = 4, S_CLUB_PREP = 5, S_CLUB_SLAM = 6, S_STORM = 7, S_SPENT = 8,
            S_POUR = 9;
    /**
     * Registered on this class and set to S_DORMANT in method_5693. The brain writes it through
     * setState, and the particle code in method_5773 reads it back.
     */
    private static final class_2940<Integer> STATE =
            class_2945.method_12791(IllapaEntity.class, class_2943.field_13327);

    /**
     * Colored particle options: GOLD draws strike warning rings and the sling spin, WHITE flashes
     * an electrified puddle, RAIN outlines puddle rims, and SLATE joins the awakening swirl.
     */
    private static final class_2390 GOLD = new class_2390(0xFFDB4C, 1.3f);
    private static final class_2390 WHITE = new class_2390(0xF2F7FF, 1.6f);
    private static final class_2390 RAIN = new class_2390(0x4080F2, 1.4f);
    private static final class_2390 SLATE = new class_2390(0x596680, 2.2f);

    /**
     * tickHazards decrements before it tests, so a strike created with 16 shows its warning at
     * counts 15 down to 1 and lands when the count reaches 0.
     */
    public static final int STRIKE_DELAY = 16;
    /**
     * A target is hit when its horizontal distance from the spot is at most this radius plus half
     * its width. The warning ring is drawn as a scaled copy of this radius.
     */
    public static final double STRIKE_R = 1.6;
    /**
     * Radius of a puddle's drawn rim and of the area it electrifies.
     */
    public static final double PUDDLE_R = 2.6;
    /**
     * Waves start at radius 0.8 and grow 0.45 per tick, so a wave draws 18 rings and is removed on
     * the 19th tick, when r reaches 9.35.
     */
    public static final double WAVE_MAX = 9.0;

    /** A puddle left on the ground. */
    private static final class Puddle {
        /**
         * The one-element array lets tickHazards decrement the remaining ticks in place through a
         * final field.
         */
        final class_243 pos; final int[] life; // life = ticks remaining
        Puddle(class_243 pos, int life) { this.pos = pos; this.life = new int[]{life}; }
    }
    /** A marked spot waiting for its lightning strike. */
    private static final class Strike {
        /**
         * t counts the warning ticks left. pos has already been snapped to the floor by addStrike.
         */
        final class_243 pos; final int[] t;
        Strike(class_243 pos, int warn) { this.pos = pos; this.t = new int[]{warn}; }
    }
    /** A fresh shockwave rolling outward. */
    private static final class Wave {
        /**
         * c sits at the slammer's foot height and r is the current ring radius. hit keeps entity
         * ids already struck, so each entity takes at most one hit per wave.
         */
        final class_243 c; double r = 0.8; final Set<Integer> hit = new HashSet<>();
        Wave(class_243 c) { this.c = c; }
    }

    /**
     * Live hazards owned by this entity and advanced only in tickHazards. They are cleared on
     * death and not written by method_5652, so they do not survive a reload.
     */
    private final List<Strike> strikes = new ArrayList<>();
    private final List<Puddle> puddles = new ArrayList<>();
    private final List<Wave> waves = new ArrayList<>();

    /**
     * Countdown for the current state. setState sets it and every awake brain tick lowers it by
     * one. Attack states test exact values of it to time their sounds and effects.
     */
    private int timer;
    /**
     * Cooldowns in ticks, counted down on every awake brain tick. The start values delay the first
     * sling and club, hold off the first storm for 200 ticks, and leave pour ready at once.
     */
    private int slingCd = 40, clubCd = 30, stormCd = 200, pourCd = 0;
    /**
     * Strikes still to be called in the current storm: 6, or 7 in phase 2.
     */
    private int stormLeft;
    private boolean phase2;
    /**
     * Spawn block, taken on the first brain tick. It is where the boss walks back to when it has
     * no target, and it is saved as Home.
     */
    private class_2338 home;
    private double floorY;

    public IllapaEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level, "illapa", class_1259.class_1260.field_5780);
        this.field_6194 = 180;
    }

    /**
     * Attribute builder for this entity type, with values set on top of the builder that
     * class_1588.method_26918 returns.
     */
    public static class_5132.class_5133 attributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 400)
                .method_26868(class_5134.field_23721, 11)
                .method_26868(class_5134.field_23719, 0.27)
                .method_26868(class_5134.field_23717, 40)
                .method_26868(class_5134.field_23724, 10)
                .method_26868(class_5134.field_23718, 1.0);
    }

    /**
     * The priority-2 goal's predicate rejects every player while dormant, so a sleeping boss never
     * picks a player target by itself. Waking goes through wake instead.
     */
    protected void method_5959() {
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(
                this, class_1657.class, 10, true, false,
                (p, lvl) -> !dormant()));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(STATE, S_DORMANT);
    }

    public int state() { return field_6011.method_12789(STATE); }
    /**
     * State and timer always change together, so each state starts with its own full duration.
     */
    private void setState(int s, int t) { field_6011.method_12778(STATE, s); this.timer = t; }
    public boolean dormant() { return state() == S_DORMANT; }

    /**
     * No separate action animations; every animation name comes from mainAnimation.
     */
    @Override protected String[] actionAnimations() {
        return new String[]{};
    }

    @Override
    protected String mainAnimation() {
        // The names for awaken, throw, club prep and club slam carry a leading !, and the other
        // names do not.
        return switch (state()) {
            case S_DORMANT -> "dormant";
            case S_AWAKEN -> "!awaken";
            case S_SPIN -> "spin";
            case S_THROW -> "!throw";
            case S_CLUB_PREP -> "!club_prep";
            case S_CLUB_SLAM -> "!club_slam";
            case S_STORM -> "storm";
            case S_SPENT -> "spent";
            case S_POUR -> "pour";
            default -> {
                // S_WALK lands here. d is the squared horizontal distance from
                // field_6014/field_5969 to the current position, so 0.00025 means about 0.016
                // blocks per tick; anything slower shows idle.
                double d = (method_23317() - field_6014) * (method_23317() - field_6014)
                        + (method_23321() - field_5969) * (method_23321() - field_5969);
                yield d > 0.00025 ? "walk" : "idle";
            }
        };
    }

    /**
     * method_6108 times its death line, bolt and sparks inside these 60 ticks.
     */
    @Override protected int deathTicks() { return 60; }
    @Override protected boolean barVisible() { return !dormant(); }

    /**
     * Acts only from dormancy, so later hits never restart the awakening. Any non-player attacker
     * becomes the target. A player becomes the target only when neither method_68878 nor
     * method_7325 is true. The boss wakes in every case, even with a null attacker, into a 50-tick
     * awaken state.
     */
    private void wake(class_1309 by) {
        if (!dormant()) return;
        if (by != null && (!(by instanceof class_1657 p) || (!p.method_68878() && !p.method_7325()))) {
            method_5980(by);
        }
        setState(S_AWAKEN, 50);
        method_5783(class_3417.field_14865, 3f, 0.8f);
        say("entity.huacas.illapa.awaken");
    }

    // ------------------------------------------------------------------
    // Ambient particles
    // ------------------------------------------------------------------

    @Override
    public void method_5773() {
        // Everything after the base tick only draws particles, and it returns early unless the
        // level's method_8608 is true.
        super.method_5773();
        if (!method_73183().method_8608()) return;
        int s = state();
        if (s == S_DORMANT) {
            // While dormant, one particle every 6 ticks, 2.6 to 3.2 blocks above the feet.
            if (field_6012 % 6 == 0)
                method_73183().method_8406(class_2398.field_29644,
                        method_23322(0.8), method_23318() + 2.6 + field_5974.method_43058() * 0.6,
                        method_23325(0.8), 0, 0, 0);
        }
        if (s == S_AWAKEN) {
            for (int i = 0; i < 3; i++) {
                // While awakening, three particles per tick at a random angle and a radius of 1.5
                // to 4 blocks. The first uses class_2398.field_29644 and the other two use SLATE.
                double a = field_5974.method_43058() * Math.PI * 2, r = 1.5 + field_5974.method_43058() * 2.5;
                method_73183().method_8406(i == 0 ? class_2398.field_29644 : SLATE,
                        method_23317() + Math.cos(a) * r, method_23318() + field_5974.method_43058() * 3.5,
                        method_23321() + Math.sin(a) * r, 0, 0.05, 0);
            }
        }
        if (s == S_SPIN) {
            // a advances 1.6 radians per tick, so the spark circles once in about 3.9 ticks at
            // radius 1.1 and height 3.5. The circle's centre is 0.55 blocks from the body along
            // (-cos, -sin) of the body yaw.
            double a = field_6012 * 1.6, yaw = Math.toRadians(field_6283);
            double hx = method_23317() - Math.cos(yaw) * 0.55, hz = method_23321() - Math.sin(yaw) * 0.55;
            method_73183().method_8406(GOLD, hx + Math.cos(a) * 1.1, method_23318() + 3.5, hz + Math.sin(a) * 1.1, 0, 0, 0);
            if (field_6012 % 2 == 0)
                method_73183().method_8406(class_2398.field_29644, hx + Math.cos(a) * 1.1, method_23318() + 3.5,
                        hz + Math.sin(a) * 1.1, 0, 0, 0);
        }
        // During club prep, a spark every other tick near head height.
        if (s == S_CLUB_PREP && field_6012 % 2 == 0)
            method_73183().method_8406(class_2398.field_29644, method_23322(1.2),
                    method_23318() + 3.4 + field_5974.method_43058() * 0.5, method_23325(1.2), 0, 0, 0);
        if (s == S_STORM) {
            // During a storm, four particles per tick within 4 blocks at 5.5 to 6.5 blocks up,
            // plus a spark every third tick.
            for (int i = 0; i < 4; i++) {
                double a = field_5974.method_43058() * Math.PI * 2, r = field_5974.method_43058() * 4;
                method_73183().method_8406(class_2398.field_11237, method_23317() + Math.cos(a) * r,
                        method_23318() + 5.5 + field_5974.method_43058(), method_23321() + Math.sin(a) * r, 0, 0, 0);
            }
            if (field_6012 % 3 == 0)
                method_73183().method_8406(class_2398.field_29644, method_23322(1.5),
                        method_23318() + field_5974.method_43058() * 3, method_23325(1.5), 0, 0, 0);
        }
        // While spent, a slowly rising particle every 5 ticks.
        if (s == S_SPENT && field_6012 % 5 == 0)
            method_73183().method_8406(class_2398.field_11251, method_23322(0.8),
                    method_23318() + 2.4, method_23325(0.8), 0, 0.03, 0);
    }

    // ------------------------------------------------------------------
    // Brain
    // ------------------------------------------------------------------

    @Override
    protected void method_5958(class_3218 level) {
        // Hazards advance before any state logic, so they keep ticking in every state, including
        // the early return while dormant.
        super.method_5958(level);
        // Runs once after spawning. After a reload, home comes back from saved data, so the first
        // spot is kept.
        if (home == null) { home = method_24515(); floorY = method_23318(); }
        tickHazards();
        int s = state();
        if (s == S_DORMANT) {
            // Navigation is stopped every dormant tick. The boss wakes only if the player found
            // within 10 blocks passes the two mode checks and method_6057.
            method_5942().method_6340();
            class_1657 p = method_73183().method_18460(this, 10);
            if (p != null && !p.method_68878() && !p.method_7325() && method_6057(p)) wake(p);
            return;
        }
        class_1309 t = method_5968();
        // Drops a target that is no longer alive or more than 48 blocks away, since 2304 is 48
        // squared.
        if (t != null && (!t.method_5805() || t.method_5858(this) > 2304)) { method_5980(null); t = null; }

        // cooldowns
        if (slingCd > 0) slingCd--;
        if (clubCd > 0) clubCd--;
        if (stormCd > 0) stormCd--;
        if (pourCd > 0) pourCd--;
        // The timer falls on every awake tick, walking included, so a state's duration counts from
        // its setState.
        timer--;

        // Navigation is stopped in every state but walking, so each attack is performed standing
        // still.
        if (s != S_WALK) method_5942().method_6340();
        // While walking, it turns toward the target by up to 20 degrees a tick; in attack states
        // it turns by 8. Storm does its own facing, and spent does none.
        if (t != null && s != S_STORM && s != S_SPENT && s != S_DORMANT)
            face(t.method_73189().method_1020(method_73189()), s == S_WALK ? 20f : 8f);

        // phase 2 at 50%
        if (!phase2 && method_6032() < method_6063() * 0.5f && s == S_WALK) {
            // Phase 2 can only begin from walking, so it never cuts an attack short. The pour it
            // starts replaces this tick's state handling.
            phase2 = true;
            startPour();
            say("entity.huacas.illapa.phase2");
            return;
        }

        switch (s) {
            // After 50 ticks, it walks with a 20-tick timer, during which walk only chases.
            case S_AWAKEN -> { if (timer <= 0) setState(S_WALK, 20); }
            case S_WALK -> walk(t);
            case S_SPIN -> {
                // The first spin tick sees timer 17, so the sound plays at 16, 12, 8, 4 and 0:
                // five times.
                if (timer % 4 == 0) method_5783(class_3417.field_14706, 1.2f, 1.6f);
                // Stones fly on the tick the state turns to THROW, and THROW then only waits 8
                // ticks.
                if (timer <= 0) { setState(S_THROW, 8); throwStones(t); }
            }
            case S_THROW -> { if (timer <= 0) setState(S_WALK, 14); }
            case S_CLUB_PREP -> {
                // After setState(14) the timer reads 13 on the first prep tick. The cue at 6 plays
                // on the 8th tick, and the slam comes 6 ticks later.
                if (timer == 6) method_5783(class_3417.field_14896.comp_349(), 1.2f, 1.5f);
                if (timer <= 0) { setState(S_CLUB_SLAM, 12); slam(); }
            }
            case S_CLUB_SLAM -> { if (timer <= 0) setState(S_WALK, 16); }
            case S_STORM -> storm(t);
            case S_SPENT -> {
                // Gravity stays on for the whole spent state, and the boss then walks with a
                // 10-tick recovery.
                method_5875(false);
                if (timer <= 0) { setState(S_WALK, 10); method_5783(class_3417.field_14865, 1.5f, 1.4f); }
            }
            case S_POUR -> {
                // Three puddles drop during the 48-tick pour, 12 ticks apart.
                if (timer == 30 || timer == 18 || timer == 6) dropPuddle(t);
                if (timer <= 0) setState(S_WALK, 10);
            }
            default -> {}
        }
    }

    private void walk(class_1309 t) {
        // re-acquire
        if (t == null && field_6012 % 10 == 0) {
            // With no target, a search runs every 10 ticks for the nearest living player within 32
            // blocks who passes the mode checks.
            class_1657 p = method_73183().method_8604(method_23317(), method_23318(), method_23321(), 32,
                    e -> e instanceof class_1657 pl && (!pl.method_68878() && !pl.method_7325() && pl.method_5805()));
            if (p != null) { method_5980(p); t = p; }
        }
        if (t == null) {
            // method_5707 gives a squared distance, so 4 means the boss walks home once it is more
            // than 2 blocks away.
            if (home != null && method_5707(class_243.method_24955(home)) > 4)
                method_5942().method_6337(home.method_10263() + 0.5, home.method_10264(), home.method_10260() + 0.5, 0.8);
            return;
        }
        double dist = method_5739(t);
        // A positive timer is the recovery after an attack or awakening. The boss only chases
        // then, and no new attack can start until the timer runs out.
        if (timer > 0) { method_5942().method_6335(t, 1.0); return; }
        // In phase 2 a ready pour takes priority over every other attack.
        if (phase2 && pourCd <= 0) { startPour(); return; }
        // Storm when the target is within mid range
        if (stormCd <= 0 && dist < 20) {
            // Storm is checked before club and sling, so a target under 20 blocks away always
            // draws a ready storm first.
            setState(S_STORM, 82);
            stormCd = phase2 ? 300 : 380;
            stormLeft = phase2 ? 7 : 6;
            floorY = method_23318();
            method_5783(class_3417.field_14865, 3f, 0.6f);
            say("entity.huacas.illapa.storm");
            return;
        }
        // Club needs the target under 4.5 blocks and sling needs it over 5. At a distance of 4.8,
        // neither fires and the boss just chases.
        if (dist < 4.5 && clubCd <= 0) {
            setState(S_CLUB_PREP, 14);
            clubCd = phase2 ? 60 : 80;
            method_5783(class_3417.field_21866.comp_349(), 1.5f, 0.6f);
            return;
        }
        if (dist > 5 && dist < 26 && slingCd <= 0) {
            setState(S_SPIN, 18);
            slingCd = phase2 ? 70 : 90;
            return;
        }
        // Chases faster in phase 2.
        method_5942().method_6335(t, phase2 ? 1.15 : 1.0);
    }

    private void startPour() {
        // Called on entering phase 2 and from walk. The pour lasts 48 ticks, and the next one
        // waits 420 ticks.
        setState(S_POUR, 48);
        pourCd = 420;
        method_5783(class_3417.field_14834, 2f, 0.6f);
    }

    /**
     * Turns the yaw toward d by at most step degrees, skipping near-zero vectors. atan2(z, x) in
     * degrees minus 90 gives the yaw; for d=(0,0,1) that is 90−90=0. The result is copied to
     * field_6283 and field_6241 as well.
     */
    private void face(class_243 d, float step) {
        if (d.method_37268() < 1.0E-4) return;
        float yaw = (float) (class_3532.method_15349(d.field_1350, d.field_1352) * 57.2957763671875) - 90f;
        float cur = class_3532.method_15388(method_36454(), yaw, step);
        method_36456(cur);
        field_6283 = cur;
        field_6241 = cur;
    }

    // ------------------------------------------------------------------
    // Attacks
    // ------------------------------------------------------------------

    /** Hurl stones: marks the target's predicted spot; phase 2 also flanks. */
    private void throwStones(class_1309 t) {
        // The sound plays even when there is no target to mark.
        method_5783(class_3417.field_15001.comp_349(), 2f, 0.6f);
        if (t == null) return;
        // Leads by six ticks of the target's horizontal velocity: a target moving 0.2 blocks per
        // tick along x is marked 1.2 blocks ahead.
        class_243 lead = t.method_73189().method_1019(t.method_18798().method_18805(6, 0, 6));
        addStrike(lead);
        if (phase2) {
            // a second strike beside the target, to one side or the other
            class_243 d = t.method_73189().method_1020(method_73189()).method_18805(1, 0, 1).method_1029();
            // d is the flat unit direction from boss to target. (-z, 0, x) is perpendicular to it,
            // scaled to 3.2 blocks toward a random side.
            class_243 side = new class_243(-d.field_1350, 0, d.field_1352).method_1021(field_5974.method_43056() ? 3.2 : -3.2);
            addStrike(t.method_73189().method_1019(side));
        }
    }

    private void addStrike(class_243 p) {
        // ground-snap the target
        double gy = groundY(p);
        // Keeps x and z and replaces y with groundY, so the ring, the bolt and the hit box all sit
        // on the floor.
        strikes.add(new Strike(new class_243(p.field_1352, gy, p.field_1350), STRIKE_DELAY));
    }

    /** Club slam: hits and knocks back in front, then starts an expanding shockwave. */
    private void slam() {
        method_5783(class_3417.field_15152.comp_349(), 2f, 0.8f);
        method_5783(class_3417.field_14956, 2f, 0.9f);
        float yaw = (float) Math.toRadians(field_6283);
        // c is 2.2 blocks ahead along (-sin yaw, cos yaw) at the boss's height. The hit box around
        // it spans 1.8 blocks horizontally and 2 blocks vertically each way.
        class_243 c = method_73189().method_1031(-Math.sin(yaw) * 2.2, 0, Math.cos(yaw) * 2.2);
        if (method_73183() instanceof class_3218 server)
            Fx.send(server, new class_2388(class_2398.field_11217, class_2246.field_10340.method_9564()),
                    c.field_1352, method_23318() + 0.2, c.field_1350, 50, 1.0, 0.2, 1.0, 0.3);
        for (class_1309 e : method_73183().method_8390(class_1309.class,
                new class_238(c, c).method_1009(1.8, 2.0, 1.8), e -> e != this)) {
            if (e instanceof class_1657 p && (p.method_68878() || p.method_7325())) continue;
            // Knockback points away from the boss's own position, not from c. The velocity is set,
            // not added: 1 outward and 0.5 up.
            e.method_64420(method_48923().method_48812(this), phase2 ? 13 : 11);
            class_243 d = e.method_73189().method_1020(method_73189()).method_18805(1, 0, 1).method_1029();
            e.method_18800(d.field_1352 * 1.0, 0.5, d.field_1350 * 1.0);
            e.field_6037 = true;
        }
        // The wave centre takes c's x and z at the boss's foot height.
        waves.add(new Wave(new class_243(c.field_1352, method_23318(), c.field_1350)));
    }

    /** Storm: rise briefly, call strikes on the target, then fall spent. */
    private void storm(class_1309 t) {
        // On the first storm tick the timer already reads 81, so elapsed runs from 1 to 82. The
        // boss rises 0.2 per tick with gravity off for 11 ticks, then hangs still.
        int elapsed = 82 - timer;
        if (elapsed < 12) {
            method_5875(true);
            method_18800(0, 0.2, 0);
            method_5784(class_1313.field_6308, method_18798());
        } else {
            method_18799(class_243.field_1353);
        }
        if (t != null) face(t.method_73189().method_1020(method_73189()), 10);
        // summon a strike at the target's predicted spot
        if (elapsed >= 14 && (elapsed - 14) % 11 == 0 && stormLeft > 0 && t != null) {
            stormLeft--;
            addStrike(t.method_73189().method_1019(t.method_18798().method_18805(4, 0, 4)));
            method_5783(class_3417.field_14896.comp_349(), 1.5f, 1.2f);
        }
        // The boss falls spent for 50 ticks, during which it takes 1.5 times damage, and gravity
        // comes back on.
        if (timer <= 0) {
            setState(S_SPENT, 50);
            say("entity.huacas.illapa.spent");
            method_5783(class_3417.field_19344, 2f, 0.6f);
            method_5875(false);
        }
    }

    private void dropPuddle(class_1309 t) {
        class_243 p;
        // method_43048(3) > 0 is true two times in three. Then the puddle lands 1 to 4 blocks from
        // the target; otherwise, or with no target, it lands 3 to 8 blocks from the boss.
        if (t != null && field_5974.method_43048(3) > 0) {
            double a = field_5974.method_43058() * Math.PI * 2, r = 1.0 + field_5974.method_43058() * 3.0;
            p = t.method_73189().method_1031(Math.cos(a) * r, 0, Math.sin(a) * r);
        } else {
            double a = field_5974.method_43058() * Math.PI * 2, r = 3.0 + field_5974.method_43058() * 5.0;
            p = method_73189().method_1031(Math.cos(a) * r, 0, Math.sin(a) * r);
        }
        // Lasts 500 ticks, or 700 in phase 2. Beyond six puddles, the oldest ones are removed
        // first.
        puddles.add(new Puddle(new class_243(p.field_1352, groundY(p), p.field_1350), phase2 ? 700 : 500));
        while (puddles.size() > 6) puddles.remove(0);
        method_5783(class_3417.field_14834, 1.5f, 0.8f);
        if (method_73183() instanceof class_3218 server)
            Fx.send(server, class_2398.field_11202, p.field_1352, groundY(p) + 0.2, p.field_1350, 40, 1.2, 0.1, 1.2, 0.1);
    }

    /** All living hazards run here: puddles tick, warning circles, struck charges, the shockwaves. */
    private void tickHazards() {
        // Returns at once unless the level is a class_3218, so hazards only age and strike on that
        // side.
        if (!(method_73183() instanceof class_3218 server)) return;

        // --- Puddles: age out and draw their rim
        for (var pd : new ArrayList<>(puddles)) {
            // Loops over a copy so expired puddles can be removed mid-loop; a puddle made with 500
            // lives through 499 ticks. Its 16-point rim redraws every 4 ticks, turning 0.01
            // radians per tick.
            if (--pd.life[0] <= 0) { puddles.remove(pd); continue; }
            if (field_6012 % 4 == 0) {
                for (int i = 0; i < 16; i++) {
                    double a = i * Math.PI * 2 / 16 + field_6012 * 0.01;
                    Fx.send(server, RAIN,
                            pd.pos.field_1352 + Math.cos(a) * PUDDLE_R, pd.pos.field_1351 + 0.08,
                            pd.pos.field_1350 + Math.sin(a) * PUDDLE_R,
                            1, 0, 0, 0, 0);
                }
            }
            if (field_6012 % 6 == 0)
                Fx.send(server, class_2398.field_18306, pd.pos.field_1352, pd.pos.field_1351 + 0.15, pd.pos.field_1350,
                        6, 1.3, 0, 1.3, 0);
        }

        // --- Strikes: telegraph then lightning.
        for (var s : new ArrayList<>(strikes)) {
            // The count is decremented before the test, so warning and impact share one pass.
            int t = --s.t[0];
            class_243 p = s.pos;
            if (t > 0) {
                // warning ring of gold sparks that pinch inward
                int n = 18;
                // The ring shrinks as the count falls: at t=15 the radius is 1.6×(0.9+0.328),
                // about 1.97, and at t=1 it is about 1.48.
                double r = STRIKE_R * (0.9 + 0.35 * t / STRIKE_DELAY);
                if (t % 2 == 0)
                    for (int i = 0; i < n; i++) {
                        double a = i * Math.PI * 2 / n + t * 0.15;
                        Fx.send(server, GOLD, p.field_1352 + Math.cos(a) * r, p.field_1351 + 0.1,
                                p.field_1350 + Math.sin(a) * r, 1, 0, 0, 0, 0);
                    }
                // Extra sparks appear in the last five warning ticks, and a cue appears 9 blocks
                // up on the very first one.
                if (t < 6)
                    Fx.send(server, class_2398.field_29644, p.field_1352, p.field_1351 + 0.3, p.field_1350,
                            3, 0.3, 0.1, 0.3, 0.05);
                if (t == 15)
                    Fx.send(server, class_2398.field_11204, p.field_1352, p.field_1351 + 9, p.field_1350,
                            12, 1.2, 0.3, 1.2, 0);
                continue;
            }
            // Removed before its effects, so each strike lands exactly once.
            strikes.remove(s);
            // --- impact
            class_1538 bolt = class_1299.field_6112.method_5883(server, class_3730.field_16471);
            if (bolt != null) {
                bolt.method_24203(p.field_1352, p.field_1351, p.field_1350);
                // Damage here comes only from zap, and method_5800 is empty, so the bolt does
                // nothing to the boss itself.
                bolt.method_29498(true);
                server.method_8649(bolt);
            }
            server.method_43128(null, p.field_1352, p.field_1351, p.field_1350, class_3417.field_14956,
                    method_5634(), 2f, 1f);
            Fx.send(server, class_2398.field_29644, p.field_1352, p.field_1351 + 0.4, p.field_1350, 30, 0.6, 0.4, 0.6, 0.3);

            // The box is STRIKE_R wide and 3 tall. Entities are kept only within STRIKE_R plus
            // half their width horizontally. They go into a set so the puddle zaps below can skip
            // them.
            Set<class_1309> hit = new HashSet<>(
                    method_73183().method_8390(class_1309.class,
                            new class_238(p, p).method_1009(STRIKE_R, 3.0, STRIKE_R),
                            e -> e != this && e.method_73189().method_18805(1, 0, 1)
                                    .method_1022(p.method_18805(1, 0, 1)) <= STRIKE_R + e.method_17681() / 2.0f));
            float dmg = phase2 ? 9 : 7;
            for (var e : hit) zap(e, dmg);
            // a strike near a puddle electrifies the whole puddle
            for (Puddle pd : puddles) {
                // Only puddles whose centre lies within 4.6 blocks horizontally of the impact are
                // electrified.
                if (pd.pos.method_18805(1, 0, 1).method_1022(p.method_18805(1, 0, 1)) > 4.6) continue;
                for (int i = 0; i < 40; i++) {
                    // Taking the square root of the random value spreads sparks evenly over the
                    // puddle's area.
                    double a = field_5974.method_43058() * Math.PI * 2, r = Math.sqrt(field_5974.method_43058()) * PUDDLE_R;
                    Fx.send(server, class_2398.field_29644, pd.pos.field_1352 + Math.cos(a) * r, pd.pos.field_1351 + 0.15,
                            pd.pos.field_1350 + Math.sin(a) * r, 1, 0, 0.1, 0, 0.1);
                }
                Fx.send(server, WHITE, pd.pos.field_1352, pd.pos.field_1351 + 0.1, pd.pos.field_1350, 30, 1.3, 0, 1.3, 0);
                // Zaps entities horizontally within PUDDLE_R whose feet are less than 0.5 above
                // the puddle. Each one joins hit, so overlapping puddles shock it only once per
                // strike.
                for (var e : method_73183().method_8390(class_1309.class,
                        new class_238(pd.pos, pd.pos).method_1009(PUDDLE_R, 1.5, PUDDLE_R),
                        e -> e != this && !hit.contains(e) && e.method_23318() - pd.pos.field_1351 < 0.5
                                && e.method_73189().method_18805(1, 0, 1)
                                .method_1022(pd.pos.method_18805(1, 0, 1)) <= PUDDLE_R)) {
                    zap(e, 6);
                    hit.add(e);
                }
            }
        }

        // --- Shockwave rings
        for (var w : new ArrayList<>(waves)) {
            w.r += 0.45;
            if (w.r > WAVE_MAX) { waves.remove(w); continue; }
            // The number of ring points grows with the radius: at r=3, 18 points.
            int n = (int) (w.r * 6);
            // Rock particles take the block half a block under the wave centre.
            class_2388 rock = new class_2388(class_2398.field_11217,
                    method_73183().method_8320(class_2338.method_49637(w.c.field_1352, w.c.field_1351 - 0.5, w.c.field_1350)));
            for (int i = 0; i < n; i++) {
                double a = i * Math.PI * 2 / n, x = w.c.field_1352 + Math.cos(a) * w.r, z = w.c.field_1350 + Math.sin(a) * w.r;
                Fx.send(server, class_2398.field_29644, x, w.c.field_1351 + 0.2, z, 1, 0, 0, 0, 0);
                if (i % 2 == 0) Fx.send(server, rock, x, w.c.field_1351 + 0.15, z, 1, 0.05, 0.05, 0.05, 0.15);
            }
            for (class_1309 e : method_73183().method_8390(class_1309.class,
                    new class_238(w.c, w.c).method_1009(w.r + 1, 2, w.r + 1), e -> e != this)) {
                // Entities are tracked by id, so one already struck is skipped on later ticks of
                // this wave.
                if (w.hit.contains(e.method_5628())) continue;
                double d = e.method_73189().method_18805(1, 0, 1).method_1022(w.c.method_18805(1, 0, 1));
                // An entity is hit only while the ring crosses it, within 0.6 plus half its width
                // of r. Feet more than 0.6 above the centre avoid it, so jumping over the ring
                // works.
                if (Math.abs(d - w.r) > 0.6 + e.method_17681() / 2.0f || e.method_23318() - w.c.field_1351 > 0.6) continue;
                // Marked before the mode check, so exempt players are not tested again.
                w.hit.add(e.method_5628());
                if (e instanceof class_1657 p && (p.method_68878() || p.method_7325())) continue;
                e.method_64420(method_48923().method_48812(this), phase2 ? 7 : 5);
                class_243 k = e.method_73189().method_1020(w.c).method_18805(1, 0, 1).method_1029();
                // Velocity is set to 0.8 outward from the wave centre and 0.45 up.
                e.method_18800(k.field_1352 * 0.8, 0.45, k.field_1350 * 0.8);
                e.field_6037 = true;
            }
        }
    }

    /** Strike damage with a small upward kick. */
    private void zap(class_1309 e, float dmg) {
        // Unlike the slam and the wave, this adds 0.35 to the existing vertical velocity instead
        // of replacing it.
        if (e instanceof class_1657 p && (p.method_68878() || p.method_7325())) return;
        e.method_64420(method_48923().method_48815(this, this), dmg);
        e.method_18799(e.method_18798().method_1031(0, 0.35, 0));
        e.field_6037 = true;
    }

    /** Y of the first solid floor found scanning down from just above a point; the point's own Y if none. */
    private double groundY(class_243 p) {
        // The scan starts 2 blocks above the higher of the point and the boss, so marks on lower
        // ground still find the floor, and it tests 24 blocks down. For a boss at y 64, a point at
        // 60 and a solid block at 59, the scan starts at 66 and returns 60.
        class_2338 b = class_2338.method_49637(p.field_1352, Math.max(p.field_1351, method_23318()) + 2, p.field_1350);
        for (int i = 0; i < 24; i++) {
            if (!method_73183().method_8320(b.method_10074()).method_26220(method_73183(), b.method_10074()).method_1110())
                return b.method_10264();
            b = b.method_10074();
        }
        return p.field_1351;
    }

    private void say(String key) {
        // Sends the line to players whose position falls in the hitbox grown by 40 blocks, with
        // method_7353's flag set to true.
        for (class_1657 p : method_73183().method_18467(class_1657.class, method_5829().method_1014(40)))
            p.method_7353(class_2561.method_43471(key), true);
    }

    // ------------------------------------------------------------------
    // Damage filter
    // ------------------------------------------------------------------

    @Override
    public boolean method_64397(class_3218 level, class_1282 source, float amount) {
        // Sources with this tag skip every rule below, including dormancy and the awaken immunity.
        if (source.method_48789(class_8103.field_42242)) return super.method_64397(level, source, amount);
        // Some kinds of damage never reach him.
        if (source.method_48789(class_8103.field_42250) || source.method_48789(class_8103.field_42253)
                || source.method_49708(class_8111.field_42335) || source.method_49708(class_8111.field_42337))
            return false;
        int s = state();
        if (s == S_DORMANT) {
            // The first hit only wakes the boss and deals no damage, with the attacker passed on
            // if it is living.
            wake(source.method_5529() instanceof class_1309 le ? le : null);
            return false;
        }
        if (s == S_AWAKEN) return false;
        // For example, a 10-point hit does 15 while spent and 5 during a storm.
        if (s == S_SPENT) amount *= 1.5f;
        else if (s == S_STORM) amount *= 0.5f;
        return super.method_64397(level, source, amount);
    }

    // Lightning strikes leave him unaffected.
    public void method_5800(class_3218 level, class_1538 bolt) {}

    /**
     * Returns false for every call, whatever the arguments.
     */
    public boolean method_5747(double d, float f, class_1282 s) { return false; }
    @Override public boolean method_5810() { return false; }
    protected class_3414 method_5994() {
        // No sound while dormant.
        return dormant() ? null : class_3417.field_14735;
    }
    protected class_3414 method_6011(class_1282 s) {
        return class_3417.field_14959;
    }
    protected class_3414 method_6002() {
        return class_3417.field_14865;
    }
    public float method_6017() { return 0.6f; }
    protected float method_6107() { return 2f; }

    @Override
    protected void method_6108() {
        // The death effects run where method_8608 is false, before the base call.
        if (!method_73183().method_8608()) {
            // On the first death tick all hazards are cleared, so queued strikes never land after
            // death, and gravity is restored in case the boss died mid-storm.
            if (field_6213 == 0) {
                say("entity.huacas.illapa.death");
                strikes.clear(); waves.clear(); puddles.clear();
                method_5875(false);
            }
            // a last, cosmetic bolt
            if (field_6213 == 30 && method_73183() instanceof class_3218 server) {
                class_1538 bolt = class_1299.field_6112.method_5883(server, class_3730.field_16471);
                if (bolt != null) {
                    bolt.method_24203(method_23317(), method_23318(), method_23321());
                    bolt.method_29498(true);
                    server.method_8649(bolt);
                }
            }
            // Sparks rise on every death tick past 20.
            if (field_6213 > 20 && method_73183() instanceof class_3218 server)
                Fx.send(server, class_2398.field_29644, method_23317(), method_23318() + 1.5, method_23321(), 4, 0.6, 1, 0.6, 0.05);
        }
        super.method_6108();
    }

    @Override
    protected void method_5652(class_11372 out) {
        super.method_5652(out);
        // The timer, cooldowns and hazards are not written, so after a reload the cooldowns
        // restart at their field start values.
        if (home != null) out.method_71468("Home", class_2338.field_25064, home);
        out.method_71472("Awake", !dormant());
        out.method_71472("Phase2", phase2);
        out.method_71465("State", state());
    }

    @Override
    protected void method_5749(class_11368 in) {
        super.method_5749(in);
        // Home stays null when absent, and the first brain tick then takes the current block.
        this.home = in.method_71426("Home", class_2338.field_25064).orElse(null);
        this.phase2 = in.method_71433("Phase2", false);
        // Only the awake flag is read back, and the timer is not saved. An awake Illapa reloads
        // into walking at once whatever "State" held, with the gravity a storm's rise turned off
        // back on.
        if (in.method_71433("Awake", false)) field_6011.method_12778(STATE, S_WALK);
        method_5875(false);
    }
}
