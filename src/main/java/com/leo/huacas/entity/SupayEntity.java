/*
 * A sleeping boss wakes when a player comes within 9 blocks or when it is damaged, and then runs a
 * state machine driven by ticks. On the server, method_5958 counts down a shared timer and
 * per-attack cooldowns. While chasing, it picks the claw arc, the radiating fire lines, the leap
 * or the phase-2 checkerboard dance from distance and cooldowns. Each state writes its id, aim
 * yaw, line count, landing block and checker code into synced data fields. The client tick reads
 * those same fields to draw warning particles before each hit lands. The damage override gives
 * each state its immunity or damage multiplier, and save/load keeps home, phase and a mid-leap
 * landing point.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;
import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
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
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

/**
 * Supay, jefe dormido: despierta cuando un jugador se acerca o lo golpea.
 */
public class SupayEntity extends HuacaBoss {

    // ---- Estados ----
    public static final int S_DORMANT = 0, S_AWAKEN = 1, S_CHASE = 2;
    /** Zarpazos infernales: arco de fuego por delante. */
    public static final int S_CLAW_PREP = 3, S_CLAW = 4;
    /** Brasas Cruzadas: líneas de fuego en cruz. */
    public static final int S_CROSS_PREP = 5, S_CROSS = 6;
    /** Agotado tras la cruz o el baile: recibe más daño. */
    public static final int S_SPENT = 7;
    /** Salto Chamuscado: se eleva y cae sobre la zona marcada. */
    public static final int S_LEAP_PREP = 8, S_LEAP = 9, S_LAND = 10;
                                  /** Rugido Infernal (fase 2) = inmunidad. */
    public static final int S_ROAR = 11;
    /** Baile Infernal (fase 2): cuadrícula pisable alternada. NO es estado de inmunidad. */
    public static final int S_DANCE = 12;

    /**
     * Current state id, one of the S_* values. Written only by setState and by load; the client
     * tick compares it with clientState to restart its particle timing.
     */
    private static final class_2940<Integer> STATE =
            class_2945.method_12791(SupayEntity.class, class_2943.field_13327);
    /**
     * Yaw in degrees that the claw arc and the fire lines are measured from. The server sets it,
     * and both sides turn it into a direction with dir().
     */
    private static final class_2940<Float> AIM =
            class_2945.method_12791(SupayEntity.class, class_2943.field_13320);
    /** Cruz variable: 4 (cruz clásica) o 8 (corte-X). */
    private static final class_2940<Integer> LINES =
            class_2945.method_12791(SupayEntity.class, class_2943.field_13327);
    /** Zona de aterrizaje marcada (LEAP_PREP) o fija (LEAP). */
    private static final class_2940<class_2338> MARK =
            class_2945.method_12791(SupayEntity.class, class_2943.field_13324);
    /** Baile: paridad de las casillas que erupcionan AHORA (0/1), 0 = quieto.
     *  Codificado: bit0 = paridad, bits1-16 = edad de la ola, bit20 = activo. */
    private static final class_2940<Integer> CHECKER =
            class_2945.method_12791(SupayEntity.class, class_2943.field_13327);

    /**
     * Early warning colour; WARN takes its place in the last ticks before a hit.
     */
    private static final class_2390 EMBER =
            new class_2390(0xFF8C26, 1.3f);   // brasa
    private static final class_2390 WARN =
            new class_2390(0xFF261A, 1.4f);   // marca de peligro
    /**
     * Used only for the cross-line preview before its final 8 ticks.
     */
    private static final class_2390 DIM =
            new class_2390(0x8C1F1A, 1.0f);

    /**
     * Durations in server ticks: each value is loaded into timer, which drops by one per
     * method_5958 call.
     */
    public static final int CLAW_PREP = 12;
    public static final int CROSS_PREP = 26;
    public static final int LEAP_PREP = 18, LEAP_AIR = 16;
    /**
     * Ticks from the lighting of a dance wave to its eruption. It also sets the cross duration to
     * 34 - 4 = 30 ticks.
     */
    public static final int DANCE_WAVE = 34;
    public static final double CLAW_R = 4.2;
    /**
     * Half-angle of the claw: a hit needs a dot product of at least cos 62° ≈ 0.469 against the
     * aim, so the arc spans 124°.
     */
    public static final double CLAW_COS = Math.cos(Math.toRadians(62));
    /**
     * Each fire line reaches 13 blocks from the boss and burns within 0.9 blocks of its centre
     * line, plus half the victim's width.
     */
    public static final double LINE_LEN = 13.0, LINE_W = 0.9;
    public static final double LAND_R = 3.0;
    /**
     * Only 2x2 squares whose centre lies within 9 blocks of home take part in the dance.
     */
    public static final double DANCE_R = 9.0;

    /**
     * Starts at -1, so the first client tick always counts as a state change and zeroes
     * stateTicks.
     */
    private int clientState = -1;
    /**
     * Client-only count of ticks since STATE last changed; all preview particle pacing reads it.
     */
    private int stateTicks;
    /**
     * Server countdown set by setState. It is decremented every tick before the state switch, so a
     * state with timer t first sees t-1 and can go below zero.
     */
    private int timer;
    /**
     * Start values delay each attack after waking: claw 20 ticks, cross 90, leap 160. The dance
     * also needs phase2.
     */
    private int clawCd = 20, crossCd = 90, leapCd = 160, danceCd = 60;
    /**
     * leapsLeft is the number of leaps left in a chain, crossWaves the number of crosses left, and
     * danceWave the wave index 0 to 2.
     */
    private int leapsLeft, crossWaves, danceWave;
    /**
     * Set once, the first time health falls below half while chasing; it is saved and loaded.
     */
    private boolean phase2;
    /**
     * Block position from the first server tick; the chase returns here without a target, and the
     * dance is centred on it.
     */
    private class_2338 home;
    /**
     * Endpoints of the current leap. They are not saved, so after a load leapFrom is null.
     */
    private class_243 leapFrom, leapTo;
    // Frente de las Brasas Cruzadas: avanza tick a tick.
    private double front;
    /**
     * Entity ids already burned by the current cross wave. It is cleared when a wave starts, so
     * each entity takes line damage at most once per wave, even with 8 lines.
     */
    private final Set<Integer> lineHit = new HashSet<>();
    /**
     * Ticks into the current dance wave, reset by nextWave and after each eruption.
     */
    private int waveAge;

    public SupayEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level, "supay", class_1259.class_1260.field_5784);
        this.field_6194 = 180;
    }

    public static class_5132.class_5133 attributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 440.0)
                .method_26868(class_5134.field_23721, 12.0)
                .method_26868(class_5134.field_23719, 0.27)
                .method_26868(class_5134.field_23717, 32.0)
                .method_26868(class_5134.field_23724, 12.0)
                .method_26868(class_5134.field_23718, 1.0);
    }

    /**
     * The filter lambda in the third entry returns false while dormant, so that goal accepts no
     * player until wake() has run.
     */
    protected void method_5959() {
        field_6201.method_6277(0, new class_1347(this));
        field_6185.method_6277(1, new class_1399(this));
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, 10, true, false,
                (p, lvl) -> !dormant()));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(STATE, S_DORMANT);
        builder.method_56912(AIM, 0f);
        builder.method_56912(LINES, 4);
        builder.method_56912(MARK, class_2338.field_10980);
        builder.method_56912(CHECKER, 0);
    }

    public int state() { return field_6011.method_12789(STATE); }
    public boolean dormant() { return state() == S_DORMANT; }

    /**
     * Resets only the server timer; cooldowns are untouched, and the client learns the new state
     * through the synced STATE.
     */
    private void setState(int s, int t) {
        field_6011.method_12778(STATE, s);
        timer = t;
    }

    /**
     * Turns yaw degrees into a flat unit vector: yaw 0 gives (0,0,1) and yaw -90 gives (1,0,0).
     * faceTo uses the same convention.
     */
    private class_243 dir(double yawDeg) {
        double r = yawDeg * 0.017453292f;
        return new class_243(-Math.sin(r), 0, Math.cos(r));
    }

    @Override
    protected String[] actionAnimations() { return new String[]{"roar"}; }

    @Override
    protected String mainAnimation() {
        // S_CHASE has no case of its own and falls to the default, which picks walk or idle from a
        // threshold of 0.00025.
        return switch (state()) {
            case S_DORMANT -> "dormant";
            case S_AWAKEN -> "!awaken";
            case S_CLAW_PREP -> "!claw_prep";
            case S_CLAW -> "!claw";
            case S_CROSS_PREP -> "!cross_prep";
            case S_CROSS -> "!cross";
            case S_SPENT -> "spent";
            case S_LEAP_PREP -> "!leap_prep";
            case S_LEAP -> "leap";
            case S_LAND -> "!land";
            case S_ROAR -> "idle";   // el rugido va como acción aparte
            case S_DANCE -> "dance";
            default -> method_18798().method_37268() > 0.00025 ? "walk" : "idle";
        };
    }

    @Override
    protected int deathTicks() { return 2 * 32; }
    @Override
    protected boolean barVisible() { return !dormant(); }

    // ---- Despertar ----

    private void wake(class_1309 by) {
        // Only a dormant boss can wake, so repeated hits or player checks do nothing later.
        if (!dormant()) return;
        // The waker becomes the target unless it is a player for whom method_7325 or method_68878
        // is true; the boss still wakes either way.
        if (by != null && !(by instanceof class_1657 p && (p.method_7325() || p.method_68878()))) {
            method_5980(by);
        }
        // Awake for 60 ticks, during which the damage override blocks all damage except the tag
        // that bypasses everything.
        setState(S_AWAKEN, 60);
        method_5783(class_3417.field_15193, 2.0f, 0.5f);
        method_5783(class_3417.field_14991, 2.0f, 0.5f);
        say("entity.huacas.supay.awaken");
    }

    // ---- Partículas de cada estado ----

    @Override
    public void method_5773() {
        // The parent tick runs on both sides; everything below is client particles, so the server
        // leaves here.
        super.method_5773();
        if (!method_73183().method_8608()) return;
        int s = state();
        // Restarting stateTicks at 0 on each state change lines up every preview with the server's
        // timer for that state.
        if (s != clientState) { clientState = s; stateTicks = 0; } else stateTicks++;

        // Durmiendo: partículas lentas a ras del suelo.
        if (dormant() && field_6012 % 6 == 0) {
            method_73183().method_8406(class_2398.field_27783,
                    method_23317() + field_5974.method_43059() * 0.6, method_23318() + 0.1,
                    method_23321() + field_5974.method_43059() * 0.6, 0, 0.02, 0);
        }
        // Despierto: partículas sobre la cabeza.
        if (!dormant() && field_6012 % 3 == 0) {
            class_243 f = dir(field_6283).method_1021(0.5);
            method_73183().method_8406(class_2398.field_27783, method_23317() + f.field_1352, method_23318() + 2.6,
                    method_23321() + f.field_1350, 0, 0.01, 0);
        }

        // 13 rays 10° apart cover ±60°, with points every 1.3 blocks from 1.6 out to CLAW_R. The
        // colour switches to WARN from stateTicks 8, about the last 4 of the 12 prep ticks.
        if (s == S_CLAW_PREP && stateTicks % 2 == 0) {
            class_243 d = dir(field_6011.method_12789(AIM));
            for (int k = -6; k <= 6; k++) {
                // atan2(z, x) gives the angle in the x–z plane that the cos/sin offsets below
                // expect.
                double a = Math.atan2(d.field_1350, d.field_1352) + k * Math.toRadians(10);
                for (double r = 1.6; r <= CLAW_R; r += 1.3) {
                    method_73183().method_8406(stateTicks >= 8 ? WARN : EMBER,
                            method_23317() + Math.cos(a) * r, method_23318() + 0.12,
                            method_23321() + Math.sin(a) * r, 0, 0, 0);
                }
            }
        }
        // Lines sit 360/n degrees apart from AIM (for n = 4: 0, 90, 180, 270) with a point every
        // 0.7 blocks. The colour switches to WARN once stateTicks passes 18.
        if (s == S_CROSS_PREP && stateTicks % 2 == 0) {
            int n = field_6011.method_12789(LINES);
            double base = field_6011.method_12789(AIM);
            for (int i = 0; i < n; i++) {
                class_243 d = dir(base + i * 360.0 / n);
                for (double t = 1; t <= LINE_LEN; t += 0.7) {
                    method_73183().method_8406(stateTicks > CROSS_PREP - 8 ? WARN : DIM,
                            method_23317() + d.field_1352 * t, method_23318() + 0.1,
                            method_23321() + d.field_1350 * t, 0, 0, 0);
                }
            }
        }
        // 24 points 15° apart on a circle of radius LAND_R around the mark centre, turning 0.05
        // rad per tick. During the leap they switch to WARN after 8 of the 16 air ticks.
        if (s == S_LEAP_PREP || s == S_LEAP) {
            class_2338 m = field_6011.method_12789(MARK);
            double cx = m.method_10263() + 0.5, cz = m.method_10260() + 0.5, cy = m.method_10264() + 0.1;
            boolean late = s == S_LEAP && stateTicks > LEAP_AIR / 2;
            for (int k = 0; k < 24; k++) {
                double a = k * Math.PI / 12 + stateTicks * 0.05;
                method_73183().method_8406(late ? WARN : EMBER,
                        cx + Math.cos(a) * LAND_R, cy, cz + Math.sin(a) * LAND_R, 0, 0, 0);
            }
            if (stateTicks % 3 == 0) {
                method_73183().method_8406(class_2398.field_11240, cx, cy, cz, 0, 0.05, 0);
            }
        }
        if (s == S_LEAP) {
            method_73183().method_8406(class_2398.field_11240, method_23317(), method_23318() + 1.0, method_23321(),
                    0, -0.05, 0);
        }
        if (s == S_SPENT && stateTicks % 6 == 0) {
            method_73183().method_8406(class_2398.field_11251, method_23317(), method_23318() + 2.2, method_23321(),
                    0, 0.05, 0);
        }
        if (s == S_DANCE) {
            danceTiles();
        }
    }

    /** Las casillas de la próxima erupción se iluminan: el tablero habla antes de arder. */
    private void danceTiles() {
        // Decodes CHECKER: 0 means no dance, bit 0 is the lit parity and bits 1 to 16 are the wave
        // age. The tiles turn late when age passes 24, the last 10 ticks before eruption.
        int c = field_6011.method_12789(CHECKER);
        if (c == 0) return;
        int parity = c & 1, age = (c >> 1) & 0xFFFF;
        class_2338 m = field_6011.method_12789(MARK);
        boolean late = age > DANCE_WAVE - 10;
        if (stateTicks % 3 != 0) return;
        // gx and gz from -5 to 4 make a 10x10 grid of 2-block squares covering mark ±10. The
        // distance test keeps only squares whose centre is within DANCE_R; for example gx=4, gz=0
        // has its centre at (9,1), about 9.06 away, and is skipped.
        for (int gx = -5; gx < 5; gx++) {
            for (int gz = -5; gz < 5; gz++) {
                // Checkerboard: only squares whose gx+gz has the wave's parity light up, and the
                // parity alternates between waves.
                if (((gx + gz) & 1) != parity) continue;
                double x0 = m.method_10263() + gx * 2, z0 = m.method_10260() + gz * 2;
                if (Math.hypot(x0 + 1 - m.method_10263(), z0 + 1 - m.method_10260()) > DANCE_R) continue;
                // Rejilla de 3x3 brasas sobre la casilla.
                for (int q = 0; q < 9; q++) {
                    // Points at 0.33, 1.0 and 1.67 inside the square, one 3x3 grid per lit square.
                    double px = x0 + 0.33 + (q % 3) * 0.67, pz = z0 + 0.33 + (q / 3) * 0.67;
                    method_73183().method_8406(late ? WARN : EMBER, px, m.method_10264() + 0.1, pz, 0, 0, 0);
                }
                if (late) {
                    method_73183().method_8406(class_2398.field_27783, x0 + 1, m.method_10264() + 0.1, z0 + 1,
                            0, 0.02, 0);
                }
            }
        }
    }

    // ---- Servidor ----

    @Override
    protected void method_5958(class_3218 serverLevel) {
        super.method_5958(serverLevel);
        // Home is fixed by the first server tick, including the first tick after a load whose data
        // has no Home.
        if (home == null) home = method_24515();
        int s = state();

        if (s == S_DORMANT) {
            method_5942().method_6340();
            // The wake check uses radius 9; a player for whom method_7325 or method_68878 is true
            // does not wake it.
            class_1657 p = method_73183().method_18460(this, 9.0);
            if (p != null && !p.method_7325() && !p.method_68878()) wake(p);
            return;
        }

        class_1309 t = method_5968();
        // The target is dropped when method_5805 is false, when method_5858 exceeds 1156 (34
        // squared), or when it is a player for whom method_7325 or method_68878 is true.
        if (t != null && (!t.method_5805() || t.method_5858(this) > 1156
                || (t instanceof class_1657 pl && (pl.method_7325() || pl.method_68878())))) {
            method_5980(null);
            t = null;
        }
        // Sin blanco: busca cada 10 ticks al jugador más cercano.
        if (t == null && field_6012 % 10 == 0) {
            // The search uses radius 24, smaller than the 34 drop distance, so a target picked
            // here is not dropped right away for distance.
            class_1657 p = method_73183().method_8604(method_23317(), method_23318(), method_23321(), 24.0,
                    e -> e instanceof class_1657 pl
                            && !pl.method_7325() && !pl.method_68878() && pl.method_5805());
            if (p != null) {
                method_5980(p); t = p;
            }
        }

        // Cooldowns tick in every awake state, attacks included, so time spent attacking counts
        // toward the next use.
        if (clawCd > 0) clawCd--;
        if (crossCd > 0) crossCd--;
        if (leapCd > 0) leapCd--;
        if (danceCd > 0) danceCd--;
        timer--;

        // Rugido de fase 2 al caer mitad de vida.
        if (!phase2 && method_6032() < method_6063() * 0.5f && s == S_CHASE) {
            phase2 = true;
            setState(S_ROAR, 50);
            action("roar");
            method_5942().method_6340();
            method_5783(class_3417.field_19147, 2.5f, 0.4f);
            method_5783(class_3417.field_14970, 2.0f, 0.4f);
            say("entity.huacas.supay.phase2");
            // El baile llega pronto tras el rugido.
            danceCd = 20;
            return;
        }

        // Navigation is stopped every tick outside S_CHASE, so attack states keep the boss in
        // place unless they move it themselves.
        if (s != S_CHASE) method_5942().method_6340();

        switch (s) {
            case S_AWAKEN -> {
                if (t != null) faceTo(t.method_73189(), 10);
                if (timer <= 0) setState(S_CHASE, 10);
            }
            case S_CHASE -> chase(t);
            case S_CLAW_PREP -> {
                // The boss tracks the target and copies its yaw into AIM only while timer > 4; in
                // the last ticks the arc is fixed, so the player can step out of it.
                if (t != null && timer > 4) { faceTo(t.method_73189(), 20); field_6011.method_12778(AIM, field_6283); }
                // The hit lands on the tick timer reaches 0, about 12 ticks after entering prep;
                // S_CLAW is then 10 ticks of recovery.
                if (timer <= 0) { setState(S_CLAW, 10); claw(); }
            }
            case S_CLAW -> { if (timer <= 0) setState(S_CHASE, 10); }
            case S_CROSS_PREP -> {
                // A sound every 8 ticks with pitch rising 0.03 per elapsed tick: timer 24 gives
                // 0.56, 16 gives 0.80, 8 gives 1.04 and 0 gives 1.28.
                if (timer % 8 == 0) {
                    method_5783(class_3417.field_15013, 1.5f, 0.5f + (CROSS_PREP - timer) * 0.03f);
                }
                if (timer <= 0) {
                    // Front reset to 0.5 and lineHit cleared, so each wave grows from the boss
                    // again and can hit everyone once more.
                    setState(S_CROSS, DANCE_WAVE - 4);
                    front = 0.5; lineHit.clear();
                    method_5783(class_3417.field_15152.comp_349(), 2.0f, 0.6f);
                    method_5783(class_3417.field_14970, 2.0f, 0.5f);
                }
            }
            case S_CROSS -> {
                runHellfire();
                if (timer <= 0) {
                    crossWaves--;
                    if (crossWaves > 0) {
                        // Corte-X: la segunda cruz apunta SOBRE los huecos de la primera.
                        field_6011.method_12778(AIM, field_6011.method_12789(AIM) + 22.5f);
                        // The follow-up prep lasts 16 ticks, shorter than the first 26.
                        setState(S_CROSS_PREP, 16);
                    } else {
                        // Recovery window: damage is multiplied by 1.5 in S_SPENT, for 44 ticks in
                        // phase 2 and 56 otherwise.
                        setState(S_SPENT, phase2 ? 44 : 56);
                        say("entity.huacas.supay.spent");
                    }
                }
            }
            case S_SPENT -> { if (timer <= 0) setState(S_CHASE, 10); }
            case S_LEAP_PREP -> {
                if (t != null) {
                    // Sigue al blanco MIENTRAS marca: el jugador ágil escapa del aterrizaje.
                    if (timer > 6) markLanding(t);
                }
                // The mark stops following the target once timer is 6 or less; startLeap then
                // reads MARK as it stands.
                if (timer <= 0) startLeap();
            }
            case S_LEAP -> flyLeap();
            case S_LAND -> {
                if (timer <= 0) {
                    // Hasta dos saltos seguidos en fase 2.
                    if (leapsLeft > 0 && t != null) {
                        // The follow-up prep is 12 ticks and marks the target at once, so the
                        // warning ring appears right away.
                        setState(S_LEAP_PREP, 12);
                        markLanding(t);
                        method_5783(class_3417.field_14733, 1.2f, 1.4f);
                    } else {
                        setState(S_CHASE, 14);
                    }
                }
            }
            case S_ROAR -> {
                if (t != null) faceTo(t.method_73189(), 10);
                if (timer <= 0) setState(S_CHASE, 6);
            }
            case S_DANCE -> dance();
        }
    }

    /**
     * Priority each tick: recovery lockout, then dance, cross, leap, claw, and finally walking
     * toward the target. The timer from setState(S_CHASE, n) is the lockout that keeps attacks
     * from following each other at once.
     */
    private void chase(class_1309 t) {
        if (t == null) {
            // Sin blanco: vuelve a donde durmió.
            if (home != null && method_5707(class_243.method_24955(home)) > 4) {
                method_5942().method_6337(home.method_10263() + 0.5, home.method_10264(), home.method_10260() + 0.5, 0.8);
            }
            return;
        }
        method_5988().method_6226(t, 30, 30);
        double dist = method_5739(t);
        // Aún en recuperación: solo persigue.
        if (timer > 0) { method_5942().method_6335(t, 1.0); return; }

        // Baile Infernal: solo en fase 2 y cerca de casa.
        if (phase2 && danceCd <= 0 && home != null
                && method_5707(class_243.method_24955(home)) < 36) {
            startDance();
            return;
        }

        // Cruz prioritaria: no exige adyacencia. En fase 2 lanza dos cruces.
        if (crossCd <= 0 && dist < 11) {
            crossWaves = phase2 ? 2 : 1;
            field_6011.method_12778(LINES, phase2 ? 8 : 4);
            faceTo(t.method_73189(), 360);
            field_6011.method_12778(AIM, field_6283 + (phase2 ? 0 : 45)); // corte-X en fase 2
            setState(S_CROSS_PREP, CROSS_PREP);
            crossCd = phase2 ? 200 : 240;
            say("entity.huacas.supay.cross");
            method_5783(class_3417.field_14908, 2.0f, 0.5f);
            return;
        }
        // Salto Chamuscado: contra el blanco a media distancia.
        if (leapCd <= 0 && dist > 4 && dist < 16 && method_24828()) {
            leapsLeft = phase2 ? 2 : 1;
            setState(S_LEAP_PREP, LEAP_PREP);
            markLanding(t);
            leapCd = phase2 ? 180 : 220;
            method_5783(class_3417.field_14733, 1.5f, 1.2f);
            say("entity.huacas.supay.leap");
            return;
        }
        // Zarpazos.
        if (dist < 3.6 && clawCd <= 0) {
            setState(S_CLAW_PREP, CLAW_PREP);
            clawCd = phase2 ? 26 : 34;
            field_6011.method_12778(AIM, field_6283);
            method_5783(class_3417.field_14908, 1.2f, 1.4f);
            return;
        }
        // Phase 2 chases at speed 1.15 instead of 1.0.
        method_5942().method_6335(t, phase2 ? 1.15 : 1.0);
    }

    /**
     * Turns by at most step degrees per call. The angle from method_15349(dz, dx) is converted
     * with 57.2957… and shifted by -90 so it matches dir(); for example, a target along +x gives
     * -90.
     */
    private void faceTo(class_243 p, float step) {
        class_243 d = p.method_1020(method_73189());
        // With almost no offset the angle is undefined, so the yaw is left as it is.
        if (d.method_37268() < 1e-4) return;
        float yaw = (float) (class_3532.method_15349(d.field_1350, d.field_1352) * 57.2957763671875) - 90f;
        float cur = class_3532.method_15388(method_36454(), yaw, step);
        method_36456(cur); field_6283 = cur; field_6241 = cur;
    }

    /**
     * Shared filter for every area hit: excludes the boss itself and players for whom method_7325
     * or method_68878 is true.
     */
    private boolean victim(class_1309 e) {
        return e != this && !(e instanceof class_1657 p && (p.method_7325() || p.method_68878()));
    }

    /**
     * Deals the damage, then sets fire for fireSecs.
     */
    private void burn(class_1309 e, float dmg, int fireSecs) {
        e.method_64420(method_48923().method_48812(this), dmg);
        e.method_5639(fireSecs);
    }

    /** Arco frontal de 124°. */
    private void claw() {
        method_5783(class_3417.field_14706, 2.0f, 0.5f);
        method_5783(class_3417.field_14970, 1.0f, 1.4f);
        class_243 d = dir(field_6011.method_12789(AIM));
        for (class_1309 e : method_73183().method_8390(class_1309.class,
                method_5829().method_1014(CLAW_R), this::victim)) {
            class_243 r = e.method_73189().method_1020(method_73189());
            r = new class_243(r.field_1352, 0, r.field_1350);
            double len = r.method_1033();
            // Horizontal distance only; reach grows by half the victim's width.
            if (len > CLAW_R + e.method_17681() * 0.5) continue;
            // Anything within 0.8 blocks is hit whatever its angle. Otherwise an entity straight
            // to the side (dot 0 < 0.469) is skipped.
            if (len > 0.8 && r.method_1029().method_1026(d) < CLAW_COS) continue;
            burn(e, phase2 ? 10.0f : 8.0f, 3);
            // Knockback points away from the boss, or along the aim when both stand on the same
            // spot: 0.7 sideways and 0.3 up.
            class_243 k = len > 1.0e-3 ? r.method_1029() : d;
            e.method_18800(k.field_1352 * 0.7, 0.3, k.field_1350 * 0.7);
            e.field_6037 = true;
        }
        if (method_73183() instanceof class_3218 sl) {
            // 11 puffs 11° apart (±55°) at 2.6 blocks trace the swing on the server.
            for (int k = -5; k <= 5; k++) {
                double a = Math.atan2(d.field_1350, d.field_1352) + k * Math.toRadians(11);
                Fx.send(sl, class_2398.field_11240, method_23317() + Math.cos(a) * 2.6, method_23318() + 1.1,
                        method_23321() + Math.sin(a) * 2.6, 2, 0.1, 0.1, 0.1, 0.02);
            }
        }
    }

    /** Líneas de fuego quemando el campo: el frente crece y deja ceniza detrás. */
    private void runHellfire() {
        // The front grows 0.75 per tick up to 13, reaching full length on about the 17th tick of
        // the 30-tick wave.
        if (!(method_73183() instanceof class_3218 sl)) return;
        double prev = front;
        front = Math.min(LINE_LEN, front + 0.75);
        int n = field_6011.method_12789(LINES);
        double base = field_6011.method_12789(AIM);
        // Burning stops for the last 4 ticks while the visuals keep running.
        boolean burning = timer > 4; // los últimos ticks ya no queman
        for (int i = 0; i < n; i++) {
            class_243 d = dir(base + i * 360.0 / n);
            // Each tick draws from 0.75 behind the old front (never under 1) to the new front, so
            // consecutive segments overlap.
            for (double t = Math.max(1, prev - 0.75); t <= front; t += 0.5) {
                double x = method_23317() + d.field_1352 * t, z = method_23321() + d.field_1350 * t;
                Fx.send(sl, class_2398.field_11240, x, method_23318() + 0.2, z, 3, 0.15, 0.4, 0.15, 0.02);
                if (t > front - 1) {
                    Fx.send(sl, class_2398.field_11239, x, method_23318() + 0.3, z, 1, 0.1, 0.1, 0.1, 0);
                }
            }
            // Ceniza del trazo que ya quemó.
            if (field_6012 % 3 == 0) {
                for (double t = 1; t <= front; t += 1.5) {
                    Fx.send(sl, class_2398.field_27783, method_23317() + d.field_1352 * t, method_23318() + 0.15,
                            method_23321() + d.field_1350 * t, 1, 0.2, 0.1, 0.2, 0.01);
                }
            }
            if (burning) {
                // Quien está sobre una línea que aún arde se quema.
                for (class_1309 e : method_73183().method_8390(class_1309.class,
                        method_5829().method_1009(LINE_LEN + 1, 2, LINE_LEN + 1), this::victim)) {
                    class_243 r = e.method_73189().method_1020(method_73189());
                    r = new class_243(r.field_1352, 0, r.field_1350);
                    // along is the projection onto the line; the lateral offset is what remains.
                    // For example, along 5 and offset 1.0 on a victim 0.6 wide is within 0.9 + 0.3
                    // = 1.2, so it is hit once front ≥ 4.7.
                    double along = r.method_1026(d);
                    if (along < 0.5 || along > front + 0.3) continue;
                    if (r.method_1020(d.method_1021(along)).method_1033() > LINE_W + e.method_17681() * 0.5) continue;
                    if (Math.abs(e.method_23318() - method_23318()) > 2) continue;
                    // add() is false for an id already hit this wave, so damage, lift and message
                    // happen once per entity.
                    if (lineHit.add(e.method_5628())) {
                        burn(e, phase2 ? 8.0f : 7.0f, 4);
                        e.method_18800(e.method_18798().field_1352, 0.5, e.method_18798().field_1350);
                        e.field_6037 = true;
                        if (e instanceof class_1657 p) {
                            p.method_7353(class_2561.method_43471("entity.huacas.supay.burned"), true);
                        }
                    }
                }
            }
        }
        // A crackle every 6 ticks of the wave.
        if (timer % 6 == 0) method_5783(class_3417.field_14993, 2.0f, 0.6f);
    }

    /**
     * Adding 0.01 before flooring keeps a feet height just under a whole number, such as 63.996,
     * on block 64.
     */
    private void markLanding(class_1309 t) {
        faceTo(t.method_73189(), 30);
        field_6011.method_12778(MARK,
                class_2338.method_49637(t.method_23317(), Math.floor(t.method_23318() + 0.01), t.method_23321()));
    }

    private void startLeap() {
        // The leap is counted here, when it starts, so the S_LAND check sees the remaining count.
        leapsLeft--;
        class_2338 m = field_6011.method_12789(MARK);
        leapFrom = method_73189();
        leapTo = new class_243(m.method_10263() + 0.5, m.method_10264(), m.method_10260() + 0.5);
        // La marca debe tener tres bloques de aire libres; si no, aterriza en el sitio.
        if (!method_73183().method_8320(m).method_26215()
                || !method_73183().method_8320(m.method_10084()).method_26215()
                || !method_73183().method_8320(m.method_10086(2)).method_26215()) {
            leapTo = leapFrom;
        }
        // Leaps longer than 20 blocks become a jump in place.
        if (leapTo.method_1022(leapFrom) > 20) leapTo = leapFrom;
        // These two flags are cleared in landNow(), on death and on a load mid-leap. Any new exit
        // from S_LEAP must clear them too.
        field_5960 = true;
        method_5875(true);
        setState(S_LEAP, LEAP_AIR);
        method_5783(class_3417.field_15240, 1.5f, 0.8f);
        method_5783(class_3417.field_14970, 1.5f, 0.6f);
    }

    /**
     * f goes from 0 to 1 as timer falls from 16 to 0, so the sine arc peaks at timer 8. The apex
     * height is 2 + 0.25·distance, capped at 3.5: a 4-block leap rises 3.0, and one of 6 blocks or
     * more rises 3.5.
     */
    private void flyLeap() {
        // leapFrom is null when the leap did not start in this session, so it lands at once
        // instead of interpolating from nothing.
        if (leapFrom == null) { landNow(); return; }
        double f = 1.0 - Math.max(0, timer) / (double) LEAP_AIR;
        double hgt = Math.min(3.5, 2.0 + leapFrom.method_1022(leapTo) * 0.25);
        class_243 p = leapFrom.method_35590(leapTo, f).method_1031(0, Math.sin(f * Math.PI) * hgt, 0);
        // Speed is zeroed and position set directly each tick, so only the arc moves the boss.
        method_18799(class_243.field_1353);
        method_5814(p.field_1352, p.field_1351, p.field_1350);
        // Faces a point 5 leap-lengths past the target, which keeps the boss facing its direction
        // of travel.
        faceTo(leapTo.method_1019(leapTo.method_1020(leapFrom).method_1021(5)), 30);
        if (timer <= 0) landNow();
    }

    private void landNow() {
        field_5960 = false;
        method_5875(false);
        // Snaps to leapTo, so the impact is centred on the mark, or on the take-off point when
        // startLeap fell back.
        if (leapTo != null) method_5814(leapTo.field_1352, leapTo.field_1351, leapTo.field_1350);
        setState(S_LAND, 14);
        method_5783(class_3417.field_15152.comp_349(), 2.0f, 0.7f);
        // Impacto: quema y empuja a quien esté cerca.
        for (class_1309 e : method_73183().method_8390(class_1309.class,
                method_5829().method_1009(LAND_R + 1, 2, LAND_R + 1), this::victim)) {
            class_243 r = e.method_73189().method_1020(method_73189());
            r = new class_243(r.field_1352, 0, r.field_1350);
            if (r.method_1033() > LAND_R + e.method_17681() * 0.5) continue;
            if (Math.abs(e.method_23318() - method_23318()) > 2.5) continue;
            burn(e, phase2 ? 11.0f : 9.0f, 3);
            // An entity exactly at the centre is pushed toward +z.
            class_243 k = r.method_1027() > 1.0e-4 ? r.method_1029() : new class_243(0, 0, 1);
            e.method_18800(k.field_1352 * 0.9, 0.7, k.field_1350 * 0.9);
            e.field_6037 = true;
        }
        if (method_73183() instanceof class_3218 sl) {
            // The block below the feet sets the debris particles; air gives none.
            class_2680 bs = method_73183().method_8320(method_24515().method_10074());
            if (!bs.method_26215()) {
                Fx.send(sl, new class_2388(class_2398.field_11217, bs),
                        method_23317(), method_23318() + 0.2, method_23321(), 40, 1.4, 0.2, 1.4, 0.2);
            }
            Fx.send(sl, class_2398.field_11240, method_23317(), method_23318() + 0.3, method_23321(), 40, 1.6, 0.2, 1.6, 0.05);
            Fx.send(sl, class_2398.field_11236, method_23317(), method_23318() + 0.5, method_23321(), 1, 0, 0, 0, 0);
        }
    }

    // ---- Baile Infernal ----

    private void startDance() {
        // The boss teleports to home's centre and MARK becomes home, so the client grid,
        // onLitSquare and eruptSquares all use the same origin.
        method_5942().method_6340();
        method_5814(home.method_10263() + 0.5, home.method_10264(), home.method_10260() + 0.5);
        field_6011.method_12778(MARK, home);
        danceWave = 0;
        nextWave();
        // This timer only blocks nothing here: dance() ends the state by counting waves, not by
        // timer.
        setState(S_DANCE, DANCE_WAVE * 3);
        danceCd = 420;
        say("entity.huacas.supay.dance");
        method_5783(class_3417.field_19147, 2.0f, 0.6f);
    }

    private void nextWave() {
        waveAge = 0;
        // Bit 20 keeps CHECKER non-zero even for parity 0 at age 0, so the client shows the first
        // wave at once.
        field_6011.method_12778(CHECKER, (danceWave & 1) | (1 << 20));
    }

    /**
     * Three waves with parities 0, 1, 0. Each wave is shown for 34 ticks and then erupts, and the
     * age fits easily in its 16 bits.
     */
    private void dance() {
        waveAge++;
        int parity = danceWave & 1;
        // Codifica edad + paridad para el cliente (las casillas se iluminan ahora).
        field_6011.method_12778(CHECKER, parity | (waveAge << 1) | (1 << 20));
        if (waveAge % 6 == 0) {
            // Pitch rises 0.15 per wave: 0.5, 0.65, 0.8.
            method_5783(class_3417.field_14793.comp_349(), 1.5f, 0.5f + danceWave * 0.15f);
        }
        if (waveAge >= DANCE_WAVE) {
            eruptSquares(parity);
            danceWave++;
            waveAge = 0;
            if (danceWave >= 3) {
                // Clearing CHECKER makes danceTiles return early on the client.
                field_6011.method_12778(CHECKER, 0);
                setState(S_SPENT, 50);
                say("entity.huacas.supay.spent");
            }
        }
    }

    /**
     * Floor-divides the offset from home by 2 into grid cells: x = home + 3.4 gives gx = 1. The
     * home terms cancel, so the test is hypot(2gx+1, 2gz+1) ≤ 9, which also keeps gx and gz within
     * -5 to 4, like the drawing loops.
     */
    private boolean onLitSquare(double x, double z, int parity) {
        int gx = class_3532.method_15357((x - home.method_10263()) / 2.0);
        int gz = class_3532.method_15357((z - home.method_10260()) / 2.0);
        if (((gx + gz) & 1) != parity) return false;
        return Math.hypot(home.method_10263() + gx * 2 + 1 - home.method_10263(),
                home.method_10260() + gz * 2 + 1 - home.method_10260()) <= DANCE_R;
    }

    private void eruptSquares(int parity) {
        method_5783(class_3417.field_15152.comp_349(), 1.5f, 1.0f);
        method_5783(class_3417.field_14970, 2.0f, 0.4f);
        if (method_73183() instanceof class_3218 sl) {
            for (int gx = -5; gx < 5; gx++) {
                for (int gz = -5; gz < 5; gz++) {
                    if (((gx + gz) & 1) != parity) continue;
                    double cx = home.method_10263() + gx * 2 + 1, cz = home.method_10260() + gz * 2 + 1;
                    if (Math.hypot(cx - home.method_10263(), cz - home.method_10260()) > DANCE_R) continue;
                    Fx.send(sl, class_2398.field_11240, cx, home.method_10264() + 0.3, cz, 10, 0.5, 0.6, 0.5, 0.05);
                    Fx.send(sl, class_2398.field_11239, cx, home.method_10264() + 0.3, cz, 1, 0.3, 0.1, 0.3, 0);
                }
            }
        }
        for (class_1309 e : method_73183().method_8390(class_1309.class,
                new class_238(home).method_1009(DANCE_R + 1, 3, DANCE_R + 1), this::victim)) {
            // Only entities within 2.5 blocks of home's height are hit.
            if (Math.abs(e.method_23318() - home.method_10264()) > 2.5) continue;
            // Colisión conservadora con la BB: basta que alguna esquina pise una casilla encendida.
            boolean hit = false;
            // Corners are taken at ±0.35 of the width, inside the true box; a width of 0.6 tests
            // offsets of ±0.21. Any corner on a lit square is enough.
            double hw = e.method_17681() * 0.35;
            for (double ox : new double[]{-hw, hw}) {
                for (double oz : new double[]{-hw, hw}) {
                    if (onLitSquare(e.method_23317() + ox, e.method_23321() + oz, parity)) hit = true;
                }
            }
            if (!hit) continue;
            // A flat 7 damage with no phase scaling.
            burn(e, 7.0f, 3);
            e.method_18800(e.method_18798().field_1352, 0.55, e.method_18798().field_1350);
            e.field_6037 = true;
            if (e instanceof class_1657 p) {
                p.method_7353(class_2561.method_43471("entity.huacas.supay.burned"), true);
            }
        }
    }

    private void say(String key) {
        // Every player in the boss's box grown by 28 gets the translated message.
        for (class_1657 p : method_73183().method_18467(class_1657.class, method_5829().method_1014(28))) {
            p.method_7353(class_2561.method_43471(key), true);
        }
    }

    // ---- Resistencias ----

    @Override
    public boolean method_64397(class_3218 serverLevel, class_1282 src, float amount) {
        // This tag is checked before the dormant branch, so such sources harm even a sleeping boss
        // without waking it.
        if (src.method_48789(class_8103.field_42242)) {
            // Estas fuentes pasan siempre, sin importar el estado.
            return super.method_64397(serverLevel, src, amount);
        }
        // These tags and the "inWall" source id are ignored in every state.
        if (src.method_48789(class_8103.field_42250) || src.method_48789(class_8103.field_42246)
                || src.method_48789(class_8103.field_42251) || src.method_5525().equals("inWall")) {
            return false;
        }
        int s = state();
        if (s == S_DORMANT) {
            // A hit while dormant does no damage and only wakes the boss; a living attacker
            // becomes the target.
            wake(src.method_5529() instanceof class_1309 l ? l : null);
            return false;
        }
        // Inmune al despertar, al rugir y en el aire.
        if (s == S_AWAKEN || s == S_ROAR || s == S_LEAP) return false;
        // Exhausto: recibe 1,5x.
        if (s == S_SPENT) amount *= 1.5f;
        // bailando es VULNERABLE (es una fase de esquiva, no de inmunidad): 0,6x.
        if (s == S_DANCE) amount *= 0.6f;
        return super.method_64397(serverLevel, src, amount);
    }

    @Override
    public boolean method_5757() {
        // False during the leap flight.
        return state() != S_LEAP && super.method_5757();
    }

    @Override
    public boolean method_5753() { return true; }

    public boolean method_5747(double d, float m, class_1282 s) { return false; }

    protected class_3414 method_5994() {
        return dormant() ? null : class_3417.field_14991;
    }

    protected float method_6107() { return 1.4f; }

    public float method_6017() { return 0.5f; }

    protected class_3414 method_6011(class_1282 s) {
        return class_3417.field_14842;
    }

    protected class_3414 method_6002() {
        return class_3417.field_14599;
    }

    @Override
    protected void method_6108() {
        // Runs once, when field_6213 is 0 on the server: it announces the death, clears the leap
        // flags, and zeroes CHECKER so the dance tiles stop.
        if (!method_73183().method_8608() && field_6213 == 0) {
            say("entity.huacas.supay.death");
            field_5960 = false; method_5875(false);
            field_6011.method_12778(CHECKER, 0);
        }
        // On the client, a particle every second tick while dying.
        if (method_73183().method_8608() && field_6213 % 2 == 0) {
            method_73183().method_8406(class_2398.field_11240, method_23322(0.8), method_23319(), method_23325(0.8),
                    0, 0.06, 0);
        }
        super.method_6108();
    }

    @Override
    protected void method_5652(class_11372 out) {
        super.method_5652(out);
        // Land coordinates are written only mid-leap, to mark that case for the load.
        if (home != null) out.method_71468("Home", class_2338.field_25064, home);
        out.method_71472("Awake", !dormant());
        out.method_71472("Phase2", phase2);
        out.method_71465("State", state());
        if (state() == S_LEAP && leapTo != null) {
            out.method_71463("LandX", leapTo.field_1352); out.method_71463("LandY", leapTo.field_1351);
            out.method_71463("LandZ", leapTo.field_1350);
        }
    }

    @Override
    protected void method_5749(class_11368 in) {
        super.method_5749(in);
        home = in.method_71426("Home", class_2338.field_25064).orElse(null);
        phase2 = in.method_71433("Phase2", false);
        // An awake boss is restored straight into S_CHASE with timer 0, so it may attack on its
        // first chase tick; attack states are not resumed.
        if (in.method_71433("Awake", false)) field_6011.method_12778(STATE, S_CHASE);
        // Present only when saved mid-leap. The boss is then placed on its landing spot instead of
        // mid-air, with the gravity the leap turned off back on.
        if (in.method_71426("LandX", Codec.PASSTHROUGH).isPresent()) {
            // Places the boss on the saved landing point.
            method_5814(in.method_71422("LandX", 0), in.method_71422("LandY", 0), in.method_71422("LandZ", 0));
            method_5875(false);
        }
    }
}
