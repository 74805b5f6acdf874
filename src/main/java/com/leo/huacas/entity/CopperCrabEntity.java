/*
 * Runs a sand-dwelling boss mob as a timer-driven state machine. The server tick advances one
 * synced state integer, and the client tick reads that same integer to pick animations and spawn
 * particles. State changes happen in three places: the per-tick switch, the move picker used while
 * chasing, and the damage handler, which can wake the crab, raise its guard or break it. Each
 * state is entered through setState, which also arms the shared countdown that later server ticks
 * decrement. A second synced value carries the locked eruption point from the buried chase to the
 * client's ring telegraph, and reloads resume an awake crab in the chase state.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;

import java.util.Objects;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1335;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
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

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Copper crab boss: lies dormant under the sand until a player comes close or strikes it, then fights
 * with claw snaps, a shield stance against frontal blows and burrow-and-erupt ambushes. An eruption
 * that hits nothing leaves it flipped on its back, taking double damage. Below half health it enters
 * phase 2: harder snaps, shorter cooldowns and a follow-up burrow after a successful eruption.
 *
 * <p>Everything is driven by the synced {@link #STATE} int: the server runs a timed state machine on
 * it, and the client reads it for animations and particles.
 */
public class CopperCrabEntity extends HuacaBoss {
    /**
     * Synced state id, holding only the S_ values below. setState is its only writer during play;
     * the load method is the one other place that sets it.
     */
    private static final class_2940<Integer> STATE =
            class_2945.method_12791(CopperCrabEntity.class, class_2943.field_13327);
    /** The locked erupt point the sand ring circles; a zero y means no spot is set (see {@link #ringing()}). */
    private static final class_2940<Vector3fc> SPOT =
            class_2945.method_12791(CopperCrabEntity.class, class_2943.field_42237);

    // STATE values, shared between the server logic and the client animations.
    public static final int S_DORMANT = 0;
    public static final int S_AWAKEN = 1;   // burst out
    public static final int S_CHASE = 2;    // above: scuttle + claw
    public static final int S_SNAP_PREP = 3; // above: wind the snap
    public static final int S_SNAP = 4;     // above: the snap lands
    public static final int S_GUARD = 5;    // above: shield-stance (front blocks only)
    public static final int S_BURROW = 6;   // dig in
    public static final int S_UNDER = 7;    // chase under the sand, ringing
    public static final int S_ERUPT = 8;    // the pounce
    public static final int S_FLIPPED = 9;  // missed eruption: on its back, vulnerable
    public static final int S_RIGHT = 10;   // scrabbling back upright
    public static final int S_CLATTER = 11; // the phase-2 clatter

    private static final int RING = 14;
    /**
     * SAND colours the buried churn and the ring, and RED colours the snap warning fan.
     */
    private static final class_2390 SAND = new class_2390(0xDBC280, 1.4f);
    private static final class_2390 RED = new class_2390(0xE6401F, 1.0f);

    /**
     * Countdown for the current state. setState arms it and each server tick decrements it before
     * the switch runs. It may go negative, and states test it either with <= 0 or against exact
     * values such as 18 or 8.
     */
    private int timer;
    /**
     * Move cooldowns in ticks, each decremented toward zero on every awake server tick. The
     * starting values delay the first snap, guard and burrow after waking, while cutCd starts
     * ready.
     */
    private int snapCd = 40;
    private int cutCd;
    private int guardCd = 60;
    private int burrowCd = 160;
    /**
     * Counts blows taken while chasing with the guard ready. Each counted blow sets hitWindow to
     * 60, and hits is cleared when hitWindow reaches zero, so three blows must land less than 60
     * ticks apart.
     */
    private int hits;
    private int hitWindow;
    /**
     * Orbit direction around the target, either 1 or -1; scuttle flips its sign.
     */
    private int orbit = 1;
    /**
     * Is 0 before the first successful phase-2 eruption and 1 after it. It goes back to 0 when the
     * follow-up ends or when the crab finishes righting itself.
     */
    private int chain; // phase-2 double-pop guard
    /**
     * phase2 is latched once and saved. struck records whether the latest eruption connected and
     * is read when ERUPT times out.
     */
    private boolean phase2, struck;
    /**
     * Captured on the first server tick unless a save restored it. chase walks back here when no
     * target remains.
     */
    private class_2338 home;
    /**
     * Client-side bookkeeping: the last state the client tick saw and how many client ticks it has
     * lasted. Used for particle timing and the flip animation.
     */
    private int clientState = -1, stateTicks;

    public CopperCrabEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level, "copper_crab", class_1259.class_1260.field_5785);
        this.field_6194 = 60;
        // requireNonNull makes construction throw if this attribute is absent, instead of failing
        // later on a null value.
        Objects.requireNonNull(this.method_5996(class_5134.field_47761)).method_6192(1.1f);
        // Replaces the default move control so that, while chasing, the claws stay pointed at the
        // target.
        this.field_6207 = new CrabMoveControl();
    }

    /** While chasing, steers the body straight at the target rather than at the path waypoint;
     *  otherwise falls back to vanilla behaviour. */
    private class CrabMoveControl extends class_1335 {
        CrabMoveControl() { super(CopperCrabEntity.this); }

        @Override
        public void method_6240() {
            class_1309 target = CopperCrabEntity.this.method_5968();
            // Only the checked operation, with a live target and in S_CHASE, is handled here.
            // Every other case goes to the parent unchanged.
            if (this.field_6374 != class_1335.class_1336.field_6378
                    || target == null || CopperCrabEntity.this.state() != S_CHASE) {
                super.method_6240();
                return;
            }
            this.field_6374 = class_1335.class_1336.field_6377;
            // dx, dz and dy measure from the crab to the wanted move position, not to the target.
            double dx = this.field_6370 - CopperCrabEntity.this.method_23317();
            double dz = this.field_6367 - CopperCrabEntity.this.method_23321();
            double dy = this.field_6369 - CopperCrabEntity.this.method_23318();
            // The threshold is a squared distance, so 2.5E-5 means within 0.005 blocks
            // horizontally.
            if (dx * dx + dz * dz < 2.5E-5) { // ARRIVED: planted in place, not sliding off it
                CopperCrabEntity.this.method_5930(0.0f);
                CopperCrabEntity.this.method_5938(0.0f);
                return;
            }
            // Facing comes from the target's position while travel comes from the waypoint, so the
            // crab can sidestep around a player and still face them.
            class_243 toward = target.method_73189().method_1020(CopperCrabEntity.this.method_73189());
            // The atan2 result is converted to degrees, then 90 is subtracted to match the yaw
            // convention used elsewhere here. The turn is limited to 20 degrees per tick.
            float want = (float) (class_3532.method_15349(toward.field_1350, toward.field_1352) * 57.2957763671875) - 90.0f;
            CopperCrabEntity.this.method_36456(this.method_6238(CopperCrabEntity.this.method_36454(), want, 20.0f));
            float speed = (float) (this.field_6372 * CopperCrabEntity.this.method_45325(class_5134.field_23719));
            CopperCrabEntity.this.method_6125(speed);
            // Angle of the waypoint relative to the current facing; its cosine and sine split the
            // speed into forward and sideways inputs. Example: facing is (-sin yaw, cos yaw), so a
            // waypoint straight ahead gives atan2 equal to yaw+90 degrees, ang 0, full forward
            // speed and zero sideways speed.
            double ang = Math.atan2(dz, dx) - Math.toRadians(CopperCrabEntity.this.method_36454() + 90.0f);
            CopperCrabEntity.this.method_5930((float) Math.cos(ang) * speed);
            CopperCrabEntity.this.method_5938((float) -Math.sin(ang) * speed);
            // vanilla jump-on-obstacle, replicated:
            class_2338 feet = CopperCrabEntity.this.method_24515();
            // Jumps when the waypoint is higher than the method_49476 value and within about 1.1
            // blocks horizontally (1.2 is squared). It also jumps when field_5976 is set and the
            // block above the feet passes method_26215.
            if ((dy > CopperCrabEntity.this.method_49476() && dx * dx + dz * dz < 1.2)
                    || CopperCrabEntity.this.field_5976
                    && CopperCrabEntity.this.method_73183().method_8320(feet.method_10084()).method_26215()) {
                CopperCrabEntity.this.method_5993().method_6233();
            }
        }
    }

    /**
     * Starts from the parent mob's defaults and overrides seven attribute values.
     */
    public static class_5132.class_5133 attributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 140.0)
                .method_26868(class_5134.field_23721, 6.0)
                .method_26868(class_5134.field_23719, 0.28) // a leg-scuttle
                .method_26868(class_5134.field_23717, 32.0)
                .method_26868(class_5134.field_23724, 10.0)
                .method_26868(class_5134.field_23725, 2.0)
                .method_26868(class_5134.field_23718, 0.9);
    }

    /**
     * Only two goals are registered, at priorities 1 and 2.
     */
    @Override
    protected void method_5959() {
        // deliberately no wander/idle: the crab only fights
        this.field_6185.method_6277(1, new class_1399(this));
        // The predicate ignores its arguments and tests the crab's own dormancy, so no player
        // becomes a target while it sleeps. Waking goes through wake instead.
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, 10, true, false,
                (p, l) -> !dormant()));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // Default state 0 is S_DORMANT, so a newly spawned crab starts buried. The zero vector
        // means no eruption spot is set.
        builder.method_56912(STATE, 0);
        builder.method_56912(SPOT, new Vector3f());
    }

    public int state() { return this.field_6011.method_12789(STATE); }
    public boolean dormant() { return state() == S_DORMANT; }

    /** True while tucked under the sand (dormant or burrowed). */
    public boolean buried() { int s = state(); return s == S_DORMANT || s == S_UNDER; }

    /**
     * Rearms timer along with the state. The timer is decremented at the start of each later
     * server tick, so setState(X, 10) gives ten ticks in X before a <= 0 check fires.
     */
    private void setState(int state, int ticks) {
        this.field_6011.method_12778(STATE, state);
        this.timer = ticks;
    }

    /**
     * Converts the synced float vector to a double vector; the client ring is drawn around this
     * point.
     */
    private class_243 spot() {
        Vector3fc s = this.field_6011.method_12789(SPOT);
        return new class_243(s.x(), s.y(), s.z());
    }

    @Override
    protected String[] actionAnimations() { return new String[]{"snap_r", "clatter"}; }

    @Override
    protected String mainAnimation() {
        // Derived from the synced state on every call. S_CHASE and S_CLATTER fall through to the
        // default, and the clatter motion itself is started through action("clatter").
        return switch (state()) {
            case S_DORMANT -> "dormant";
            case S_AWAKEN -> "!awaken";
            case S_SNAP_PREP -> "!snap_prep";
            case S_SNAP -> "!snap";
            case S_GUARD -> "!guard";
            case S_BURROW -> "!burrow";
            case S_UNDER -> "!under";
            case S_ERUPT -> "!erupt";
            // plays the flip once, then holds the looping flipped pose
            case S_FLIPPED -> state() != clientState || stateTicks >= 8 ? "flipped" : "!flip";
            case S_RIGHT -> "!rightself";
            // Example: a measured speed of 0.0004 is above 0.00025 and picks walk; a standing crab
            // gets idle.
            default -> this.method_18798().method_37268() > 0.00025 ? "walk" : "idle";
        };
    }

    @Override
    protected int deathTicks() { return 46; }

    @Override
    protected boolean barVisible() { return !dormant(); }

    /** Body and head follow the entity's yaw, except while flipped or righting itself. */
    @Override
    protected void method_6031(float bodyRot) {
        if (state() != S_FLIPPED && state() != S_RIGHT) { this.field_6283 = this.method_36454(); this.field_6241 = this.method_36454(); }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // The code after this return runs only where method_8608 is true, which is where the
        // particles are spawned. Server behaviour lives in method_5958.
        if (!this.method_73183().method_8608()) return;
        int s = state();
        // stateTicks restarts at 0 on the first client tick that sees a new state, so effects are
        // timed from the client's view of the change.
        if (s != this.clientState) { this.clientState = s; this.stateTicks = 0; }
        else this.stateTicks++;
        class_2680 ground = this.method_73183().method_8320(this.method_24515().method_10074());
        // An empty block under the feet falls back to sand, so the dust always has a block to
        // show.
        if (ground.method_26215()) ground = class_2246.field_10102.method_9564();
        class_2388 dust = new class_2388(class_2398.field_11217, ground);
        if (s == S_DORMANT && this.field_6012 % 12 == 0) { // dormant tell: wisps above the buried shell
            this.method_73183().method_8406(this.method_5799() ? class_2398.field_11238 : class_2398.field_23956,
                    method_23317() + (this.field_5974.method_43058() - 0.5), method_23318() + 0.3,
                    method_23321() + (this.field_5974.method_43058() - 0.5), 0, 0.05, 0);
        }
        // AWAKEN sprays only during its first 24 client ticks, while BURROW sprays for its whole
        // length.
        if (s == S_AWAKEN && this.stateTicks < 24 || s == S_BURROW) { // dig-in / burst sand
            for (int i = 0; i < 6; i++)
                this.method_73183().method_8406(dust, method_23317() + (this.field_5974.method_43058() - 0.5) * 2.2, method_23318() + 0.2,
                        method_23321() + (this.field_5974.method_43058() - 0.5) * 2.2, 0, 0.25, 0);
        }
        if (s == S_SNAP_PREP && this.stateTicks % 2 == 0) { // the danger fan
            // Forward is (-sin yaw, cos yaw) with yaw in radians, the same formula bite uses, so
            // the fan lies along the real hit cone's axis.
            float yaw = this.field_6283 * 0.017453292f;
            class_243 fwd = new class_243(-class_3532.method_15374(yaw), 0.0, class_3532.method_15362(yaw));
            class_243 side = new class_243(-fwd.field_1350, 0.0, fwd.field_1352);
            // The marker starts 1 block ahead and 0.9 to the side, then rises 0.03 per client tick
            // as the wind-up runs.
            class_243 p0 = this.method_73189().method_1019(fwd.method_1021(1.0)).method_1019(side.method_1021(-0.9)).method_1031(0.0, 1.4 + this.stateTicks * 0.03, 0.0);
            this.method_73183().method_8406(class_2398.field_29644, p0.field_1352, p0.field_1351, p0.field_1350, 0, 0.02, 0);
            // Five lanes 0.42 rad apart span about 48 degrees either side of the facing. That sits
            // inside the 60-degree half-angle that cone 0.5 gives the big snap's bite, with dots
            // running outward from 1.2 blocks.
            for (int k = -2; k <= 2; k++) { // a red wash along the marked lanes
                double a = yaw + k * 0.42;
                for (double rr = 1.2; rr <= 3.4; rr += 0.55) {
                    class_243 p = this.method_73189().method_1031(-Math.sin(a) * rr, 0.1, Math.cos(a) * rr);
                    this.method_73183().method_8406(RED, p.field_1352, p.field_1351, p.field_1350, 0, 0, 0);
                }
            }
        }
        if (s == S_UNDER) { // sand churn above the buried crab
            for (int i = 0; i < 3; i++)
                this.method_73183().method_8406(dust, method_23317() + (this.field_5974.method_43058() - 0.5) * 1.2, method_23318() + 0.15,
                        method_23321() + (this.field_5974.method_43058() - 0.5) * 1.2, 0, 0.18, 0);
            if (this.field_6012 % 2 == 0)
                this.method_73183().method_8406(SAND, method_23317(), method_23318() + 0.3, method_23321(), 0, 0.05, 0);
            class_243 spot = spot();
            // Drawn only while a spot is set. The spot is cleared on entering UNDER and again at
            // eruption, so the ring shows only during the locked window.
            if (spot.method_1027() > 0 && ringing()) { // the telegraph: a sand ring around the locked spot
                double ring = 2.0;
                for (int k = 0; k < 14; k++) {
                    // Fourteen points spaced pi/7 apart close one circle of radius 2, and the
                    // 0.1-rad-per-tick offset makes the ring appear to spin.
                    double a = k * Math.PI / 7.0 + this.field_6012 * 0.1;
                    this.method_73183().method_8406(SAND, spot.field_1352 + Math.cos(a) * ring, spot.field_1351 + 0.15, spot.field_1350 + Math.sin(a) * ring, 0, 0.04, 0);
                }
                this.method_73183().method_8406(dust, spot.field_1352 + (this.field_5974.method_43058() - 0.5) * 2, spot.field_1351 + 0.1, spot.field_1350 + (this.field_5974.method_43058() - 0.5) * 2, 0, 0.3, 0);
            }
        }
        // Uses the first 4 client ticks of ERUPT; the server applies its hit on the second server
        // tick of the state.
        if (s == S_ERUPT && this.stateTicks < 4) { // the pop: sand burst
            for (int i = 0; i < 30; i++)
                this.method_73183().method_8406(dust, method_23317() + (this.field_5974.method_43058() - 0.5) * 2.5, method_23318() + 0.3,
                        method_23321() + (this.field_5974.method_43058() - 0.5) * 2.5,
                        (this.field_5974.method_43058() - 0.5) * 0.4, 0.40 + this.field_5974.method_43058() * 0.4,
                        (this.field_5974.method_43058() - 0.5) * 0.4);
        }
        if (s == S_FLIPPED && this.field_6012 % 6 == 0) {
            this.method_73183().method_8406(class_2398.field_11205, method_23317(), method_23318() + 1.6, method_23321(), 0, 0.05, 0);
        }
    }

    /**
     * under() stores the spot's y with 0.001 added, so a lock made at height 0 still reads as set.
     */
    private boolean ringing() { return this.field_6011.method_12789(SPOT).y() != 0; }

    @Override
    protected void method_5958(class_3218 level) {
        super.method_5958(level);
        // Captured once, on the first server tick, unless loading already filled it.
        if (this.home == null) this.home = this.method_24515();
        int s = state();
        // While dormant the crab stands still and only watches for a player within 7 blocks. No
        // cooldown or timer advances until it wakes.
        if (s == S_DORMANT) {
            this.method_5942().method_6340();
            class_1657 near = this.method_73183().method_18460(this, 7.0);
            if (near != null && !near.method_68878() && !near.method_7325()) wake(near);
            return;
        }
        class_1309 target = this.method_5968();
        // Drops a target that is dead, beyond the 1600 threshold (40 squared), or a player failing
        // the two player checks used throughout.
        if (target != null && (!target.method_5805() || target.method_5858(this) > 1600
                || target instanceof class_1657 p && (p.method_68878() || p.method_7325()))) {
            this.method_5980(null); target = null;
        }
        // Every 10th tick without a target, searches for a player within 24 blocks, independent of
        // the targeting goal.
        if (target == null && this.field_6012 % 10 == 0) {
            class_1657 found = this.method_73183().method_8604(method_23317(), method_23318(), method_23321(), 24.0,
                    e -> e instanceof class_1657 pl && !pl.method_68878() && !pl.method_7325() && pl.method_5805());
            if (found != null) { this.method_5980(found); target = found; }
        }
        if (snapCd > 0) snapCd--;
        if (cutCd > 0) cutCd--;
        if (guardCd > 0) guardCd--;
        if (burrowCd > 0) burrowCd--;
        // Decrements and tests in one step: only the tick that takes hitWindow from 1 to 0 clears
        // hits.
        if (hitWindow > 0 && --hitWindow == 0) hits = 0;
        // Decremented before the switch, so each state compares against the value after this
        // tick's decrement.
        timer--;

        // phase 2: at half health, clatter, blind and shove nearby players
        if (!phase2 && this.method_6032() < this.method_6063() * 0.5f && s == S_CHASE) {
            // Entry into phase 2 is checked only in S_CHASE. A crab that drops below half health
            // mid-snap, while buried or while flipped enters it on its next chasing tick, and the
            // latch makes it happen once.
            this.phase2 = true;
            setState(S_CLATTER, 40);
            action("clatter");
            this.method_5942().method_6340();
            this.method_5783(class_3417.field_21076, 2f, 0.6f);
            say("entity.huacas.copper_crab.phase2");
            if (this.method_73183() instanceof class_3218 sl) Fx.send(sl,
                    new class_2388(class_2398.field_11217, class_2246.field_10102.method_9564()),
                    method_23317(), method_23318() + 1.0, method_23321(), 80, 2.5, 0.5, 2.5, 0.2);
            // Each player within 6 blocks of the box who passes the two checks gets a 40-tick
            // effect. They are also shoved horizontally by a unit vector pointing away from the
            // crab, plus 0.3 upward.
            for (class_1657 p : this.method_73183().method_18467(class_1657.class, this.method_5829().method_1014(6.0))) {
                if (p.method_68878() || p.method_7325()) continue;
                p.method_6092(new class_1293(class_1294.field_5919, 40, 0));
                class_243 push = p.method_73189().method_1020(this.method_73189())
                        .method_18805(1.0, 0.0, 1.0).method_1029();
                p.method_18800(push.field_1352 * 1.0, 0.3, push.field_1350 * 1.0);
                p.field_6037 = true;
            }
            // A short burrow cooldown makes a burrow available soon after the clatter. The early
            // return skips the state switch for this tick.
            this.burrowCd = 40;
            return;
        }

        // Every state except chase halts pathing, so wind-ups, the guard stance and buried states
        // do not drift along an old path.
        if (s != S_CHASE) this.method_5942().method_6340();
        switch (s) {
            case S_AWAKEN, S_CLATTER -> {
                if (target != null) faceTo(target.method_73189(), 12f);
                // Both states end into chase with a 10-tick pause before the first move is picked.
                if (timer <= 0) setState(S_CHASE, 10);
            }
            case S_CHASE -> chase(target);
            case S_SNAP_PREP -> {
                if (target != null) faceTo(target.method_73189(), 6f);
                // The wind-up sound plays when 6 ticks remain: on the sixth tick of a 12-tick
                // prep, or the third tick of a 9-tick one.
                if (timer == 6) this.method_5783(class_3417.field_14761.comp_349(), 2f, 0.5f);
                if (timer <= 0) { setState(S_SNAP, 10); this.method_5783(class_3417.field_14670, 1.6f, 1.3f); }
            }
            case S_SNAP -> {
                // Damage lands on the second tick of the 10-tick snap (the timer goes 9, then 8).
                // Phase 2 raises it from 8 to 10.
                if (timer == 8) bite(3.6, 0.5, phase2 ? 10f : 8f, 1.1);
                if (timer <= 0) {
                    // The follow-up scrape is armed with cutCd 6 inside a 12-tick chase pause, so
                    // it is ready when chase next picks a move.
                    if (phase2 && target != null && method_5739(target) < 3.5) { // snap-snap
                        action("snap_r"); cutCd = 6; setState(S_CHASE, 12);
                    } else setState(S_CHASE, 10);
                }
            }
            case S_GUARD -> {
                if (target != null) faceTo(target.method_73189(), 4f);
                if (this.field_6012 % 10 == 0) this.method_5783(class_3417.field_14862.comp_349(), 0.8f, 0.6f);
                if (timer <= 0) {
                    // When the stance times out, the guard cooldown restarts. A target within 4
                    // blocks gets an immediate counter-snap with snapCd 50; otherwise the crab
                    // takes a chase pause.
                    guardCd = phase2 ? 160 : 220;
                    if (target != null && method_5739(target) < 4f) { setState(S_SNAP_PREP, phase2 ? 9 : 12); snapCd = 50; }
                    else setState(S_CHASE, 10);
                }
            }
            case S_BURROW -> {
                if (timer % 4 == 0) this.method_5783(class_3417.field_15074, 1.6f, 0.6f);
                // Clearing the spot on entry means the client ring stays hidden until under()
                // locks a new one.
                if (timer <= 0) { setState(S_UNDER, phase2 ? 44 : 56); this.field_6011.method_12778(SPOT, new Vector3f()); }
            }
            case S_UNDER -> under(target);
            case S_ERUPT -> {
                // The pounce is applied on the second tick of the 20-tick ERUPT. The rest of the
                // ticks let launched targets fly before the outcome is judged.
                if (timer == 18) erupt();
                if (timer <= 0) {
                    // struck was set by erupt() earlier in this same ERUPT state.
                    if (!struck) { // missed: it lands on its back
                        setState(S_FLIPPED, 64); say("entity.huacas.copper_crab.flipped");
                        this.method_5783(class_3417.field_21076, 1.5f, 1.3f);
                    } else if (phase2 && chain++ == 0) { // the double-pop
                        // On the first successful phase-2 pop chain is 0, so it becomes 1 and the
                        // crab burrows again. The second success reads 1, skips this branch and
                        // resets chain to 0 below.
                        setState(S_BURROW, 16); this.method_5783(class_3417.field_15074, 2f, 0.5f);
                    } else { chain = 0; setState(S_CHASE, 16); }
                }
            }
            // Stays flipped for 64 ticks, then spends 16 ticks righting itself. The damage handler
            // doubles damage in both states.
            case S_FLIPPED -> {
                if (timer <= 0) { setState(S_RIGHT, 16); this.method_5783(class_3417.field_14862.comp_349(), 1.5f, 0.5f); }
            }
            case S_RIGHT -> {
                // Resetting chain here means a miss after the first phase-2 pop does not block the
                // next double-pop.
                if (timer <= 0) { chain = 0; setState(S_CHASE, 10); }
            }
        }
    }

    /**
     * Called by the proximity check and by any blow on the dormant crab, and does nothing once
     * awake. by may be null for damage without a living attacker; then no target is set here and
     * the server tick's search finds one.
     */
    private void wake(class_1309 by) {
        if (!dormant()) return;
        if (by != null && !(by instanceof class_1657 p && (p.method_68878() || p.method_7325()))) this.method_5980(by);
        setState(S_AWAKEN, 40);
        this.method_5783(class_3417.field_15074, 2.5f, 0.5f);
        this.method_5783(class_3417.field_21077, 2f, 0.6f);
        say("entity.huacas.copper_crab.awaken");
    }

    private void chase(class_1309 target) {
        // With no target, the crab walks home at 0.8 speed once farther than the threshold of 4
        // from it; nothing else happens.
        if (target == null) {
            // no target: crawl back home
            if (this.home != null && this.method_5707(class_243.method_24955(this.home)) > 4.0)
                this.method_5942().method_6337(this.home.method_10263() + 0.5, this.home.method_10264(), this.home.method_10260() + 0.5, 0.8);
            return;
        }
        // Turns toward the target here only when method_6357 is true; while a path is running, the
        // move control does the facing.
        if (this.method_5942().method_6357()) faceTo(target.method_73189(), 20f);
        double d = method_5739(target);
        // A positive timer is the pause after a state change, and during it the crab only circles.
        if (timer > 0) { scuttle(target, d); return; }
        // pick a move
        if (burrowCd <= 0 && (d > 4.5 || field_5974.method_43048(3) == 0)) {
            // Burrow wins when its cooldown is ready and the target is beyond 4.5 blocks or a
            // 1-in-3 roll succeeds. Next comes the snap under 3.4, then the cut under 2.4. Because
            // the snap is tried first, the cut fires only while snapCd is still running. Example:
            // at 3.0 blocks with burrowCd 20 and snapCd 0, the crab winds a snap.
            setState(S_BURROW, 16); this.burrowCd = phase2 ? 150 : 210;
            this.method_5942().method_6340(); this.method_5783(class_3417.field_15074, 2f, 0.5f);
        } else if (snapCd <= 0 && d < 3.4) {
            setState(S_SNAP_PREP, phase2 ? 9 : 12); this.snapCd = phase2 ? 36 : 50;
            this.method_5942().method_6340(); this.method_5783(class_3417.field_14761.comp_349(), 1.5f, 0.8f);
        } else if (cutCd <= 0 && d < 2.4) {
            // The cut changes neither state nor timer, so the next tick picks again. cutCd 30
            // stops it from repeating at once.
            action("snap_r"); cutCd = 30;
            bite(2.6, 0.4, 4f, 0.5); // a quick scrape; the big snap is telegraphed
        } else scuttle(target, d);
    }

    /**
     * Sets the path goal on a circle around the target rather than on the target itself. The goal
     * is rotated 0.9 rad (about 52 degrees) from the crab's current bearing in the orbit
     * direction.
     */
    private void scuttle(class_1309 target, double d) {
        // Uses the entity's tick count, so the direction flips every 70 ticks no matter when
        // scuttling began.
        if (this.field_6012 % 70 == 0) this.orbit = -this.orbit; // flanking feint
        class_243 dir = this.method_73189().method_1020(target.method_73189()).method_18805(1.0, 0.0, 1.0);
        // Standing on the target's exact column gives no bearing, so an arbitrary +x bearing is
        // used.
        if (dir.method_1027() < 0.001) dir = new class_243(1, 0, 0);
        double ang = Math.atan2(dir.field_1350, dir.field_1352) + this.orbit * 0.9; // circle the player...
        // Example: at d = 5 the radius is min(4, 2.4) = 2.4, and at d = 2 it is max(1.6, 1.0) =
        // 1.6.
        double dist = Math.max(1.6, Math.min(d - 1.0, 2.4)); // ...at strike range
        class_243 goal = target.method_73189().method_1031(Math.cos(ang) * dist, 0, Math.sin(ang) * dist);
        this.method_5942().method_6337(goal.field_1352, target.method_23318(), goal.field_1350, phase2 ? 1.25 : 1.05);
    }

    /** Snap/cut bite: close cone in front, one blow. */
    private void bite(double reach, double cone, float damage, double kb) {
        // Converts yaw from degrees to radians; fwd is the flat unit facing vector.
        float yaw = this.field_6283 * 0.017453292f;
        class_243 fwd = new class_243(-class_3532.method_15374(yaw), 0, class_3532.method_15362(yaw));
        if (this.method_73183() instanceof class_3218 sl) Fx.send(sl, class_2398.field_11205,
                method_23317() + fwd.field_1352 * 1.8, method_23318() + 0.8, method_23321() + fwd.field_1350 * 1.8, 12, 0.5, 0.3, 0.5, 0.2);
        // Candidates come from the bounding box grown by reach sideways and 1.5 vertically. They
        // are then filtered to a horizontal circle and a cone.
        for (class_1309 e : this.method_73183().method_8390(class_1309.class,
                this.method_5829().method_1009(reach, 1.5, reach), other -> other != this)) {
            if (e instanceof class_1657 p && (p.method_68878() || p.method_7325())) continue;
            class_243 toE = e.method_73189().method_1020(this.method_73189()).method_18805(1.0, 0.0, 1.0);
            double dist = toE.method_1033();
            // Half the target's width is added, so wide bodies are hit at their edge.
            if (dist > reach + e.method_17681() / 2f) continue;
            // cone is a minimum dot product: 0.5 allows 60 degrees either side and 0.4 about 66.
            // Anything within 0.5 blocks is hit at any angle.
            if (dist > 0.5 && toE.method_1029().method_1026(fwd) < cone) continue;
            // Knockback applies only when the damage call returns true, and it pushes along the
            // crab's facing rather than away from its centre.
            if (e.method_64420(this.method_48923().method_48812(this), damage)) {
                e.method_18800(fwd.field_1352 * kb, 0.3, fwd.field_1350 * kb);
                e.field_6037 = true;
            }
        }
    }

    /** Buried: creep toward the target, lock a spot, then erupt. */
    private void under(class_1309 target) {
        // Plays the sound on ticks where the timer is a multiple of 8.
        if (this.timer % 8 == 0) this.method_5783(class_3417.field_14798, 2f, 0.4f);
        boolean locked = ringing(); // the ring is LOCKED once set — move or pay
        if (!locked) {
            if (target != null) {
                class_243 dir = target.method_73189().method_1020(this.method_73189()).method_18805(1.0, 0.0, 1.0);
                double d = dir.method_1033();
                if (d > 0.3) {
                    // Moves directly, not by pathing, up to 0.24 blocks per tick (0.30 in phase
                    // 2), never past the target's distance. Each step also adds a slight downward
                    // push.
                    class_243 push = dir.method_1029().method_1021(Math.min(d, phase2 ? 0.30 : 0.24));
                    this.method_5784(class_1313.field_6308, new class_243(push.field_1352, -0.1, push.field_1350));
                }
            }
            // Locks when the countdown reaches 14 or the crab is within 0.8 of the target.
            // Example: a 56-tick phase-1 burrow with the target out of reach locks after 42 ticks.
            // An early lock at timer 30 is cut to 14, so the ring never shows for more than 14
            // ticks.
            if (this.timer <= 14 || target != null && method_5739(target) < 0.8) { // LOCK onto the spot
                // The extra 0.001 keeps y non-zero, so ringing() sees the lock even at height 0.
                this.field_6011.method_12778(SPOT, new Vector3f((float) method_23317(), (float) method_23318() + 0.001f, (float) method_23321()));
                this.timer = Math.min(this.timer, 14);
                this.method_5783(class_3417.field_19167, 1.2f, 1.6f);
            }
        } else if (this.timer <= 0) setState(S_ERUPT, 20);
    }

    /** The pounce: whatever stands right above it is hit and launched. */
    private void erupt() {
        // Reset for each eruption. Any entity hit below sets it, and ERUPT reads it when its timer
        // runs out.
        this.struck = false;
        // Clearing the spot ends the client ring at the moment of the pop.
        this.field_6011.method_12778(SPOT, new Vector3f());
        this.method_5783(class_3417.field_15152.comp_349(), 1.2f, 1.4f);
        this.method_5783(class_3417.field_15074, 2.5f, 0.6f);
        for (class_1309 e : this.method_73183().method_8390(class_1309.class,
                this.method_5829().method_1009(1.4, 1.5, 1.4), other -> other != this)) {
            if (e instanceof class_1657 p && (p.method_68878() || p.method_7325())) continue;
            // Entities inside the box but farther than 2.1 by method_37267 are skipped.
            if (e.method_73189().method_1020(this.method_73189()).method_37267() > 2.1) continue; // only right above it
            if (e.method_64420(this.method_48923().method_48812(this), phase2 ? 11f : 9f)) this.struck = true;
            else this.struck = this.struck || e.method_5805(); // a blocked hit on a live target still counts
            // Each counted entity is launched upward at 0.95 and keeps 30% of its horizontal
            // velocity, even when the damage was refused.
            e.method_18800(e.method_18798().field_1352 * 0.3, 0.95, e.method_18798().field_1350 * 0.3);
            e.field_6037 = true;
        }
    }

    /**
     * Turns at most step degrees per call toward the point and sets yaw, body and head rotation
     * together. A point whose method_37268 measure is under 1.0E-4 is ignored, since it gives no
     * usable angle.
     */
    private void faceTo(class_243 point, float step) {
        class_243 dir = point.method_1020(this.method_73189());
        if (dir.method_37268() < 1.0E-4) return;
        float want = (float) (class_3532.method_15349(dir.field_1350, dir.field_1352) * 57.2957763671875) - 90f;
        float next = class_3532.method_15388(this.field_6283, want, step);
        this.method_36456(next); this.field_6283 = next; this.field_6241 = next;
    }

    /**
     * Sends the translatable key to every player inside the bounding box grown by 24 blocks.
     */
    private void say(String key) {
        for (class_1657 player : this.method_73183().method_18467(class_1657.class, this.method_5829().method_1014(24.0)))
            player.method_7353(class_2561.method_43471(key), true);
    }

    // ---- combat surfaces ----------------------------------------------------------------------

    @Override
    public boolean method_64397(class_3218 level, class_1282 source, float amount) {
        // Sources with this first tag skip every rule below, including dormancy, burial and the
        // guard.
        if (source.method_48789(class_8103.field_42242)) return super.method_64397(level, source, amount);
        // Sources with either of these two tags do nothing at all.
        if (source.method_48789(class_8103.field_42250) || source.method_48789(class_8103.field_42251))
            return false;
        int s = state();
        if (s == S_DORMANT) {
            // struck while dormant: it wakes, but takes nothing
            wake(source.method_5529() instanceof class_1309 le ? le : null);
            return false;
        }
        if (s == S_AWAKEN || s == S_UNDER || s == S_BURROW || s == S_CLATTER)
            return false; // mid-burst / buried / burrowing / clattering: a dud
        // The client returns here. The facing test and all state changes below run only on the
        // server.
        if (this.method_73183().method_8608()) return super.method_64397(level, source, amount);
        // the shield: in guard, blows from the front are blocked (projectiles entirely)
        class_243 from = source.method_5510();
        // from may be null for a source without a position; the blow then counts as frontal.
        boolean frontal = true;
        if (from != null) {
            float yaw = this.field_6283 * 0.017453292f;
            class_243 toSrc = from.method_1020(this.method_73189()).method_18805(1.0, 0.0, 1.0);
            // A dot product above -0.25 counts as frontal, about 104 degrees either side of the
            // facing, so only blows from well behind break the guard. A source at the crab's own
            // position also counts as frontal.
            frontal = toSrc.method_1027() < 1.0E-4
                    || toSrc.method_1029().method_1026(new class_243(-class_3532.method_15374(yaw), 0, class_3532.method_15362(yaw))) > -0.25;
        }
        if (s == S_GUARD) {
            if (frontal) {
                this.method_5783(class_3417.field_15150.comp_349(), 1.5f, 0.7f);
                if (source.method_5526() instanceof class_1676) return false;
                // Example: a 10-damage frontal melee blow is reduced to 1.5.
                amount *= 0.15f;
            } else { // a flanking blow: the shell is OPEN for a moment
                // Example: 8 damage becomes 10, and the stance ends into chase with a 20-tick
                // pause.
                amount *= 1.25f;
                setState(S_CHASE, 20); guardCd = phase2 ? 160 : 220;
                this.method_5783(class_3417.field_14833, 1.2f, 1.5f);
                say("entity.huacas.copper_crab.broken");
            }
            return super.method_64397(level, source, amount);
        }
        // Example: a 6-damage hit on a flipped or righting crab deals 12.
        if (s == S_FLIPPED || s == S_RIGHT) amount *= 2f; // struck while vulnerable: the flip bonus
        else if (s == S_CHASE) {
            // Blows are counted only while the guard cooldown is ready. Otherwise chasing blows
            // are just taken at full value.
            if (this.guardCd <= 0) {
                this.hits++; this.hitWindow = 60;
                // This parses as hits >= 3 OR (projectile whose shooter is more than 5 blocks
                // away). Hits only count while guardCd has expired, and each counted hit restarts
                // the 60-tick window.
                if (hits >= 3 || source.method_5526() instanceof class_1676 && source.method_5529() != null
                        && this.method_5739(source.method_5529()) > 5f) { // pelt it = threat enough
                    // hits is cleared, so the next guard needs three fresh counted blows.
                    hits = 0; setState(S_GUARD, phase2 ? 50 : 70);
                    this.method_5942().method_6340();
                    this.method_5783(class_3417.field_21866.comp_349(), 2f, 0.6f);
                    say("entity.huacas.copper_crab.guard");
                }
            }
        }
        // States not handled above, such as chase, snap, prep and erupt, take the amount as it
        // stands after any flip doubling.
        return super.method_64397(level, source, amount);
    }

    /**
     * Returns false while buried (dormant or under), as does method_5863 below.
     */
    @Override
    public boolean method_5810() { return !buried(); }
    /**
     * Returns false for any other entity, including null.
     */
    @Override
    public boolean method_30948(@Nullable class_1297 other) { return false; }
    @Override
    public boolean method_5863() { return !buried() && super.method_5863(); }

    @Override
    public boolean method_5747(double fallDistance, float multiplier, class_1282 source) {
        // immune to fall damage
        return false;
    }

    @Override
    protected void method_5712(class_2338 pos, class_2680 state) {
        // The same sound plays for every step, whatever block is stepped on.
        this.method_5783(class_3417.field_14760, 0.5f, 1.7f);
    }

    /**
     * Returns no sound while buried, so a dormant or burrowed crab stays silent here.
     */
    @Override
    protected class_3414 method_5994() { return buried() ? null : class_3417.field_14722; }
    @Override
    protected class_3414 method_6011(class_1282 source) { return class_3417.field_14959; }
    @Override
    protected class_3414 method_6002() { return class_3417.field_15055; }
    @Override
    public float method_6017() { return 1.4f; }

    @Override
    protected void method_6108() {
        // The message goes out once on the server, when field_6213 is 0. The client adds particles
        // on even values above 34.
        if (!this.method_73183().method_8608() && this.field_6213 == 0) say("entity.huacas.copper_crab.death");
        if (this.method_73183().method_8608() && this.field_6213 > 34 && this.field_6213 % 2 == 0)
            this.method_73183().method_8406(class_2398.field_29643,
                    method_23317() + (this.field_5974.method_43058() - 0.5) * 1.6, method_23318() + 0.8,
                    method_23321() + (this.field_5974.method_43058() - 0.5) * 1.6, 0, 0.1, 0);
        super.method_6108();
    }

    @Override
    protected void method_5652(class_11372 output) {
        super.method_5652(output);
        // Home is optional in the saved data; it is absent only if no server tick has run yet.
        if (this.home != null) output.method_71468("Home", class_2338.field_25064, this.home);
        // Only the awake flag is used on reload; State is written here but not read back below.
        output.method_71472("Awake", !dormant());
        output.method_71472("Phase2", this.phase2);
        output.method_71465("State", state());
    }

    @Override
    protected void method_5749(class_11368 input) {
        super.method_5749(input);
        // A missing Home stays null and is recaptured on the first server tick.
        this.home = input.method_71426("Home", class_2338.field_25064).orElse(null);
        this.phase2 = input.method_71433("Phase2", false);
        // An awake crab always resumes in chase. Timer, cooldowns, hits and the spot are not read
        // here and keep whatever values the object already has.
        if (input.method_71433("Awake", false)) this.field_6011.method_12778(STATE, S_CHASE);
    }
}
