/*
 * Runs a boss mob as a state machine whose integer state is synced to clients. The server tick
 * moves through states using a countdown timer and per-attack cooldowns. The client tick reads the
 * same synced state, plus an aim angle, a landing point and a phase flag, and draws particle
 * telegraphs from them. The owl sleeps until a visible player within 9 blocks passes the usual
 * checks, or until it is hit. It then chases and picks hunt, gaze, volley or talon attacks. Below
 * half health while chasing it enters a second phase with shorter cooldowns, and its hunts spawn
 * decoy copies that vanish on contact or damage.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1347;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_3959;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/** Jefe búho: duerme hasta que un jugador se acerca; ataca con garras, ráfagas de plumas y una mirada
 *  paralizante, y caza lanzándose en picado (con señuelos en fase 2). */
public class OwlPriestEntity extends HuacaBoss {
    /**
     * State codes stored in STATE. mainAnimation maps them to animations, and the server switch
     * advances each one when its timer runs out.
     */
    public static final int S_DORMANT = 0, S_AWAKEN = 1, S_CHASE = 2, S_TALON = 3, S_VOLLEY_PREP = 4, S_VOLLEY = 5, S_GAZE = 6,
            S_VANISH = 7, S_HUNT = 8, S_SWOOP = 9, S_STUNNED = 10, S_SCREECH = 11;

    /**
     * Synced fields: STATE drives both sides, DECOY marks spawned copies, AIM holds the volley yaw
     * in degrees, DEST holds the hunt landing point, and PHASE2 mirrors the server-side phase2
     * field.
     */
    private static final class_2940<Integer> STATE = class_2945.method_12791(OwlPriestEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> DECOY = class_2945.method_12791(OwlPriestEntity.class, class_2943.field_13323);
    private static final class_2940<Float> AIM = class_2945.method_12791(OwlPriestEntity.class, class_2943.field_13320);
    private static final class_2940<Vector3fc> DEST = class_2945.method_12791(OwlPriestEntity.class, class_2943.field_42237);
    private static final class_2940<Boolean> PHASE2 = class_2945.method_12791(OwlPriestEntity.class, class_2943.field_13323);

    /**
     * Dust colours with sizes: amber for the gaze eyes, the larger amber for the locked gaze, red
     * for the volley preview lines and white for the hunt path.
     */
    private static final class_2390 AMBER = new class_2390(0xFFB833, 1.0f);
    private static final class_2390 AMBER_BIG = new class_2390(0xFFC740, 1.8f);
    private static final class_2390 RED = new class_2390(0xD9291A, 1.1f);
    private static final class_2390 WHITE = new class_2390(0xF2F2FF, 1.2f);

    /**
     * The 30-tick gaze wind-up within the 64-tick gaze, the 56-tick hunt of the real owl, the
     * 20-tick volley prep and the reach of the volley preview lines.
     */
    public static final int GAZE_WIND = 30, GAZE_LEN = 64, HUNT_LEN = 56, VOLLEY_PREP = 20;
    /**
     * Caps the preview reach, which grows as 2.0 + 0.6 per tick and hits 9 blocks at prep tick 12.
     */
    public static final double VOLLEY_LEN = 9.0;

    /**
     * Client-only counters. stateTicks counts ticks since the synced state last changed and
     * restarts at 0 on each change; the -1 forces a reset on the first tick.
     */
    private int clientState = -1, stateTicks;

    // ===== estado de servidor =====
    private int timer;
    /**
     * These only count down while the owl is awake, because the dormant branch returns first. So
     * the first volley comes at least 60 awake ticks after waking, the first gaze 140 and the
     * first hunt 200.
     */
    private int volleyCd = 60, gazeCd = 140, huntCd = 200, talonCd;
    /**
     * Server-only and saved; once set it is never cleared, and it is copied into PHASE2 for the
     * client.
     */
    private boolean phase2;
    /**
     * Captured on the first server tick unless loaded from save; it anchors the walk back when
     * there is no target and the ring of hunt perches.
     */
    private class_2338 home;
    /**
     * Set only on decoys, to the owl that spawned them; a decoy vanishes once this owl is gone or
     * dead.
     */
    private OwlPriestEntity master; // para señuelos

    public OwlPriestEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level, "owl_priest", class_1259.class_1260.field_5782);
        this.field_6194 = 80;
    }

    public static class_5132.class_5133 attributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 180.0D)
                .method_26868(class_5134.field_23721, 5.0D)
                .method_26868(class_5134.field_23719, 0.3D)
                .method_26868(class_5134.field_23717, 32.0D)
                .method_26868(class_5134.field_23724, 4.0D)
                .method_26868(class_5134.field_23718, 0.7D);
    }

    @Override
    protected void method_5959() {
        // Only three goals are registered; movement and attack choice are driven from the server
        // tick below.
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6185.method_6277(1, new class_1399(this));
        // solo busca jugadores si ya está despierto
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, 10, true, false,
                (p, lvl) -> !dormant()));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // A fresh entity starts dormant, not a decoy, in phase 1, with aim 0 and its destination
        // at the origin.
        builder.method_56912(STATE, S_DORMANT);
        builder.method_56912(DECOY, false);
        builder.method_56912(AIM, 0f);
        builder.method_56912(DEST, new Vector3f());
        builder.method_56912(PHASE2, false);
    }

    public int state() { return field_6011.method_12789(STATE); }

    public boolean decoy() { return field_6011.method_12789(DECOY); }

    public boolean hunting() { return state() == S_HUNT; }

    /**
     * The timer is decremented once per server tick before the switch runs. setState(S_TALON, 20)
     * therefore shows 19 on the next tick and reaches 0 twenty ticks later.
     */
    private void setState(int s, int t) { field_6011.method_12778(STATE, s); timer = t; }

    public boolean dormant() { return state() == S_DORMANT; }

    /**
     * Returns the point last written by lockDest, or the origin if it was never set.
     */
    private class_243 dest() {
        Vector3fc v = field_6011.method_12789(DEST);
        return new class_243(v.x(), v.y(), v.z());
    }

    /// Punto frente a la "mirada" del búho.
    private class_243 eyes() {
        // 0.017453292 turns degrees into radians. Forward is (-sin yaw, cos yaw), so the point
        // sits 0.35 blocks ahead of the body and 2.4 blocks up.
        float yaw = field_6283 * 0.017453292F;
        return method_73189().method_1031(-class_3532.method_15374(yaw) * 0.35, 2.4, class_3532.method_15362(yaw) * 0.35);
    }

    @Override
    protected String[] actionAnimations() {
        // Names played through action(...), used by the talon strike and the phase-two screech.
        return new String[]{"talon", "screech"};
    }

    @Override
    protected String mainAnimation() {
        int s = state();
        // Vanish and hunt share one animation. Chase, talon and screech have no case and fall back
        // to walk or idle, depending on whether squared speed exceeds 0.00025 (about 0.016 blocks
        // per tick).
        return switch (s) {
            case S_DORMANT -> "dormant";
            case S_AWAKEN -> "!awaken";
            case S_VOLLEY_PREP -> "!volley_prep";
            case S_VOLLEY -> "!volley";
            case S_GAZE -> "!gaze";
            case S_VANISH, S_HUNT -> "!vanish";
            case S_SWOOP -> "!swoop";
            case S_STUNNED -> "stunned";
            default -> method_18798().method_37268() > 0.00025 ? "walk" : "idle";
        };
    }

    @Override
    protected int deathTicks() { return 50; }

    /**
     * Hides the boss bar while asleep and for decoys, so only the real, awake owl shows it.
     */
    @Override
    protected boolean barVisible() { return !dormant() && !decoy(); }

    // ===== despertar =====

    private void wake(class_1309 by) {
        // Waking happens once; later calls return at once.
        if (!dormant()) return;
        // The waker becomes the target unless it is a player failing the two checks used
        // everywhere. A null waker still wakes the owl, with no target.
        if (by != null && !(by instanceof class_1657 pl && (pl.method_68878() || pl.method_7325())))
            method_5980(by);
        // Fifty ticks of awakening; the client throws its feather burst at tick 34 of this state.
        setState(S_AWAKEN, 50);
        hoot(0.55f);
        say("entity.huacas.owl_priest.awaken");
    }

    private void hoot(float pitch) {
        method_5783(class_3417.field_14989.comp_349(), 2.5f, pitch);
        method_5783(class_3417.field_14813, 1.2f, 0.4f);
    }

    // ===== cliente =====

    @Override
    public void method_5773() {
        super.method_5773();
        // The rest runs on the client only, using synced fields and local counters to spawn
        // particles.
        if (!method_73183().method_8608()) return;
        int s = state();
        // On the tick the state changes, stateTicks is 0; it then climbs by one each tick.
        if (s != clientState) { clientState = s; stateTicks = 0; } else stateTicks++;
        class_243 eye = eyes();
        if (s == S_AWAKEN && stateTicks == 34)
            feathers(method_73189().method_1031(0, 1.6, 0), 24, 0.25);
        if (s == S_GAZE) {
            if (stateTicks < GAZE_WIND) {
                // The ring radius shrinks from 2.2 at tick 0 to about 0.65 at tick 29, closing in
                // on the eyes during the wind-up.
                double r = 2.2 - (stateTicks / (double) GAZE_WIND) * 1.6;
                for (int i = 0; i < 10; i++) {
                    // Ten points 36 degrees apart, turning 0.15 radians per tick, with the
                    // vertical term squashed by 0.6.
                    double a = i * Math.PI / 5 + stateTicks * 0.15;
                    method_73183().method_8406(AMBER, eye.field_1352 + Math.cos(a) * r, eye.field_1351 + Math.sin(a) * r * 0.6, eye.field_1350 + Math.sin(a) * r, 0, 0, 0);
                }
            } else {
                float yaw = field_6283 * 0.017453292F;
                class_243 f = new class_243(-class_3532.method_15374(yaw), 0, class_3532.method_15362(yaw));
                // Forward rotated 90 degrees in the horizontal plane, used to offset the two eye
                // dots by ±0.18.
                class_243 side = new class_243(f.field_1350, 0, -f.field_1352);
                for (int k = -1; k <= 1; k += 2) {
                    class_243 e = eye.method_1019(side.method_1021(k * 0.18));
                    method_73183().method_8406(AMBER_BIG, e.field_1352, e.field_1351, e.field_1350, 0, 0, 0);
                }
                for (int i = 0; i < 4; i++) {
                    // Random jitter of up to ±0.6 sideways and ±0.25 vertically is added before
                    // normalising, so particles spray in a rough cone at speed 0.35.
                    class_243 d = f.method_1031((field_5974.method_43058() - 0.5) * 1.2, (field_5974.method_43058() - 0.5) * 0.5,
                            (field_5974.method_43058() - 0.5) * 1.2).method_1029();
                    method_73183().method_8406(class_2398.field_11207, eye.field_1352, eye.field_1351, eye.field_1350,
                            d.field_1352 * 0.35, d.field_1351 * 0.35, d.field_1350 * 0.35);
                }
            }
        }
        if (s == S_VOLLEY_PREP && stateTicks % 2 == 0) {
            // Uses the same count, aim and spread formulas as volley(), so the preview lines match
            // the darts the server fires.
            int n = field_6011.method_12789(PHASE2) ? 7 : 5;
            double base = field_6011.method_12789(AIM) * 0.017453292F;
            double spread = Math.toRadians(field_6011.method_12789(PHASE2) ? 15 : 18);
            // For example, at tick 4 reach is 4.4, giving dots at 1.2, 1.9, 2.6, 3.3 and 4.0 along
            // each line.
            double reach = Math.min(VOLLEY_LEN, 2.0 + stateTicks * 0.6);
            for (int k = 0; k < n; k++) {
                // Offsets are centred on the aim. Five darts at 18 degrees span -36 to +36
                // degrees; seven at 15 degrees span -45 to +45.
                double a = base + (k - (n - 1) / 2.0) * spread;
                class_243 d = new class_243(-Math.sin(a), 0, Math.cos(a));
                for (double t = 1.2; t <= reach; t += 0.7) {
                    class_243 p = method_73189().method_1019(d.method_1021(t));
                    method_73183().method_8406(RED, p.field_1352, method_23318() + 0.12, p.field_1350, 0, 0, 0);
                }
            }
            if (stateTicks % 4 == 0)
                feathers(method_73189().method_1031(0, 1.8, 0), 3, 0.08);
        }
        if (s == S_HUNT) {
            // Flares from tick 43. For the real owl's 56-tick hunt this matches the server cue at
            // timer 14. Decoys hunt 6 or 12 ticks longer, so their flare starts earlier before
            // their swoop.
            boolean flare = stateTicks > 42;
            float yaw = field_6283 * 0.017453292F;
            class_243 side = new class_243(class_3532.method_15362(yaw), 0, class_3532.method_15374(yaw));
            if (flare && stateTicks % 3 == 0) {
                for (int k = -1; k <= 1; k += 2) {
                    class_243 e = eye.method_1019(side.method_1021(k * 0.2));
                    method_73183().method_8406(AMBER, e.field_1352, e.field_1351, e.field_1350, 0, 0, 0);
                }
            }
            if (flare && stateTicks % 2 == 0) {
                // Horizontal path to the landing point. It is skipped within 0.5 blocks so a
                // near-zero vector is never normalised.
                class_243 d = dest().method_1020(method_73189()).method_18805(1, 0, 1);
                double len = d.method_1033();
                if (len > 0.5) {
                    d = d.method_1029();
                    for (double t = 1.0; t <= len; t += 0.8) {
                        class_243 p = method_73189().method_1019(d.method_1021(t));
                        method_73183().method_8406(WHITE, p.field_1352, method_23318() + 0.12, p.field_1350, 0, 0, 0);
                    }
                }
            }
        }
        if (s == S_SWOOP && field_6012 % 1 == 0)
            feathers(method_73189().method_1031(0, 1.2, 0), 1, 0.02);
        // A marker above the head every 5 ticks while stunned.
        if (s == S_STUNNED && field_6012 % 5 == 0)
            method_73183().method_8406(class_2398.field_11205, method_23317(), method_23318() + 2.6, method_23321(), 0, 0.05, 0);
    }

    /**
     * Spawns n item particles at one spot, with Gaussian velocity scaled by sp and a 0.05 upward
     * bias.
     */
    private void feathers(class_243 at, int n, double sp) {
        for (int i = 0; i < n; i++)
            method_73183().method_8406(new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8153)),
                    at.field_1352, at.field_1351, at.field_1350, field_5974.method_43059() * sp, field_5974.method_43059() * sp + 0.05, field_5974.method_43059() * sp);
    }

    // ===== servidor =====

    @Override
    protected void method_5958(class_3218 serverLevel) {
        super.method_5958(serverLevel);
        // Home is only set lazily when it was not restored from save.
        if (home == null) home = method_24515();
        int s = state();
        // While dormant, navigation is stopped and only wake checks run; cooldowns and the timer
        // stay frozen.
        if (s == S_DORMANT) {
            method_5942().method_6340();
            class_1657 p = method_73183().method_18460(this, 9.0);
            // Only the nearest player within 9 blocks can wake the owl, and only with line of
            // sight. Otherwise, every 140 ticks it hoots if any player is within 24 blocks.
            if (p != null && !p.method_68878() && !p.method_7325() && method_6057(p) && !p.method_6101()) wake(p);
            else if (field_6012 % 140 == 0 && method_73183().method_18460(this, 24.0) != null) hoot(0.6f);
            return;
        }
        // A decoy expires when its master is missing or dead, or once its own tick counter passes
        // 200.
        if (decoy() && (master == null || !master.method_5805() || field_6012 > 200)) { poof(); return; }

        class_1309 t = method_5968();
        // Drops a target that is dead, more than 40 blocks away (1600 squared), or a player
        // failing the usual checks.
        if (t != null && (!t.method_5805() || t.method_5858(this) > 40 * 40
                || (t instanceof class_1657 pl && (pl.method_68878() || pl.method_7325())))) {
            method_5980(null);
            t = null;
        }
        // Without a target, it looks every 10 ticks for the nearest qualifying player within 24
        // blocks.
        if (t == null && field_6012 % 10 == 0) {
            class_1657 p = method_73183().method_8604(method_23317(), method_23318(), method_23321(), 24.0,
                    e -> e instanceof class_1657 pl && !pl.method_68878() && !pl.method_7325() && pl.method_5805());
            if (p != null) { method_5980(p); t = p; }
        }
        if (volleyCd > 0) volleyCd--;
        if (gazeCd > 0) gazeCd--;
        if (huntCd > 0) huntCd--;
        if (talonCd > 0) talonCd--;
        // Decremented before the switch, so a state set with t ticks runs its handler with timer
        // t-1 down to 0.
        timer--;

        // The phase change only triggers from S_CHASE, so damage taken mid-attack defers it until
        // the owl returns to chasing. Decoys never trigger it, and it happens at most once.
        if (!decoy() && !phase2 && method_6032() < method_6063() * 0.5f && s == S_CHASE) {
            phase2 = true;
            setState(S_SCREECH, 40);
            action("screech");
            method_5942().method_6340();
            method_5783(class_3417.field_14974, 3.0f, 0.5f);
            hoot(0.5f);
            say("entity.huacas.owl_priest.phase2");
            // Players within 6 blocks of the hitbox are pushed 1.2 horizontally away from the owl
            // and 0.35 upward.
            for (class_1657 p : method_73183().method_18467(class_1657.class, method_5829().method_1014(6))) {
                if (p.method_68878() || p.method_7325()) continue;
                class_243 d = p.method_73189().method_1020(method_73189()).method_18805(1, 0, 1).method_1029();
                p.method_18800(d.field_1352 * 1.2, 0.35, d.field_1350 * 1.2);
                p.field_6037 = true;
            }
            // At 30, the hunt cooldown expires during the 40-tick screech, so a hunt can start
            // once the 10-tick chase grace ends.
            huntCd = 30;
            // Returning here skips the PHASE2 sync for this tick; it is written on the next one.
            return;
        }

        // The client's volley preview reads phase2 from the synced copy.
        field_6011.method_12778(PHASE2, phase2);
        // Navigation stops every tick outside chase, so attacks are made standing; the swoop moves
        // the body directly instead.
        if (s != S_CHASE) method_5942().method_6340();
        switch (s) {
            case S_AWAKEN -> {
                if (t != null) method_5988().method_6226(t, 30f, 30f);
                // After 50 ticks, the owl enters chase with timer 10, which chase treats as a
                // grace period of plain following.
                if (timer <= 0) setState(S_CHASE, 10);
            }
            case S_CHASE -> chase(t);
            case S_TALON -> {
                if (t != null) faceTo(t.method_73189(), 20f);
                // Two claw hits, 7 and 12 ticks into the 20-tick state. Each needs the target
                // within 3 blocks and in view, and deals 5 damage plus a horizontal shove of 0.5
                // and a 0.2 lift.
                if ((timer == 13 || timer == 8) && t != null && method_5739(t) < 3.0 && method_6057(t)) {
                    t.method_64420(method_48923().method_48812(this), 5f);
                    class_243 d = t.method_73189().method_1020(method_73189()).method_18805(1, 0, 1).method_1029();
                    t.method_18799(t.method_18798().method_1031(d.field_1352 * 0.5, 0.2, d.field_1350 * 0.5));
                    t.field_6037 = true;
                    method_5783(class_3417.field_14706, 1.2f, 0.8f);
                }
                if (timer <= 0) setState(S_CHASE, 6);
            }
            case S_VOLLEY_PREP -> {
                // The aim follows the target until the last 6 ticks, then freezes so the previewed
                // lines stay put while the player dodges.
                if (t != null && timer > 6) { faceTo(t.method_73189(), 15f); field_6011.method_12778(AIM, field_6283); }
                if (timer % 5 == 0) method_5783(class_3417.field_14869, 1.2f, 0.7f);
                // The darts fire on the tick prep ends, along the last AIM written.
                if (timer <= 0) { setState(S_VOLLEY, 16); volley(); }
            }
            case S_VOLLEY -> { if (timer <= 0) setState(S_CHASE, 20); }
            case S_GAZE -> gaze(t);
            case S_VANISH -> { if (timer <= 0) beginHunt(t); }
            case S_HUNT -> {
                class_243 d = dest();
                faceTo(d, 40f);
                // A cue 14 ticks before the swoop; decoys play the whoosh sound but not the hoot.
                if (timer == 14) {
                    method_5783(class_3417.field_15238, 2.5f, 0.6f);
                    if (!decoy()) hoot(0.75f);
                }
                // The real owl tracks the target until the cue, then its landing point is fixed.
                // Decoys keep the point set when they were spawned.
                if (timer > 14 && t != null && !decoy()) lockDest(t);
                // The swoop lasts at most 26 ticks.
                if (timer <= 0) setState(S_SWOOP, 26);
            }
            case S_SWOOP -> swoop(t);
            case S_STUNNED -> { if (timer <= 0) setState(S_CHASE, 10); }
            case S_SCREECH -> { if (timer <= 0) setState(S_CHASE, 10); }
        }
    }

    private void chase(class_1309 t) {
        if (t == null) {
            // With no target, the owl walks home at 0.8 speed when more than 2 blocks away
            // (squared distance over 4).
            if (home != null && method_5707(class_243.method_24955(home)) > 4)
                method_5942().method_6337(home.method_10263() + 0.5, home.method_10264(), home.method_10260() + 0.5, 0.8);
            return;
        }
        method_5988().method_6226(t, 30f, 30f);
        double dist = method_5739(t);
        // A positive timer is a grace period: the owl follows the target without picking an
        // attack.
        if (timer > 0) { method_5942().method_6335(t, 1.0); return; }

        boolean sees = method_6057(t);
        // Checks run in order: hunt, gaze, volley, talon. The first whose cooldown is spent and
        // whose conditions hold wins.
        if (huntCd <= 0 && sees) {
            setState(S_VANISH, 10);
            method_5942().method_6340();
            // The cooldown is set now, so it also runs during the vanish, hunt and swoop.
            huntCd = phase2 ? 240 : 300;
            method_5783(class_3417.field_14869, 2.0f, 0.5f);
            return;
        }
        if (gazeCd <= 0 && sees && dist < 14) {
            setState(S_GAZE, GAZE_LEN);
            gazeCd = phase2 ? 200 : 260;
            method_5942().method_6340();
            say("entity.huacas.owl_priest.gaze");
            return;
        }
        // Volleys need a distance between 3.5 and 11. AIM starts at the current yaw and prep then
        // steers it.
        if (volleyCd <= 0 && sees && dist > 3.5 && dist < 11) {
            setState(S_VOLLEY_PREP, VOLLEY_PREP);
            volleyCd = phase2 ? 70 : 100;
            method_5942().method_6340();
            field_6011.method_12778(AIM, field_6283);
            method_5783(class_3417.field_14813, 1.5f, 0.6f);
            return;
        }
        // Starting a talon needs no line of sight, but each hit does.
        if (dist < 2.6 && talonCd <= 0) {
            setState(S_TALON, 20);
            action("talon");
            talonCd = 26;
            method_5942().method_6340();
            return;
        }
        method_5942().method_6335(t, phase2 ? 1.15 : 1.0);
    }

    /**
     * Turns yaw toward p by at most step degrees, and also sets body and head yaw. Points within
     * 0.01 blocks are ignored. A target straight along +z gives atan2(1, 0) = 90 degrees, minus 90
     * = 0, matching forward (0, 1).
     */
    private void faceTo(class_243 p, float step) {
        class_243 d = p.method_1020(method_73189());
        if (d.method_37268() < 1.0E-4) return;
        float yaw = (float) (class_3532.method_15349(d.field_1350, d.field_1352) * 57.2957763671875) - 90f;
        float cur = class_3532.method_15388(method_36454(), yaw, step);
        method_36456(cur);
        field_6283 = cur;
        field_6241 = cur;
    }

    /**
     * Each dart spawns 0.8 blocks out along its fan direction, 1.3 blocks up, and flies flat at
     * speed 1.1 with zero spread.
     */
    private void volley() {
        method_5783(class_3417.field_14550, 2.0f, 1.3f);
        int n = phase2 ? 7 : 5;
        double base = field_6011.method_12789(AIM) * 0.017453292F;
        double spread = Math.toRadians(phase2 ? 15 : 18);
        for (int k = 0; k < n; k++) {
            double a = base + (k - (n - 1) / 2.0) * spread;
            FeatherDartEntity f = new FeatherDartEntity(method_73183(), this);
            f.method_5814(method_23317() - Math.sin(a) * 0.8, method_23318() + 1.3, method_23321() + Math.cos(a) * 0.8);
            f.method_7485(-Math.sin(a), 0, Math.cos(a), 1.1f, 0f);
            method_73183().method_8649(f);
        }
    }

    private void gaze(class_1309 t) {
        if (t != null) faceTo(t.method_73189(), 8f);
        // At entry timer is 64, and the first call sees 63, so el runs from 1 to 64. Hoots play at
        // 1, 12 and 22.
        int el = GAZE_LEN - timer;
        if (el == 1) hoot(0.6f);
        if (el == 12) hoot(0.6f);
        if (el == 22) hoot(0.5f);
        // From el 30 onward, the beam checks every player within 18 blocks of the hitbox on each
        // tick.
        if (el >= GAZE_WIND) {
            if (el == GAZE_WIND) method_5783(class_3417.field_15203, 1.5f, 1.4f);
            class_243 eye = eyes();
            for (class_1657 p : method_73183().method_18467(class_1657.class, method_5829().method_1014(18))) {
                if (p.method_68878() || p.method_7325()) continue;
                class_243 to = eye.method_1020(p.method_33571()).method_1029();
                // A dot product of 0.88 or more means the player's view is within about 28 degrees
                // of the owl's eyes, so only players looking at it are affected.
                if (p.method_5828(1).method_1026(to) < 0.88) continue; // fuera del cono del rayo
                if (method_73183().method_17742(new class_3959(p.method_33571(), eye,
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1348, p)).method_17783() == class_239.class_240.field_1332)
                    continue; // bloqueado por paredes/hojas
                // Three 40-tick effects are reapplied each tick a player stays caught, so they
                // last up to 40 ticks after the player escapes.
                p.method_6092(new class_1293(class_1294.field_5909, 40, 5));
                p.method_6092(new class_1293(class_1294.field_5913, 40, 128));
                p.method_6092(new class_1293(class_1294.field_5901, 40, 2));
                // Damage falls at el 30, 40, 50 and 60, so at most four hits of 3, or 4 in phase
                // two.
                if ((el - GAZE_WIND) % 10 == 0) {
                    p.method_64420(method_48923().method_48815(this, this), phase2 ? 4f : 3f);
                    p.method_7353(class_2561.method_43471("entity.huacas.owl_priest.transfixed"), true);
                }
            }
        }
        if (timer <= 0) setState(S_CHASE, 10);
    }

    /**
     * Called when the vanish ends. The real owl is teleported to a perch, and in phase two up to
     * two decoys appear on other perches.
     */
    private void beginHunt(class_1309 t) {
        if (!(method_73183() instanceof class_3218 sl)) return;
        Fx.send(sl, new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8153)),
                method_23317(), method_23318() + 1.4, method_23321(), 30, 0.5, 0.8, 0.5, 0.15);
        Fx.send(sl, class_2398.field_11237, method_23317(), method_23318() + 1.0, method_23321(), 20, 0.4, 0.8, 0.4, 0.02);
        method_5783(class_3417.field_14869, 2.5f, 0.4f);
        // If the target was lost during the vanish, the owl returns to chase; the hunt cooldown is
        // already spent.
        if (t == null) { setState(S_CHASE, 10); return; }
        say("entity.huacas.owl_priest.hunt");
        for (class_1657 p : method_73183().method_18467(class_1657.class, method_5829().method_1014(24))) {
            if (p.method_68878() || p.method_7325()) continue;
            // The effect lasts 106 ticks and hits every qualifying player within 24 blocks.
            p.method_6092(new class_1293(class_1294.field_38092, 5 * 20 + 6, 0, false, false));
        }
        List<class_243> spots = perches(t);
        int decoys = phase2 ? 2 : 0;
        // Index 0 is this owl; indexes 1 and 2 spawn decoys, limited by how many perches were
        // found. In phase one only the real owl moves.
        for (int i = 0; i <= decoys && i < spots.size(); i++) {
            OwlPriestEntity o = this;
            if (i > 0) {
                o = ModEntities.OWL_PRIEST.get().method_5883(sl, class_3730.field_16471);
                // A failed spawn skips that decoy.
                if (o == null) continue;
                // Decoys are flagged and given a master before spawning, so their first tick
                // already runs the decoy rules.
                o.field_6011.method_12778(DECOY, true);
                o.master = this;
                o.home = home;
                o.phase2 = true;
                o.method_6033(1.0f);
            }
            class_243 at = spots.get(i);
            o.method_5808(at.field_1352, at.field_1351, at.field_1350, 0f, 0f);
            o.method_5980(t);
            o.lockDest(t);
            o.faceTo(t.method_73189(), 360f);
            // Hunt lengths are staggered at 56, 62 and 68 ticks, so the owls swoop one after
            // another.
            o.setState(S_HUNT, HUNT_LEN + i * 6);
            // Only decoys are added to the world; the real owl was just repositioned.
            if (i > 0) sl.method_8649(o);
        }
    }

    /// Puntos de aterrizaje: anillo alrededor del hogar, con suelo sólido y aire encima, a la vista del jugador.
    /// El primero es para el búho real.
    private List<class_243> perches(class_1309 t) {
        List<class_243> out = new ArrayList<>();
        class_243 c = home != null ? class_243.method_24955(home) : method_73189();
        // A random start angle, then steps of 2.4 radians (about 137 degrees), spread up to 24
        // samples around the ring at radius 4.5 to 7.
        double a0 = field_5974.method_43058() * Math.PI * 2;
        for (int k = 0; k < 24 && out.size() < 3; k++) {
            double a = a0 + k * 2.4;
            double r = 4.5 + field_5974.method_43058() * 2.5;
            class_2338 b = class_2338.method_49637(c.field_1352 + Math.cos(a) * r, c.field_1351, c.field_1350 + Math.sin(a) * r);
            // Scans from 2 above to 2 below for the first cell with a solid floor and three air
            // blocks of headroom.
            for (int dy = 2; dy >= -2; dy--) {
                class_2338 q = b.method_10069(0, dy, 0);
                if (!method_73183().method_8320(q.method_10074()).method_51367())
                    continue;
                if (!method_73183().method_8320(q).method_26215() || !method_73183().method_8320(q.method_10084()).method_26215()
                        || !method_73183().method_8320(q.method_10086(2)).method_26215()) continue;
                class_243 v = class_243.method_24955(q);
                // A standable cell too close to the target, or with no view from 1.2 blocks above
                // it to the target's eyes, drops this angle entirely rather than trying lower
                // cells.
                if (v.method_1022(t.method_73189()) < 5) break;
                if (method_73183().method_17742(new class_3959(v.method_1031(0, 1.2, 0), t.method_33571(),
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this)).method_17783() == class_239.class_240.field_1332)
                    break;
                boolean near = false;
                // Keeps perches at least 3 blocks apart, so decoys do not stack.
                for (class_243 o : out) if (o.method_1022(v) < 3) near = true;
                if (!near) out.add(v);
                break;
            }
        }
        // Falls back to the current position, so the caller always gets at least one spot.
        if (out.isEmpty()) out.add(method_73189());
        return out;
    }

    /// Fija el punto de aterrizaje: unos pasos más allá del jugador, en su altura.
    private void lockDest(class_1309 t) {
        // The landing point lies 2.5 blocks past the player on the horizontal line from the owl,
        // at the player's feet height. Owl at x=0 and player at x=4 gives x=6.5. If the two are
        // nearly stacked, it is the player's own position.
        class_243 d = t.method_73189().method_1020(method_73189()).method_18805(1, 0, 1);
        class_243 end = d.method_1027() < 1.0E-3 ? t.method_73189()
                : t.method_73189().method_1019(d.method_1029().method_1021(2.5));
        field_6011.method_12778(DEST, new Vector3f((float) end.field_1352, (float) t.method_23318(), (float) end.field_1350));
    }

    private void swoop(class_1309 t) {
        class_243 d = dest().method_1020(method_73189());
        class_243 flat = d.method_18805(1, 0, 1);
        faceTo(dest(), 30f);
        // The swoop ends when within 0.8 blocks horizontally of the landing point, or when its
        // timer runs out.
        if (flat.method_1033() < 0.8 || timer <= 0) { land(false); return; }
        // Moves 0.95 blocks per tick horizontally, with vertical movement clamped to ±0.4 toward
        // the landing point's height.
        class_243 v = flat.method_1029().method_1021(0.95).method_1031(0, class_3532.method_15350(d.field_1351, -0.4, 0.4), 0);
        class_243 before = method_73189();
        method_5784(class_1313.field_6308, v);
        // Any living entity within 0.6 of the hitbox, other than an owl, ends the swoop on first
        // contact.
        for (class_1309 e : method_73183().method_8390(class_1309.class, method_5829().method_1014(0.6),
                e1 -> !(e1 instanceof OwlPriestEntity))) {
            if (e instanceof class_1657 p && (p.method_68878() || p.method_7325())) continue;
            if (decoy()) { // el señuelo apenas roza y se deshace
                e.method_64420(method_48923().method_48812(this), 2f);
                poof();
                return;
            }
            e.method_64420(method_48923().method_48812(this), phase2 ? 9f : 7f);
            e.method_18800(v.field_1352 * 1.2, 0.45, v.field_1350 * 1.2);
            e.field_6037 = true;
            method_5783(class_3417.field_15016, 1.5f, 0.7f);
            land(false);
            return;
        }
        // A horizontal collision, or moving less than 0.1 blocks this tick, counts as a crash and
        // stuns the owl.
        if (field_5976 || method_73189().method_1025(before) < 0.01) land(true);
    }

    private void land(boolean crashed) {
        // Decoys always vanish when they land. The real owl is stunned for 50 ticks after a crash,
        // or otherwise gets a 16-tick chase grace.
        if (decoy()) { poof(); return; }
        method_18799(class_243.field_1353);
        if (crashed) {
            setState(S_STUNNED, 50);
            method_5783(class_3417.field_14562, 1.5f, 0.6f);
            say("entity.huacas.owl_priest.stunned");
        } else setState(S_CHASE, 16);
    }

    private void poof() {
        // The particles are only sent from a server level; the sound and removal happen either
        // way.
        if (method_73183() instanceof class_3218 sl) {
            Fx.send(sl, new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8153)),
                    method_23317(), method_23318() + 1.4, method_23321(), 24, 0.4, 0.7, 0.4, 0.12);
            Fx.send(sl, class_2398.field_11203, method_23317(), method_23318() + 1.2, method_23321(), 10, 0.3, 0.6, 0.3, 0.02);
        }
        method_5783(class_3417.field_14869, 1.5f, 1.6f);
        method_31472();
    }

    private void say(String key) {
        // Sends the translated message to each player within 28 blocks of the hitbox.
        for (class_1657 p : method_73183().method_18467(class_1657.class, method_5829().method_1014(28)))
            p.method_7353(class_2561.method_43471(key), true);
    }

    // ===== reglas =====

    @Override
    public boolean method_64397(class_3218 serverLevel, class_1282 src, float amount) {
        // Sources with this tag skip every rule below.
        if (src.method_48789(class_8103.field_42242)) return super.method_64397(serverLevel, src, amount);
        if (decoy()) {
            // Decoys never take damage; any hit without the field_42250 tag makes them vanish.
            if (!method_73183().method_8608() && !src.method_48789(class_8103.field_42250)) poof();
            return false;
        }
        if (src.method_48789(class_8103.field_42250)) return false;
        int s = state();
        if (s == S_DORMANT) {
            // Hitting a sleeping owl wakes it instead of hurting it, and a living attacker becomes
            // its target.
            wake(src.method_5529() instanceof class_1309 l ? l : null);
            return false;
        }
        // Immune during the awakening, the screech and the vanish.
        if (s == S_AWAKEN || s == S_SCREECH || s == S_VANISH) return false;
        // Being hit by a living attacker mid-hunt cancels the swoop, stuns the owl for 50 ticks,
        // removes decoys within 24 blocks and multiplies damage by 1.5 (10 becomes 15). Hits while
        // stunned are also multiplied.
        if (s == S_HUNT && src.method_5529() instanceof class_1309) {
            setState(S_STUNNED, 50);
            amount *= 1.5f;
            for (OwlPriestEntity o : method_73183().method_8390(OwlPriestEntity.class,
                    method_5829().method_1014(24), OwlPriestEntity::decoy)) o.poof();
            method_5783(class_3417.field_15149, 2.0f, 0.5f);
            say("entity.huacas.owl_priest.caught");
        } else if (s == S_STUNNED) amount *= 1.5f;
        return super.method_64397(serverLevel, src, amount);
    }

    /// Sin daño por caída.
    @Override
    public boolean method_5747(double d, float m, class_1282 s) { return false; }

    @Override
    protected class_3414 method_5994() {
        // Silent ambient sound while asleep or hunting.
        return dormant() || state() == S_HUNT ? null : class_3417.field_14813;
    }

    @Override
    protected class_3414 method_6011(class_1282 s) { return class_3417.field_15149; }

    @Override
    protected class_3414 method_6002() { return class_3417.field_14974; }

    @Override
    public float method_6017() { return 0.55f; }

    /**
     * Decoys report false no matter what the parent returns.
     */
    @Override
    public boolean method_31746() { return !decoy() && super.method_31746(); }

    @Override
    public void method_5837(class_3222 p) {
        if (!decoy()) super.method_5837(p);
    }

    @Override
    protected void method_6108() {
        // Runs once, on the first death tick on the server, and removes decoys within 32 blocks.
        // On the client, feathers fall every 3 ticks after tick 30 of the 50-tick death.
        if (!method_73183().method_8608() && field_6213 == 0) {
            method_5648(false);
            say("entity.huacas.owl_priest.death");
            for (OwlPriestEntity o : method_73183().method_8390(OwlPriestEntity.class,
                    method_5829().method_1014(32), OwlPriestEntity::decoy)) o.poof();
        }
        if (method_73183().method_8608() && field_6213 > 30 && field_6213 % 3 == 0)
            feathers(method_73189().method_1031(0, 1.0, 0), 4, 0.1);
        super.method_6108();
    }

    @Override
    protected void method_5652(class_11372 out) {
        super.method_5652(out);
        // State is written, but only the awake flag is read back.
        if (home != null) out.method_71468("Home", class_2338.field_25064, home);
        out.method_71472("Awake", !dormant());
        out.method_71472("Phase2", phase2);
        out.method_71465("State", state());
    }

    @Override
    protected void method_5749(class_11368 in) {
        super.method_5749(in);
        home = in.method_71426("Home", class_2338.field_25064).orElse(null);
        // The PHASE2 sync catches up on the next awake server tick.
        phase2 = in.method_71433("Phase2", false);
        method_5648(false);
        // An awake owl resumes in chase rather than its saved state. With the timer at 0 and the
        // cooldowns back at their field defaults, chase may pick an attack right away.
        if (in.method_71433("Awake", false)) field_6011.method_12778(STATE, S_CHASE);
    }
}
