/*
 * Implements a flying boss as a state machine whose current state is a synced integer. The server
 * tick (method_5958) counts down cooldowns and a per-state timer, then runs the branch for the
 * current state; each branch acts and moves on through setState, which sets the state and its
 * timer together. The client tick (method_5773) reads the same synced state, plus the synced MARK
 * and LANE vectors, to draw telegraph particles, timed by its own stateTicks counter. fly() is the
 * hub that chooses the next attack, and each attack returns to S_FLY with a delay. Damage
 * handling, animations and save/load also depend on the state.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;
import com.leo.huacas.item.Gear;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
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

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Kón, a desert sky boss driven by a state machine. Dormant until a player
 * comes within 13 blocks in sight or it is hurt, then it awakens. Awake, it
 * orbits its target and cycles gust lanes, Dust Devil summons and marked
 * dives; below half health it roars into phase 2 and adds a vortex. A dive
 * leaves it grounded and taking extra damage. Targets farther than 48 blocks
 * are dropped.
 */
public class KonEntity extends HuacaBoss {

    /**
     * State ids stored in STATE. mainAnimation maps them to animation names; S_FLY, S_SUMMON and
     * S_ROAR fall to its default "fly".
     */
    public static final int S_DORMANT = 0, S_AWAKEN = 1, S_FLY = 2,
            S_GUST_PREP = 3, S_GUST = 4, S_SUMMON = 5, S_RISE = 6,
            S_DIVE = 7, S_GROUNDED = 8, S_VORTEX = 9, S_ROAR = 10;

    /**
     * Synced integer holding the current state id, so both sides read the same value through
     * state(). Its default is registered in method_5693.
     */
    private static final class_2940<Integer> STATE =
            class_2945.method_12791(KonEntity.class, class_2943.field_13327);
    /**
     * Dive target point. setMark writes it on the server, and mark() reads it both for steering
     * the dive and for the client's ring particles.
     */
    private static final class_2940<Vector3fc> MARK =
            class_2945.method_12791(KonEntity.class, class_2943.field_42237);
    /**
     * Horizontal unit direction of the current gust lane, with y always 0. fly() writes it before
     * entering S_GUST_PREP. gust() uses it for the hit test and the client uses it to draw the
     * lane. It stays a zero vector until the first gust, and the client skips drawing in that
     * case.
     */
    private static final class_2940<Vector3fc> LANE =
            class_2945.method_12791(KonEntity.class, class_2943.field_42237);

    // Dust particle palette: sand, red, wind, ochre, gold.
    private static final class_2390 SAND = new class_2390(0xE0BD80, 1.2F);
    private static final class_2390 RED = new class_2390(0xCC381F, 1.3F);
    private static final class_2390 WIND = new class_2390(0xEBF7FF, 1.5F);
    private static final class_2390 OCHRE = new class_2390(0x996B42, 1.9F);
    private static final class_2390 GOLD = new class_2390(0xFFCC4C, 1.0F);

    /**
     * Lane geometry shared by the client drawing and the gust hit test, so the drawn lane matches
     * the damage area. The lane is 18 blocks long and 1.6 wide on each side of its centre line,
     * for 3.2 in all, plus half the victim's width in gust().
     */
    public static final double LANE_LEN = 18.0;
    public static final double LANE_HALF = 1.6;

    /**
     * Starts at -1, which is no state id, so the first client tick always sees a change and resets
     * stateTicks.
     */
    private int clientState = -1;
    /**
     * Counted only on the client. It drives the vortex spiral rotation and the timing of the
     * 6-block ring.
     */
    private int stateTicks;

    /**
     * Server-only countdown. setState sets it, and method_5958 decrements it once on every awake
     * tick. In S_FLY, fly() also decrements it while it is positive, so the post-attack delay runs
     * two per tick. With setState(S_FLY, 30), for example, the 16th tick is the first that reaches
     * attack selection.
     */
    private int timer;
    /**
     * Attack cooldowns in ticks, floored at 0. They count down only while awake, in every state
     * including during attacks. The starting values delay the first attacks. Each is reset to a
     * shorter value in phase 2 when its attack is chosen.
     */
    private int gustCd = 50, summonCd = 120, diveCd = 160, vortexCd = 60;
    /**
     * Orbit angle in radians. It advances 0.025 per fly tick while there is a target, so one full
     * circle takes about 251 ticks.
     */
    private double orbit;
    private boolean phase2;
    /**
     * Block position the boss returns to when it has no target. It is set on the first server tick
     * unless a saved value was loaded.
     */
    private class_2338 home;

    public KonEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level, "kon", class_1259.class_1260.field_5782);
        this.field_6194 = 150;
        this.method_5875(true);
    }

    /**
     * Builds the base attribute values from class_1588's default builder; each method_26868 call
     * sets one base value. The last one is the attribute that gust() reads when scaling its
     * knockback.
     */
    public static class_5132.class_5133 attributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 290.0)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23717, 40.0)
                .method_26868(class_5134.field_23724, 6.0)
                .method_26868(class_5134.field_23718, 1.0);
    }

    /**
     * Target selection only runs through goals. The priority-2 goal is filtered by !dormant(), so
     * a dormant boss acquires no player this way; waking happens only in method_5958 or on damage.
     */
    @Override
    protected void method_5959() {
        // Behaviour lives in the tick methods; only target selection uses goals.
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(
                this, class_1657.class, 10, true, false,
                (entity, level) -> !dormant()));
    }

    /**
     * The base class registers its own data first, then the boss's defaults: dormant and two zero
     * vectors.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(STATE, S_DORMANT);
        builder.method_56912(MARK, new Vector3f());
        builder.method_56912(LANE, new Vector3f());
    }

    public int state() { return this.field_6011.method_12789(STATE); }

    /**
     * Writes the synced state and the server-local timer together. The timer is not synced, which
     * is why the client keeps stateTicks instead.
     */
    private void setState(int state, int ticks) {
        this.field_6011.method_12778(STATE, state);
        this.timer = ticks;
    }

    public boolean dormant() { return state() == S_DORMANT; }

    /**
     * Converts the synced float vector to a new double vector on each call; lane() does the same
     * for LANE.
     */
    private class_243 mark() {
        Vector3fc v = this.field_6011.method_12789(MARK);
        return new class_243(v.x(), v.y(), v.z());
    }

    private class_243 lane() {
        Vector3fc v = this.field_6011.method_12789(LANE);
        return new class_243(v.x(), v.y(), v.z());
    }

    /**
     * Names played through action(); "roar" is used in method_5958 and "summon" in fly().
     */
    @Override
    protected String[] actionAnimations() {
        return new String[] { "summon", "roar" };
    }

    @Override
    protected String mainAnimation() {
        return switch (state()) {
            case S_DORMANT -> "dormant";
            case S_AWAKEN -> "!awaken";
            case S_GUST_PREP -> "!gust_prep";
            case S_GUST -> "!gust";
            case S_RISE -> "!rise";
            case S_DIVE -> "!dive";
            case S_GROUNDED -> "grounded";
            case S_VORTEX -> "vortex";
            default -> "fly";
        };
    }

    /**
     * The death window is 70 ticks long; method_6108 starts sand bursts once field_6213 passes 40.
     */
    @Override protected int deathTicks() { return 70; }
    @Override protected boolean barVisible() { return !dormant(); }

    /**
     * Wakes at most once, because the dormant guard makes later calls do nothing. A null attacker
     * wakes the boss without a target. During the 60 ticks of S_AWAKEN, method_64397 ignores all
     * damage.
     */
    private void wake(class_1309 by) {
        if (!dormant()) return;
        // The target is set for any living attacker except a player for which method_68878() or
        // method_7325() holds.
        if (by != null && !(by instanceof class_1657 p && (p.method_68878() || p.method_7325()))) {
            method_5980(by);
        }
        setState(S_AWAKEN, 60);
        method_5783(class_3417.field_14671, 2.5F, 1.3F);
        say("entity.huacas.kon.awaken");
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Everything below draws particles and runs only where method_8608() holds. The
        // server-side logic lives in method_5958.
        if (!method_73183().method_8608()) return;
        int s = state();
        // Restarts at 0 on each observed state change, so every effect keyed on stateTicks is
        // measured from the start of the current state.
        if (s != clientState) { clientState = s; stateTicks = 0; } else stateTicks++;

        // Every 4th tick, three sand points spaced 2.1 rad apart circle the boss at radius 2,
        // turning 0.05 rad per tick, with a vertical bob of up to 1 block.
        if (s == S_DORMANT && (field_6012 % 4) == 0) {
            double a = field_6012 * 0.05;
            for (int i = 0; i < 3; i++) {
                double b = a + i * 2.1;
                method_73183().method_8406(SAND,
                        method_23317() + Math.cos(b) * 2.0, method_23318() - 1.0 + Math.sin(field_6012 * 0.1 + i),
                        method_23321() + Math.sin(b) * 2.0, 0, 0, 0);
            }
        }
        // Four random sand points per tick, at radius 2 to 4 and height 0 to 3 above the feet.
        if (s == S_AWAKEN) {
            for (int i = 0; i < 4; i++) {
                double a = field_5974.method_43058() * Math.PI * 2;
                double r = 2.0 + field_5974.method_43058() * 2.0;
                method_73183().method_8406(SAND, method_23317() + Math.cos(a) * r,
                        method_23318() + field_5974.method_43058() * 3.0, method_23321() + Math.sin(a) * r, 0, 0, 0);
            }
        }
        if (s == S_GUST_PREP || s == S_GUST) {
            class_243 d = lane();
            // A zero LANE has no direction to draw. Returning here skips nothing else, because the
            // later branches are for other states.
            if (d.method_1027() < 0.0001) return;
            // The lane direction turned a quarter turn in the horizontal plane; d = (1,0,0), for
            // example, gives side = (0,0,1).
            class_243 side = new class_243(-d.field_1350, 0, d.field_1352).method_1029();
            if (s == S_GUST_PREP && (field_6012 % 2) == 0) {
                // Edge lines every other tick: t runs 1, 1.9, and so on up to 17.2, which is 19
                // samples, each drawn on both edges at the local ground height.
                for (double t = 1.0; t <= LANE_LEN; t += 0.9) {
                    class_243 p = method_73189().method_1019(d.method_1021(t));
                    double gy = groundY(p) + 0.12;
                    for (int sgn = -1; sgn <= 1; sgn += 2) {
                        class_243 e = p.method_1019(side.method_1021(sgn * LANE_HALF));
                        method_73183().method_8406(WIND, e.field_1352, gy, e.field_1350, 0, 0, 0);
                    }
                }
                // Chevrons travelling down the lane.
                double off = (field_6012 % 12) / 12.0 * 3.0;
                for (double t = 2.0 + off; t <= LANE_LEN; t += 3.0) {
                    // Five points, k = -0.8 to 0.8 in steps of 0.4; the 0.81 bound keeps 0.8
                    // despite floating-point error. Each point is pulled back by |k|·0.9, so the
                    // centre leads and the tips trail by 0.72, giving a V that points down the
                    // lane.
                    for (double k = -0.8; k <= 0.81; k += 0.4) {
                        class_243 c = method_73189().method_1019(d.method_1021(t - Math.abs(k) * 0.9))
                                .method_1019(side.method_1021(k));
                        method_73183().method_8406(RED, c.field_1352, groundY(c) + 0.12, c.field_1350, 0, 0, 0);
                    }
                }
            }
            // While the gust fires, six random spots along the lane emit particles on both edges,
            // moving along the lane at 0.6 per tick.
            if (s == S_GUST) {
                for (int i = 0; i < 6; i++) {
                    double t = field_5974.method_43058() * LANE_LEN;
                    class_243 p = method_73189().method_1019(d.method_1021(t));
                    double gy = groundY(p);
                    for (int sgn = -1; sgn <= 1; sgn += 2) {
                        class_243 e = p.method_1019(side.method_1021(sgn * LANE_HALF));
                        method_73183().method_8406(class_2398.field_11204, e.field_1352, gy + 0.15, e.field_1350,
                                d.field_1352 * 0.6, 0.02, d.field_1350 * 0.6);
                    }
                }
            }
            // Eight particles inside the lane at 1.5 above the feet, spread randomly across its
            // full width with ±0.5 vertical jitter, moving along the lane at 0.9 and slightly
            // down.
            if (s == S_GUST) for (int i = 0; i < 8; i++) {
                double t = field_5974.method_43058() * LANE_LEN;
                class_243 p = method_73189().method_1031(0, 1.5, 0).method_1019(d.method_1021(t))
                        .method_1019(side.method_1021((field_5974.method_43058() - 0.5) * 2 * LANE_HALF));
                method_73183().method_8406(class_2398.field_11204, p.field_1352,
                        p.field_1351 + (field_5974.method_43058() - 0.5),
                        p.field_1350, d.field_1352 * 0.9, -0.05, d.field_1350 * 0.9);
            }
        }
        // A 14-point ring of radius 3 marks the dive target and turns 0.12 rad per tick, drawn
        // 0.15 above the mark.
        if (s == S_RISE || s == S_DIVE) {
            class_243 m = mark();
            for (int i = 0; i < 14; i++) {
                double a = field_6012 * 0.12 + i * Math.PI * 2 / 14;
                method_73183().method_8406(RED, m.field_1352 + Math.cos(a) * 3.0, m.field_1351 + 0.15,
                        m.field_1350 + Math.sin(a) * 3.0, 0, 0, 0);
            }
            // Gold spiral widening out from the mark.
            for (int i = 0; i < 3; i++) {
                double a = field_6012 * 0.2 + i * 2.1;
                // The spiral radius grows from 0 to 2.47 over 20 ticks, then restarts.
                double r = (field_6012 % 20) / 20.0 * 2.6;
                method_73183().method_8406(GOLD, m.field_1352 + Math.cos(a) * r, m.field_1351 + 0.15,
                        m.field_1350 + Math.sin(a) * r, 0, 0, 0);
            }
        }
        // Heights for every vortex effect come from groundY at the boss's own position.
        if (s == S_VORTEX) {
            double gy = groundY(method_73189());
            // Four spiral arms on the ground, a central funnel, and a 6-block
            // ring shortly before the blast.
            for (int arm = 0; arm < 4; arm++) {
                for (int i = 0; i < 11; i++) {
                    // The angle grows by 0.42 rad per block of radius, so random radii from 1.5 to
                    // 12.5 trace spiral arms. Subtracting stateTicks·0.22 turns the whole pattern
                    // over time, and the arms alternate between ochre and wind.
                    double r = 1.5 + field_5974.method_43058() * 11.0;
                    double ang = arm * Math.PI / 2 + r * 0.42 - stateTicks * 0.22;
                    method_73183().method_8406(arm % 2 == 0 ? OCHRE : WIND,
                            method_23317() + Math.cos(ang) * r, gy + 0.25 + field_5974.method_43058() * 0.6,
                            method_23321() + Math.sin(ang) * r, 0, 0, 0);
                }
            }
            for (int i = 0; i < 10; i++) {
                double h = field_5974.method_43058();
                // h sets the height fraction between the ground and 1 block above the feet. The
                // radius shrinks with height, from 3.1 at the ground to 0.6 at the top.
                double r = 0.6 + (1.0 - h) * 2.5;
                double ang = stateTicks * 0.5 + h * 6.0 + i * 1.57;
                method_73183().method_8406(i % 2 == 0 ? OCHRE : SAND,
                        method_23317() + Math.cos(ang) * r,
                        gy + h * (method_23318() - gy + 1.0), method_23321() + Math.sin(ang) * r, 0, 0, 0);
            }
            // The server runs S_VORTEX for 70 ticks and blasts within 6 blocks. This radius-6 ring
            // of 28 points shows from the 49th observed tick, every other tick, as the warning.
            if (stateTicks > 48 && (stateTicks % 2) == 0) {
                for (int i = 0; i < 28; i++) {
                    double a = i * Math.PI * 2 / 28;
                    method_73183().method_8406(RED, method_23317() + Math.cos(a) * 6.0, gy + 0.2,
                            method_23321() + Math.sin(a) * 6.0, 0, 0, 0);
                }
            }
        }
        // Every 4th tick while grounded, one gold particle rises at 0.02 per tick from 2 to 3
        // blocks above the feet.
        if (s == S_GROUNDED && (field_6012 % 4) == 0) {
            method_73183().method_8406(GOLD, method_23322(1.0), method_23318() + 2.0 + field_5974.method_43058(),
                    method_23325(1.0), 0, 0.02, 0);
        }
    }

    /**
     * Scans down from one block above the boss's own feet, at p's x and z, for at most 24 steps.
     * It returns the y of the first position whose block below fails method_26215(). Example: feet
     * at 70 and solid block at 63 gives a start of 71 and a result of 64, after 7 steps. It never
     * looks above the start. If nothing is found, it falls back to the feet minus 6.
     */
    private double groundY(class_243 p) {
        class_2338 b = class_2338.method_49637(p.field_1352, method_23318() + 1.0, p.field_1350);
        for (int i = 0; i < 24; i++) {
            if (!method_73183().method_8320(b.method_10074()).method_26215()) return b.method_10264();
            b = b.method_10074();
        }
        return method_23318() - 6.0;
    }

    @Override
    protected void method_5958(class_3218 serverLevel) {
        super.method_5958(serverLevel);
        // Set lazily, so home is the position of the first server tick unless a saved value was
        // loaded.
        if (home == null) home = method_24515();
        int s = state();

        // The dormant boss is held still. It looks for the nearest player within 13 blocks who
        // passes the same method_68878/method_7325 checks and method_6057(p). The return skips the
        // cooldowns and timer, so none of them run while dormant.
        if (s == S_DORMANT) {
            this.method_18799(class_243.field_1353);
            class_1657 p = method_73183().method_18460(this, 13.0);
            if (p != null && !p.method_68878() && !p.method_7325() && method_6057(p)) wake(p);
            return;
        }

        // Drop the target once it dies or gets more than 48 blocks away.
        class_1309 t = method_5968();
        // The check compares squared distance against 2304 to avoid a square root.
        if (t != null && (!t.method_5805() || t.method_5858(this) > 48.0 * 48.0)) {
            method_5980(null);
            t = null;
        }

        if (gustCd > 0) gustCd--;
        if (summonCd > 0) summonCd--;
        if (diveCd > 0) diveCd--;
        if (vortexCd > 0) vortexCd--;
        // The timer goes negative in states that don't act on it. setState always overwrites it.
        timer--;

        // Phase 2 starts only from S_FLY, so an attack in progress finishes first, and it happens
        // once because phase2 stays true and is saved. The return skips all other state logic on
        // that tick. The push comes 20 ticks into the 40-tick roar.
        if (!phase2 && method_6032() < method_6063() * 0.5F && s == S_FLY) {
            phase2 = true;
            setState(S_ROAR, 40);
            action("roar");
            method_5783(class_3417.field_14671, 3.0F, 0.9F);
            say("entity.huacas.kon.phase2");
            return;
        }

        switch (s) {
            case S_AWAKEN -> {
                // The boss drifts to 1 block above the centre of home. It then enters S_FLY with a
                // 20 delay, which the double decrement in fly() halves.
                hoverTo(home.method_46558().method_1031(0, 1, 0), 0.05);
                if (timer <= 0) setState(S_FLY, 20);
            }
            case S_FLY -> fly(t);
            case S_GUST_PREP -> {
                hover(0.6);
                faceDir(lane());
                // The timer is decremented before the switch, so a prep started at 22 first reads
                // 21. Whooshes play at 18, 12, 6 and 0, and at 0 the gust fires on the same tick
                // that S_GUST begins.
                if (timer % 6 == 0) method_5783(class_3417.field_14869, 1.5F, 0.6F);
                if (timer <= 0) { setState(S_GUST, 14); gust(); }
            }
            case S_GUST -> {
                hover(0.6);
                if (timer <= 0) setState(S_FLY, 30);
            }
            case S_SUMMON -> {
                hover(0.6);
                // Devils spawn 14 ticks into the 28-tick state, and only if a target still exists.
                // Otherwise the cooldown set in fly() is spent with nothing spawned.
                if (timer == 14 && t != null) summonDevils(t);
                if (timer <= 0) setState(S_FLY, 30);
            }
            case S_RISE -> {
                class_243 m = mark();
                // The boss climbs toward a point 11 blocks above the mark, which moves with the
                // target until the lock.
                hoverTo(new class_243(m.field_1352, m.field_1351 + 11.0, m.field_1350), 0.12);
                if (t != null && timer > 12) setMark(t); // the mark locks 12 ticks before the dive
                // The sound plays on the tick the mark stops following the target.
                if (timer == 12) method_5783(class_3417.field_15238, 3.0F, 0.5F);
                if (timer <= 0) setState(S_DIVE, 30);
            }
            case S_DIVE -> {
                class_243 m = mark();
                class_243 d = m.method_1020(method_73189());
                faceDir(d);
                // Speed is capped at 1.6 blocks per tick, tested on squared length (2.56). Within
                // that range the step is the full remaining offset, so the boss lands exactly on
                // the mark. From 11 above, the dive takes about 7 ticks; the 30-tick limit allows
                // up to 48 blocks.
                class_243 v = d.method_1027() > 1.6 * 1.6 ? d.method_1029().method_1021(1.6) : d;
                this.method_18799(v);
                this.method_5784(class_1313.field_6308, v);
                // Impact on landing, reaching the mark, timing out or hitting a wall.
                if (method_24828() || method_73189().method_1022(m) < 0.6 || timer <= 0 || field_5992) {
                    impact();
                }
            }
            case S_GROUNDED -> {
                // Sinks to the ground while vulnerable.
                method_18800(0, -0.2, 0);
                this.method_5784(class_1313.field_6308, method_18798());
                // Grounded lasts 70 ticks, or 55 in phase 2, during which damage is multiplied by
                // 1.6.
                if (timer <= 0) { setState(S_FLY, 20); method_5783(class_3417.field_14869, 2.0F, 0.5F); }
            }
            case S_VORTEX -> vortex();
            case S_ROAR -> {
                // Motion decays to 70% per tick.
                this.method_18799(method_18798().method_1021(0.7));
                this.method_5784(class_1313.field_6308, method_18798());
                // Players within 9 blocks of the bounding box are pushed horizontally away from
                // the boss and upward, with every component scaled by Gear.windScale(p).
                if (timer == 20) for (class_1657 p : method_73183().method_18467(
                        class_1657.class, method_5829().method_1014(9.0))) {
                    class_243 d = p.method_73189().method_1020(method_73189()).method_18805(1, 0, 1).method_1029();
                    double w = Gear.windScale(p);
                    p.method_18800(d.field_1352 * 1.3 * w, 0.4 * w, d.field_1350 * 1.3 * w);
                    p.field_6037 = true;
                }
                if (timer <= 0) setState(S_FLY, 20);
            }
            default -> {}
        }
    }

    /**
     * Also called when the target is null: it then tries to acquire one and, failing that, returns
     * home without choosing an attack.
     */
    private void fly(class_1309 t) {
        // Without a target, pick the nearest player within 32 blocks every 10 ticks.
        if (t == null && field_6012 % 10 == 0) {
            class_1657 p = method_73183().method_8604(method_23317(), method_23318(), method_23321(), 32.0,
                    e -> e instanceof class_1657 pl && !pl.method_68878() && !pl.method_7325() && pl.method_5805());
            if (p != null) { method_5980(p); t = p; }
        }
        if (t == null) {
            hoverTo(home.method_46558().method_1031(0, 1, 0), 0.06);
            return;
        }
        // The boss circles the target at radius 7, 4.5 blocks above it, steering with gain 0.06.
        orbit += 0.025;
        class_243 dest = t.method_73189().method_1031(Math.cos(orbit) * 7.0, 4.5, Math.sin(orbit) * 7.0);
        hoverTo(dest, 0.06);
        faceDir(t.method_73189().method_1020(method_73189()));
        double dist = method_5739(t);

        // Together with the decrement in method_5958, this drains the post-attack delay twice per
        // tick.
        if (timer > 0) { timer--; return; }

        // At most one attack starts per tick, in the fixed priority vortex, dive, summon, gust,
        // each gated by its own cooldown and distance. An attack on cooldown lets the next one in
        // the order be chosen.
        if (phase2 && vortexCd <= 0 && dist < 14.0) {
            setState(S_VORTEX, 70);
            vortexCd = 340;
            method_5783(class_3417.field_14572, 3.0F, 0.5F);
            say("entity.huacas.kon.vortex");
            return;
        }
        // The mark is set immediately, then kept following the target during S_RISE.
        if (diveCd <= 0 && dist < 22.0) {
            setMark(t);
            setState(S_RISE, 34);
            diveCd = phase2 ? 200 : 260;
            return;
        }
        // Counts every DustDevilEntity within 40 blocks of the box, including devils from another
        // boss, so summoning stops while two or more are near.
        if (summonCd <= 0 && method_73183().method_18467(
                DustDevilEntity.class, method_5829().method_1014(40)).size() < 2) {
            setState(S_SUMMON, 28);
            action("summon");
            summonCd = phase2 ? 240 : 320;
            method_5783(class_3417.field_14572, 2.0F, 1.5F);
            return;
        }
        if (gustCd <= 0 && dist < 18.0) {
            // The lane points horizontally at the target at this moment and stays fixed for the
            // whole gust, so the target can leave it during the prep.
            class_243 d = t.method_73189().method_1020(method_73189()).method_18805(1, 0, 1).method_1029();
            this.field_6011.method_12778(LANE, new Vector3f((float) d.field_1352, 0, (float) d.field_1350));
            setState(S_GUST_PREP, phase2 ? 18 : 22);
            gustCd = phase2 ? 70 : 90;
            method_5783(class_3417.field_14813, 2.0F, 0.5F);
        }
    }

    /**
     * Multiplies velocity by damp each tick and moves by it; 0.6 leaves 60% of the speed per tick.
     */
    private void hover(double damp) {
        this.method_18799(method_18798().method_1021(damp));
        this.method_5784(class_1313.field_6308, method_18798());
    }

    /**
     * Keeps 85% of the current velocity and adds k times the offset to dest, capped at 0.55 blocks
     * per tick. Example: at rest 10 blocks away with k = 0.06, the step is 0.6, capped to 0.55;
     * with vortex's k = 0.01, it is 0.1.
     */
    private void hoverTo(class_243 dest, double k) {
        class_243 d = dest.method_1020(method_73189());
        class_243 v = method_18798().method_1021(0.85).method_1019(d.method_1021(k));
        if (v.method_1033() > 0.55) v = v.method_1029().method_1021(0.55);
        method_18799(v);
        this.method_5784(class_1313.field_6308, v);
    }

    /**
     * Skips vectors whose method_37268() is below 0.0001. The yaw is the atan2 of z and x in
     * degrees minus 90, so d = (0,0,1) gives 90 - 90 = 0. The turn is limited to 12° per call, and
     * all three rotations are set so the body and head agree.
     */
    private void faceDir(class_243 d) {
        if (d.method_37268() < 0.0001) return;
        // Radians to degrees at float precision.
        float yaw = (float) (class_3532.method_15349(d.field_1350, d.field_1352) * 57.2957763671875) - 90.0F;
        float cur = class_3532.method_15388(method_36454(), yaw, 12.0F);
        this.method_36456(cur);
        this.field_6283 = cur;
        this.field_6241 = cur;
    }

    /**
     * The mark's y is the lower of the column top from method_8598 and the target's feet plus
     * 0.01, or the feet exactly when the target is on the ground. A target jumping at 65.4 over a
     * column top of 64 gives 64; a target at 30 under a column top of 70 gives 30.01.
     */
    private void setMark(class_1309 t) {
        int gy = method_73183().method_8598(class_2902.class_2903.field_13203,
                t.method_24515()).method_10264();
        double y = Math.min(gy, t.method_23318() + 0.01);
        if (t.method_24828()) y = t.method_23318();
        this.field_6011.method_12778(MARK, new Vector3f((float) t.method_23317(), (float) y, (float) t.method_23321()));
    }

    /**
     * Fires once per gust on the transition to S_GUST. It tests candidates in lane coordinates
     * rather than by box overlap.
     */
    private void gust() {
        class_243 d = lane();
        class_243 o = method_73189().method_1031(0, 1.5, 0);
        method_5783(class_3417.field_14550, 3.0F, 0.6F);
        class_243 side = new class_243(-d.field_1350, 0, d.field_1352);
        for (class_1309 e : method_73183().method_8390(class_1309.class,
                method_5829().method_1009(LANE_LEN + 2, 10, LANE_LEN + 2),
                e2 -> e2 != this)) {
            if (e instanceof class_1657 p && (p.method_68878() || p.method_7325())) continue;
            class_243 r = e.method_73189().method_1020(method_73189());
            // along is the offset projected on the lane and across is its distance from the centre
            // line. Both come from horizontal unit vectors, so with d = (1,0,0), an entity at (10,
            // y, 1) gives along 10 and across 1 and is hit. An entity at x = -2 is behind the -1
            // limit and is skipped.
            double along = r.field_1352 * d.field_1352 + r.field_1350 * d.field_1350;
            double across = Math.abs(r.field_1352 * side.field_1352 + r.field_1350 * side.field_1350);
            if (along < -1 || along > LANE_LEN || across > LANE_HALF + e.method_17681() / 2) continue;
            // Victims must be no more than 3 blocks below the ground under them and no more than 4
            // above the boss's feet.
            if (e.method_23318() < groundY(e.method_73189()) - 3 || e.method_23318() > method_23318() + 4) continue;
            // Entities shielded by blocks along the lane are skipped.
            class_243 eye = e.method_33571();
            // The ray starts on a line through the eye parallel to the lane, 1 block behind the
            // boss's position along it. A block hit anywhere on that path stops the gust for this
            // entity.
            class_243 from = new class_243(eye.field_1352 - d.field_1352 * (along + 1), eye.field_1351,
                    eye.field_1350 - d.field_1350 * (along + 1));
            if (method_73183().method_17742(new class_3959(from, eye,
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348, this))
                    .method_17783() == class_239.class_240.field_1332) continue;
            e.method_64420(method_48923().method_48812(this), phase2 ? 6.0F : 4.0F);
            // Knockback is scaled by an attribute value. With the value 1 set in attributes(), k =
            // 2.4 × 0.4 = 0.96; with 0, k = 2.4.
            double k = 2.4 * (1 - e.method_45325(class_5134.field_23718) * 0.6);
            e.method_18800(d.field_1352 * k, 0.45, d.field_1350 * k);
            e.field_6037 = true;
        }
    }

    /**
     * Only spawns in a class_3218 level. It places 2 devils, or 3 in phase 2, each 5 to 8 blocks
     * from the target at a random angle, on the column top at the block centre. A null result from
     * method_5883 skips that devil.
     */
    private void summonDevils(class_1309 t) {
        if (!(method_73183() instanceof class_3218 sl)) return;
        int n = phase2 ? 3 : 2;
        for (int i = 0; i < n; i++) {
            double a = field_5974.method_43058() * Math.PI * 2;
            double r = 5.0 + field_5974.method_43058() * 3.0;
            class_2338 g = sl.method_8598(class_2902.class_2903.field_13203,
                    class_2338.method_49637(t.method_23317() + Math.cos(a) * r, 0, t.method_23321() + Math.sin(a) * r));
            DustDevilEntity dd = ModEntities.DUST_DEVIL.get().method_5883(sl, class_3730.field_16471);
            if (dd != null) {
                dd.method_24203(g.method_10263() + 0.5, g.method_10264(), g.method_10260() + 0.5);
                dd.setup(this, phase2 ? 220 : 170);
                sl.method_8649(dd);
            }
        }
    }

    /**
     * Particle bursts go through Fx only in a class_3218 level. The damage and knockback loop runs
     * in every case.
     */
    private void impact() {
        method_5783(class_3417.field_15152.comp_349(), 2.0F, 0.7F);
        method_5783(class_3417.field_15074, 2.0F, 0.5F);
        if (method_73183() instanceof class_3218 sl) {
            Fx.send(sl, new class_2388(class_2398.field_11217,
                    class_2246.field_10102.method_9564()),
                    method_23317(), method_23318() + 0.3, method_23321(), 80, 2.0, 0.3, 2.0, 0.3);
            Fx.send(sl, class_2398.field_11204, method_23317(), method_23318() + 0.3, method_23321(),
                    20, 2.0, 0.2, 2.0, 0.05);
        }
        // Hits living entities within 3.2 blocks horizontally and 1.5 vertically of the box,
        // except this boss and players who pass the method_68878/method_7325 checks. Each takes 9
        // damage, or 11 in phase 2, and is knocked outward at 1.1 and up at 0.5.
        for (class_1309 e : method_73183().method_8390(class_1309.class,
                method_5829().method_1009(3.2, 1.5, 3.2),
                e -> e != this && !(e instanceof class_1657 p && (p.method_68878() || p.method_7325())))) {
            e.method_64420(method_48923().method_48812(this), phase2 ? 11.0F : 9.0F);
            class_243 d = e.method_73189().method_1020(method_73189()).method_18805(1, 0, 1).method_1029();
            e.method_18800(d.field_1352 * 1.1, 0.5, d.field_1350 * 1.1);
            e.field_6037 = true;
        }
        // Stops all motion before S_GROUNDED, whose sinking starts on the next tick.
        method_18799(class_243.field_1353);
        setState(S_GROUNDED, phase2 ? 55 : 70);
        say("entity.huacas.kon.grounded");
    }

    private void vortex() {
        class_1309 t = method_5968();
        // Drift slowly to 5 blocks above the ground in the target's column.
        if (t != null) {
            // Steers with a very low gain of 0.01 toward the target's column, 5 blocks above the
            // ground under the boss.
            hoverTo(t.method_73189().method_1031(0, 0, 0).method_18805(1, 0, 1)
                    .method_1031(0, groundY(method_73189()) + 5.0, 0), 0.01);
        } else {
            hover(0.8);
        }
        double gy = groundY(method_73189());
        // Each tick the pull adds 0.075 toward the boss plus 0.05 sideways to entities 0.5 to 14
        // blocks away horizontally. It adds to their existing velocity, so the effect builds over
        // the 70 ticks.
        if (timer > 0) {
            for (class_1309 e : method_73183().method_8390(class_1309.class,
                    method_5829().method_1009(14, 8, 14), e -> e != this)) {
                if (e instanceof class_1657 p && (p.method_68878() || p.method_7325())) continue;
                class_243 d = new class_243(method_23317() - e.method_23317(), 0, method_23321() - e.method_23321());
                double dist = d.method_1033();
                if (dist < 0.5 || dist > 14) continue;
                class_243 in = d.method_1029();
                class_243 tang = new class_243(-in.field_1350, 0, in.field_1352);
                // Inward pull plus a sideways swirl.
                class_243 pull = in.method_1021(0.075).method_1019(tang.method_1021(0.05));
                e.method_18799(e.method_18798().method_1019(pull));
                e.field_6037 = true;
            }
        }
        // The timer is already decremented, so the first sound plays at 60 with pitch 0.7 and the
        // last at 0 with pitch 1.3.
        if (timer % 10 == 0) method_5783(class_3417.field_14572, 1.5F, 0.6F + (70 - timer) / 100.0F);
        // The blast sends particles in 36 evenly spaced directions. It deals 8 damage within 6
        // blocks horizontally and pushes victims outward at 1.8 and up at 0.6. A victim exactly at
        // the centre is pushed along +x instead.
        if (timer <= 0) {
            method_5783(class_3417.field_15152.comp_349(), 2.5F, 0.9F);
            if (method_73183() instanceof class_3218 sl) {
                for (int i = 0; i < 36; i++) {
                    double a = i * Math.PI * 2 / 36;
                    Fx.send(sl, class_2398.field_11204, method_23317(), gy + 0.5, method_23321(), 0,
                            Math.cos(a), 0.05, Math.sin(a), 0.8);
                }
            }
            for (class_1309 e : method_73183().method_8390(class_1309.class,
                    method_5829().method_1009(6.0, 8, 6.0), e -> e != this)) {
                if (e instanceof class_1657 p && (p.method_68878() || p.method_7325())) continue;
                class_243 d = new class_243(e.method_23317() - method_23317(), 0, e.method_23321() - method_23321());
                if (d.method_1033() > 6) continue;
                e.method_64420(method_48923().method_48812(this), 8.0F);
                d = d.method_1027() < 0.01 ? new class_243(1, 0, 0) : d.method_1029();
                e.method_18800(d.field_1352 * 1.8, 0.6, d.field_1350 * 1.8);
                e.field_6037 = true;
            }
            setState(S_FLY, 30);
        }
    }

    /**
     * Sends the translated key to every player within 40 blocks of the box.
     */
    private void say(String key) {
        for (class_1657 p : method_73183().method_18467(class_1657.class, method_5829().method_1014(40))) {
            p.method_7353(class_2561.method_43471(key), true);
        }
    }

    @Override
    public boolean method_64397(class_3218 serverLevel, class_1282 source, float amount) {
        // Damage of this type skips every state rule, including waking.
        if (source.method_48789(class_8103.field_42242)) return super.method_64397(serverLevel, source, amount);
        // Refuses these types outright; the third is refused only when the boss caused it.
        if (source.method_48789(class_8103.field_42250) || source.method_48789(class_8103.field_42251)
                || (source.method_48789(class_8103.field_42249) && source.method_5529() == this)) return false;
        int s = state();
        // The first hit wakes the boss and is then discarded.
        if (s == S_DORMANT) { wake(source.method_5529() instanceof class_1309 le ? le : null); return false; }
        if (s == S_AWAKEN || s == S_ROAR) return false;
        // Example: 10 damage becomes 16 while grounded, otherwise 6 unless the source has the
        // field_42247 tag.
        if (s == S_GROUNDED) amount *= 1.6F; // vulnerable after a dive
        else if (!source.method_48789(class_8103.field_42247)) amount *= 0.6F;
        return super.method_64397(serverLevel, source, amount);
    }

    @Override public boolean method_5747(double fallDistance, float multiplier, class_1282 source) { return false; }
    @Override public boolean method_5810() { return false; }
    @Override public boolean method_5740() { return state() != S_DORMANT; }
    @Override protected void method_5623(double y, boolean onGround, class_2680 state, class_2338 pos) {}
    /**
     * Passes to super only when method_29504() holds; otherwise movement comes only from the
     * explicit method_5784 calls in the state handlers.
     */
    @Override public void method_6091(class_243 motion) { if (method_29504()) super.method_6091(motion); }
    /**
     * No ambient sound while dormant.
     */
    @Override protected class_3414 method_5994() {
        return dormant() ? null : class_3417.field_14813;
    }
    @Override protected class_3414 method_6011(class_1282 source) { return class_3417.field_15149; }
    @Override protected class_3414 method_6002() { return class_3417.field_14773; }
    @Override public float method_6017() { return 0.6F; }
    @Override protected float method_6107() { return 2.0F; }

    @Override
    protected void method_6108() {
        if (!method_73183().method_8608()) {
            // Runs once at the start of the death window. It removes every DustDevilEntity within
            // 48 blocks, not only this boss's own.
            if (field_6213 == 0) {
                say("entity.huacas.kon.death");
                for (DustDevilEntity d : method_73183().method_18467(
                        DustDevilEntity.class, method_5829().method_1014(48))) d.method_31472();
            }
            // Sinks 0.08 per tick until it is on the ground.
            class_243 v = new class_243(0, method_24828() ? 0.0 : -0.08, 0);
            this.method_5784(class_1313.field_6308, v);
            if (field_6213 > 40 && method_73183() instanceof class_3218 sl) {
                Fx.send(sl, SAND, method_23317(), method_23318() + 1.5, method_23321(), 6, 0.8, 1.2, 0.8, 0.0);
            }
        }
        super.method_6108();
    }

    /**
     * State is written here, but method_5749 restores only the Awake flag.
     */
    @Override
    protected void method_5652(class_11372 tag) {
        super.method_5652(tag);
        if (home != null) tag.method_71468("Home", class_2338.field_25064, home);
        tag.method_71472("Awake", !dormant());
        tag.method_71472("Phase2", phase2);
        tag.method_71465("State", state());
    }

    @Override
    protected void method_5749(class_11368 tag) {
        super.method_5749(tag);
        this.home = tag.method_71426("Home", class_2338.field_25064).orElse(null);
        this.phase2 = tag.method_71433("Phase2", false);
        // A saved awake boss always resumes in S_FLY with timer 0. Its cooldowns are back to their
        // field initial values because they are not saved.
        if (tag.method_71433("Awake", false)) this.field_6011.method_12778(STATE, S_FLY);
    }
}
