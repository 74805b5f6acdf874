/*
 * Runs a serpent boss as a state machine: the integer in the synced STATE value picks the current
 * move, and a server-only timer counts down how long that move lasts. Each server tick,
 * method_5958 first advances any pending venom spits and tremor rings. It then drops or finds a
 * target, counts cooldowns down, and dispatches on the state. chase chooses the next move from
 * distance and cooldowns, and each move sets its successor when the timer runs out. The client
 * tick reads the same STATE, AIM and GROUND values to draw the telegraph particles. The damage
 * override blocks or scales hits by state, and the save and load methods keep home, phase and
 * surface height across reloads.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1844;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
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
 * The Amaru. A huge venom serpent boss that fights above ground and
 * travels underground. State machine, every attack telegraphed:
 *
 *   DORMANT   coiled asleep; a player closing in (or hitting it) wakes it
 *   AWAKEN    rises and turns to face its target
 *   CHASE     slithers after its prey and picks the next move
 *   BITE      aim line, then a lunge hit along it that poisons
 *   SPIT      venom lobbed at spots around the target, leaving poison clouds;
 *             phase 2 adds a tail spit at the target itself
 *   BURROW    dives into the ground; once in phase 1, twice in phase 2
 *   HUNT      moves underground toward the target
 *   LOCK      stays put under a closing warning ring
 *   EMERGE    erupts, hitting and launching everything close
 *   STUCK     an eruption that hit nothing leaves it stuck - a hit window
 *             with extra damage taken
 *   ROAR      phase-2 hinge at half health
 *   TREMOR    ground-slam shockwave rings racing outward (twice in phase 2)
 *
 * Underground the body sits 3 blocks below the surface height saved at the
 * dive, with no physics and no gravity.
 */
public class AmaruEntity extends HuacaBoss {
    // ---- states ----
    public static final int S_DORMANT = 0;
    /**
     * These ids are the values written to STATE. mainAnimation, the client particle branches, the
     * server switch and the damage override each compare against them, so a new id only acts where
     * a case for it is added.
     */
    public static final int S_AWAKEN = 1;
    public static final int S_CHASE = 2;
    public static final int S_BITE_PREP = 3;
    public static final int S_BITE = 4;
    public static final int S_SPIT = 5;
    public static final int S_BURROW = 6;
    public static final int S_HUNT = 7;
    public static final int S_LOCK = 8;
    public static final int S_EMERGE = 9;
    public static final int S_STUCK = 10;
    public static final int S_ROAR = 11;
    public static final int S_TREMOR_PREP = 12;
    public static final int S_TREMOR = 13;

    /**
     * Synced integer holding the state id. Its default of 0 (registered in method_5693) makes
     * every new boss start in S_DORMANT.
     */
    private static final class_2940<Integer> STATE =
            class_2945.method_12791(AmaruEntity.class, class_2943.field_13327);
    /**
     * Body yaw in degrees, copied from field_6283 when a bite is chosen and while the prep tracks
     * the target. aimDir turns it into the direction used for both the client warning line and the
     * server hit test.
     */
    private static final class_2940<Float> AIM =
            class_2945.method_12791(AmaruEntity.class, class_2943.field_13320);
    /**
     * Surface Y saved at the moment of the dive. hunt pins the body 3 below it, the client draws
     * churned dirt at it, and erupt surfaces to it.
     */
    private static final class_2940<Float> GROUND =
            class_2945.method_12791(AmaruEntity.class, class_2943.field_13320);

    // ---- client vfx ----
    private static final class_2390 VENOM = new class_2390(0x73F28C, 1.4f);
    private static final class_2390 VENOM_DK = new class_2390(0x33994C, 1.0f);
    private static final class_2390 GOLD = new class_2390(0xF2BF40, 1.1f);
    /**
     * WARN replaces GOLD for the final part of a telegraph: from stateTicks 8 of the bite prep,
     * and past 60% of the lock ring.
     */
    private static final class_2390 WARN = new class_2390(0xF24C26, 1.3f);

    // ---- timings and sizes ----
    public static final int BITE_PREP = 12;
    /**
     * Lock duration in ticks. It also drives the rumble pitch 0.4 + (LOCK - timer) * 0.02, which
     * plays at timer 18, 12, 6 and 0 and rises from 0.48 to 0.84.
     */
    public static final int LOCK = 22;
    /**
     * Ticks from a spit until its points land. spitAge counts up to this value, and the arc
     * fraction is spitAge / 18.
     */
    public static final int SPIT_FLIGHT = 18;
    /**
     * Bite reach in blocks. chase only starts a bite under 4.5 blocks, the hit test accepts
     * projections from -0.5 to 5.5, and the client line runs from 1 to 5.
     */
    public static final double BITE_LEN = 5.0;
    /**
     * Eruption radius. A target is hit when its horizontal distance is at most 2.6 plus half its
     * width, and the lock warning ring is drawn at the same radius.
     */
    public static final double ERUPT_R = 2.6;
    /**
     * A ring starts at radius 0.8 and grows 0.55 per tick, so it passes 11 after 19 ticks (0.8 +
     * 19 * 0.55 = 11.25). It still deals hits on that tick and is removed afterwards.
     */
    public static final double TREMOR_MAX = 11.0;

    /**
     * Client-only. Starting at -1, which matches no state, means the first client tick counts as a
     * state change and sets stateTicks to 0.
     */
    private int clientState = -1;
    /**
     * Ticks spent in the current state on the client. It resets only when the synced id changes,
     * so a setState to the same state does not restart it.
     */
    private int stateTicks;

    // ---- server ----
    private int timer;
    /**
     * The starting values delay each attack after waking. A cooldown only ticks while not dormant,
     * down to zero.
     */
    private int biteCd = 20;
    private int spitCd = 50;
    private int burrowCd = 120;
    private int tremorCd = 80;
    /**
     * Eruptions left in the current dive chain. chase sets it to 1, or 2 in phase 2, and burrow
     * decrements it before each dive. Example in phase 2: 2 becomes 1 on the first dive, the first
     * emerge sees 1 > 0 and dives again, making it 0, and the second emerge ends the chain.
     */
    private int erupts;
    /**
     * Ticks spent in HUNT. After 90 the boss locks wherever it is.
     */
    private int huntTicks;
    private boolean phase2;
    /**
     * Set by erupt when the eruption struck anything. If it is false when EMERGE ends, the boss
     * goes to STUCK instead of CHASE.
     */
    private boolean hitSomething;
    /**
     * The block position from the first server tick, or the loaded value. It is the walk-back goal
     * with no target, the hunt goal with no target, and the height used when the eruption spot is
     * blocked.
     */
    private class_2338 home;

    // ---- pending spit cloud (server tick -> vfx + impact) ----
    private final List<class_243> spits = new ArrayList<>();
    /**
     * Shared by all points in spits. A tail point added later uses the same age, so it lands on
     * the same tick as the fan.
     */
    private int spitAge;
    /**
     * Ticks until the phase-2 tail spit is added. 0 means none is pending.
     */
    private int tailSpitDue;

    // ---- tremor rings ----
    private final List<double[]> rings = new ArrayList<>();   // {radius, age, launch tick}
    /**
     * Keys of (entity id, ring launch tick) already hit. Each slam clears it.
     */
    private final Set<Long> ringHit = new HashSet<>();

    public AmaruEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level, "amaru", class_1259.class_1260.field_5785);
        this.field_6194 = 160;
    }

    public static class_5132.class_5133 attributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 390.0)
                .method_26868(class_5134.field_23721, 10.0)
                .method_26868(class_5134.field_23719, 0.24)
                .method_26868(class_5134.field_23717, 32.0)
                .method_26868(class_5134.field_23724, 10.0)
                .method_26868(class_5134.field_23718, 1.0);
    }

    /**
     * The targeting goal's predicate rejects every player while dormant, so targets come only from
     * wake or from the searches in method_5958.
     */
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, 10,
                true, false, (p, lvl) -> !dormant()));
    }

    /**
     * Registers the three synced values with their defaults. Every read of STATE, AIM or GROUND
     * depends on this registration.
     */
    @Override
    protected void method_5693(class_2945.class_9222 b) {
        super.method_5693(b);
        b.method_56912(STATE, 0);
        b.method_56912(AIM, 0.0f);
        b.method_56912(GROUND, 0.0f);
    }

    // ===== public helpers =======================================================================

    public int state() {
        return this.field_6011.method_12789(STATE);
    }

    public boolean dormant() {
        return state() == S_DORMANT;
    }

    /**
     * Only HUNT and LOCK count as underground. BURROW and EMERGE are surface states for every
     * check that uses below().
     */
    private boolean below() {
        int s = state();
        return s == S_HUNT || s == S_LOCK;
    }

    /**
     * Resets only the server timer. The client learns of the change through STATE and restarts its
     * own count.
     */
    private void setState(int s, int ticks) {
        this.field_6011.method_12778(STATE, s);
        this.timer = ticks;
    }

    private class_243 aimDir() {
        // Converts degrees to radians and then to a horizontal unit vector (-sin, 0, cos). Yaw 0
        // gives (0, 0, 1), and yaw 90 gives (-1, 0, 0), matching the yaw faceTo computes for that
        // direction.
        double a = this.field_6011.method_12789(AIM) * 0.017453292F;
        return new class_243(-Math.sin(a), 0, Math.cos(a));
    }

    // ===== huaca plumbing ========================================================================

    @Override
    protected String[] actionAnimations() {
        // The names used in the action() calls for spit, roar and tail spit.
        return new String[]{"spit", "roar", "tail_spit"};
    }

    @Override
    protected String mainAnimation() {
        // CHASE, SPIT and ROAR fall to the default branch, which picks slither or idle from the
        // velocity value method_37268 returns, with a threshold of 0.00025.
        return switch (state()) {
            case S_DORMANT -> "dormant";
            case S_AWAKEN -> "!awaken";
            case S_BITE_PREP -> "!bite_prep";
            case S_BITE -> "!bite";
            case S_BURROW -> "!burrow";
            case S_HUNT, S_LOCK -> "underground";
            case S_EMERGE -> "!emerge";
            case S_STUCK -> "stagger";
            case S_TREMOR_PREP -> "!tremor_prep";
            case S_TREMOR -> "!tremor";
            default -> this.method_18798().method_37268() > 0.00025
                    ? "slither" : "idle";
        };
    }

    @Override
    protected int deathTicks() {
        return 70;
    }

    @Override
    protected boolean barVisible() {
        // dormant body is one more rock on the ground until someone gets close
        return !dormant();
    }

    // ===== dormancy and the body-state physics ===================================================

    @Override
    public boolean method_5810() {
        // While HUNT or LOCK is active, this check, method_5863 and method_5757 all return false
        // whatever super says.
        return !below() && super.method_5810();
    }

    @Override
    public boolean method_5863() {
        return !below() && super.method_5863();
    }

    /**
     * Does nothing unless dormant. The waker becomes the target unless it is a player with
     * method_68878 or method_7325 true; a null waker still wakes the boss. Called by the dormant
     * proximity check and by the damage override.
     */
    private void wake(class_1309 by) {
        if (!dormant()) return;
        if (by != null && !(by instanceof class_1657 p && (p.method_68878() || p.method_7325()))) {
            this.method_5980(by);
        }
        setState(S_AWAKEN, 60);
        this.method_5783(class_3417.field_14671, 2f, 1.4f);
        say("entity.huacas.amaru.awaken");
    }

    // ===== client: vfx ===========================================================================

    @Override
    public void method_5773() {
        // super runs on both sides, and the particle code below continues only where method_8608
        // is true.
        super.method_5773();
        if (!method_73183().method_8608()) return;

        int s = state();
        // Detects a change in the synced state and restarts the per-state tick count, so each
        // telegraph's timing starts from the change.
        if (s != this.clientState) {
            this.clientState = s;
            this.stateTicks = 0;
        } else {
            this.stateTicks++;
        }
        // Surface height saved at the dive. Only HUNT and LOCK use it, because the body itself
        // sits 3 blocks lower then.
        double gy = this.field_6011.method_12789(GROUND);

        // dormant: smoke-dark breath from the coil
        if (dormant() && this.field_6012 % 25 == 0) {
            method_73183().method_8406(class_2398.field_11219,
                    method_23317() + this.field_5974.method_43059() * 0.8, method_23318() + 0.8,
                    method_23321() + this.field_5974.method_43059() * 0.8, 0, 0, 0);
        }
        // biting: a gold lunge line toward the aim
        if (s == S_BITE_PREP && this.stateTicks % 2 == 0) {
            class_243 d = aimDir();
            for (double t = 1.0; t <= BITE_LEN; t += 0.5)
                method_73183().method_8406(this.stateTicks >= 8 ? WARN : GOLD,
                        method_23317() + d.field_1352 * t, method_23318() + 0.15,
                        method_23321() + d.field_1350 * t, 0, 0, 0);
        }
        // burrow dive: dirt dive cloud
        if (s == S_BURROW && this.stateTicks > 6) {
            groundBurst(method_23317(), method_23318(), method_23321(), 1.6, 8);
        }
        // hunt underground: dirt churned up at the surface
        if (s == S_HUNT) {
            groundBurst(method_23317(), gy, method_23321(), 1.1, 12);
            if (this.stateTicks % 2 == 0)
                method_73183().method_8406(VENOM_DK, method_23317(), gy + 0.1, method_23321(), 0, 0.02, 0);
        }
        // lock: warning ring at the eruption radius, turning red near the end
        if (s == S_LOCK) {
            // The ring turns red after 60% of LOCK, about 13 ticks.
            double frac = Math.min(1.0, this.stateTicks / (double) LOCK);
            // 28 points evenly around the circle, rotated 0.04 rad per tick so the ring appears to
            // spin.
            int n = 28;
            for (int k = 0; k < n; k++) {
                double a = k * Math.PI * 2 / n + this.stateTicks * 0.04;
                method_73183().method_8406(frac > 0.6 ? WARN : GOLD,
                        method_23317() + Math.cos(a) * ERUPT_R, gy + 0.12,
                        method_23321() + Math.sin(a) * ERUPT_R, 0, 0, 0);
            }
            // The inner dirt disc grows with frac. At stateTicks 11, frac is 0.5, giving radius
            // 1.3 and 4 + 4 = 8 particles.
            groundBurst(method_23317(), gy, method_23321(), ERUPT_R * frac, 4 + (int) (frac * 8));
        }
        // emerge: erupt punched out of the ground
        if (s == S_EMERGE && this.stateTicks < 6) {
            groundBurst(method_23317(), method_23318(), method_23321(), ERUPT_R, 30);
        }
        // stuck: puffs rising above the head
        if (s == S_STUCK && this.stateTicks % 8 == 0) {
            method_73183().method_8406(class_2398.field_11205, method_23317(),
                    method_23318() + 2.2, method_23321(), 0, 0.05, 0);
        }
        // tremor: static ring warning before the rings launch
        if (s == S_TREMOR_PREP && this.stateTicks % 2 == 0) {
            // 20 points spaced by pi/10 complete one circle of radius 1.8.
            for (int k = 0; k < 20; k++) {
                double a = k * Math.PI / 10;
                method_73183().method_8406(GOLD, method_23317() + Math.cos(a) * 1.8,
                        method_23318() + 0.12, method_23321() + Math.sin(a) * 1.8, 0, 0, 0);
            }
        }
    }

    /** Block particles in a disc around (x, y, z), dirt when the block below is air. */
    private void groundBurst(double x, double y, double z, double r, int n) {
        // Reads the block half a block under y. When method_26215 reports that block as empty, a
        // fixed block state is used so the burst always has a texture.
        class_2680 bs = this.method_73183().method_8320(class_2338.method_49637(x, y - 0.5, z));
        if (bs.method_26215()) bs = class_2246.field_9979.method_9564();
        class_2388 p = new class_2388(class_2398.field_11217, bs);
        for (int i = 0; i < n; i++) {
            double a = this.field_5974.method_43058() * Math.PI * 2;
            // Taking sqrt of a uniform number spreads points evenly over the disc's area rather
            // than bunching them at the centre; u = 0.25 gives rr = r / 2.
            double rr = r * Math.sqrt(this.field_5974.method_43058());
            method_73183().method_8406(p, x + Math.cos(a) * rr, y + 0.1,
                    z + Math.sin(a) * rr, 0, 0.25 + this.field_5974.method_43058() * 0.2, 0);
        }
    }

    // ===== server brain ==========================================================================

    @Override
    protected void method_5958(class_3218 serverLevel) {
        super.method_5958(serverLevel);
        // The first server tick fixes home at the spawn position unless a loaded value already set
        // it.
        if (this.home == null) this.home = this.method_24515();
        int s = state();
        // Pending spits and rings advance before any state logic, including the dormant and
        // phase-2 early returns, so a volley or ring in flight always finishes.
        tickSpits();
        tickRings();

        // While dormant, navigation is stopped and the method returns before cooldowns and the
        // timer, so both stay frozen until waking.
        if (s == S_DORMANT) {
            this.method_5942().method_6340();
            class_1657 p = method_73183().method_18460(this, 9.0);
            if (p != null && !p.method_68878() && !p.method_7325()) wake(p);
            return;
        }

        // Drops the target if it is not alive, is farther than 34 blocks (1156 is the squared
        // distance), or is an excluded player.
        class_1309 t = method_5968();
        if (t != null && (!t.method_5805() || t.method_5858(this) > 1156.0
                || (t instanceof class_1657 pl && (pl.method_68878() || pl.method_7325())))) {
            this.method_5980(null);
            t = null;
        }
        // The replacement search runs only every 10 ticks and covers 24 blocks, so a lost target
        // may leave the boss idle for several ticks.
        if (t == null && this.field_6012 % 10 == 0) {
            class_1657 np = method_73183().method_8604(method_23317(), method_23318(), method_23321(), 24.0,
                    e -> e instanceof class_1657 cand
                            && !cand.method_68878() && !cand.method_7325() && cand.method_5805());
            if (np != null) {
                this.method_5980(np);
                t = np;
            }
        }

        // Cooldowns stop at zero, while timer is decremented without a floor.
        if (this.biteCd > 0) this.biteCd--;
        if (this.spitCd > 0) this.spitCd--;
        if (this.burrowCd > 0) this.burrowCd--;
        if (this.tremorCd > 0) this.tremorCd--;
        this.timer--;

        // phase 2 triggers once, out of the chase, at half health
        if (!this.phase2 && method_6032() < method_6063() * 0.5f && s == S_CHASE) {
            this.phase2 = true;
            setState(S_ROAR, 44);
            action("roar");
            this.method_5942().method_6340();
            this.method_5783(class_3417.field_14671, 2.5f, 1.1f);
            say("entity.huacas.amaru.phase2");
            this.tremorCd = 30;
            return;
        }

        // Stops path following in every committed move, so only CHASE moves the boss by
        // navigation.
        if (s != S_CHASE) {
            this.method_5942().method_6340();
        }

        switch (s) {
            case S_AWAKEN -> {
                if (t != null) faceTo(t.method_73189(), 10);
                if (this.timer <= 0) setState(S_CHASE, 10);
            }
            case S_CHASE -> chase(t);
            case S_BITE_PREP -> {
                // The prep starts at 12 and is decremented before this check, so the aim tracks
                // the target while timer is 11 to 5 and is frozen for the last four ticks, with
                // the warning sound at 4.
                if (t != null && this.timer > 4) {
                    faceTo(t.method_73189(), 18);
                    this.field_6011.method_12778(AIM, this.field_6283); // commits locked AFTER the track
                }
                if (this.timer == 4)
                    this.method_5783(class_3417.field_42601, 2f, 0.6f);
                if (this.timer <= 0) {
                    // The bite lands on the same tick the state changes, followed by a 10-tick
                    // recovery.
                    setState(S_BITE, 10);
                    bite();
                }
            }
            case S_BITE -> {
                if (this.timer <= 0) setState(S_CHASE, 12);
            }
            case S_SPIT -> {
                if (t != null) faceTo(t.method_73189(), 20);
                if (this.timer <= 0) setState(S_CHASE, 10);
            }
            case S_BURROW -> {
                if (this.timer == 14)
                    this.method_5783(class_3417.field_28601, 2f, 0.5f);
                // The saved surface height comes from the body's position before the 3-block drop.
                // The two flags set here are cleared again in erupt, on death and, for
                // method_5875, on load.
                if (this.timer <= 0) {
                    // submerge: remember the surface height, then sink 3 blocks under it
                    this.field_6011.method_12778(GROUND, (float) method_23318());
                    this.field_5960 = true;
                    this.method_5875(true);
                    this.method_5814(method_23317(), method_23318() - 3, method_23321());
                    // HUNT ignores timer and counts huntTicks instead.
                    setState(S_HUNT, 0);
                    this.huntTicks = 0;
                }
            }
            case S_HUNT -> hunt(t);
            case S_LOCK -> {
                // Velocity is replaced every lock tick, so knockback cannot shift the eruption
                // spot.
                this.method_18799(class_243.field_1353);
                if (this.timer % 6 == 0)
                    this.method_5783(class_3417.field_28601, 2f, 0.4f + (LOCK - this.timer) * 0.02f);
                if (this.timer <= 0) erupt();
            }
            case S_EMERGE -> {
                if (this.timer <= 0) {
                    // When erupts is still above zero in phase 2, burrow is chosen before the
                    // STUCK check, so only the last eruption of a chain can leave the boss stuck.
                    if (this.phase2 && this.erupts > 0) {
                        burrow(); // chain burrow: under again, fast
                        return;
                    }
                    if (!this.hitSomething) {
                        setState(S_STUCK, 60);
                        say("entity.huacas.amaru.stuck");
                        this.method_5783(class_3417.field_14670, 1.5f, 0.5f);
                    } else setState(S_CHASE, 16);
                }
            }
            case S_STUCK -> {
                // driving itself free is the player's window: the dumb brain stays put
                if (this.timer <= 0) setState(S_CHASE, 10);
            }
            case S_ROAR -> {
                if (t != null) faceTo(t.method_73189(), 10);
                if (this.timer <= 0) setState(S_CHASE, 6);
            }
            case S_TREMOR_PREP -> {
                if (this.timer <= 0) {
                    // The first slam fires on the tick the 16-tick prep ends. In phase 2 a second
                    // ring follows halfway through the 24-tick TREMOR.
                    setState(S_TREMOR, 24);
                    slam();
                }
            }
            case S_TREMOR -> {
                // phase 2 double slam
                if (this.timer == 12 && this.phase2) slam();
                if (this.timer <= 0) setState(S_CHASE, 14);
            }
            default -> { }
        }
    }

    // ===== ground movement ========================================================================

    private void chase(class_1309 t) {
        if (t == null) {
            if (this.home != null && this.method_5707(class_243.method_24955(this.home)) > 4.0)
                this.method_5942().method_6337(this.home.method_10263() + 0.5, this.home.method_10264(),
                        this.home.method_10260() + 0.5, 0.8);
            return;
        }
        this.method_5988().method_6226(t, 30, 30);
        double dist = this.method_5739(t);

        // timer here is the settling time that the previous state handed to CHASE.
        if (this.timer > 0) {
            // still settling from the last move: just follow
            this.method_5942().method_6335(t, 1.0);
            return;
        }
        boolean sees = method_6057(t);

        // burrow: travel underground to the target
        if (this.burrowCd <= 0 && this.method_24828() && dist > 3) {
            this.erupts = this.phase2 ? 2 : 1;
            burrow();
            return;
        }
        if (this.phase2 && this.tremorCd <= 0 && dist < 9) {
            setState(S_TREMOR_PREP, 16);
            this.tremorCd = 140;
            say("entity.huacas.amaru.tremor");
            this.method_5783(class_3417.field_14733, 1.5f, 0.7f);
            return;
        }
        if (dist < BITE_LEN - 0.5 && this.biteCd <= 0) {
            setState(S_BITE_PREP, BITE_PREP);
            this.biteCd = this.phase2 ? 30 : 40;
            // AIM starts at the current body yaw, and BITE_PREP then refines it toward the target.
            this.field_6011.method_12778(AIM, this.field_6283);
            this.method_5783(class_3417.field_14938, 2f, 0.5f);
            return;
        }
        // A spit needs line of sight and a distance between 4 and 18.
        if (this.spitCd <= 0 && sees && dist > 4 && dist < 18) {
            spit(t);
            return;
        }
        this.method_5942().method_6335(t, this.phase2 ? 1.15 : 1.0);
    }

    /** Turn the body toward a point by at most step degrees; the head follows. */
    private void faceTo(class_243 p, float step) {
        class_243 d = p.method_1020(method_73189());
        if (d.method_37268() < 0.0001) return;
        float yaw = (float) (class_3532.method_15349(d.field_1350, d.field_1352) * 57.2957763671875) - 90f;
        float cur = class_3532.method_15388(method_36454(), yaw, step);
        method_36456(cur);
        this.field_6283 = cur;
        this.field_6241 = cur;
    }

    /**
     * The shared filter for every hit test: excludes the boss itself and players with method_68878
     * or method_7325 true.
     */
    private boolean victim(class_1309 e) {
        return e != this && !(e instanceof class_1657 p && (p.method_68878() || p.method_7325()));
    }

    // ===== moves: bite, spit, burrow, slam =======================================================

    private void bite() {
        this.method_5783(class_3417.field_14692, 2f, 0.7f);
        class_243 d = aimDir();
        for (class_1309 e : method_73183().method_8390(class_1309.class,
                method_5829().method_1014(BITE_LEN), this::victim)) {
            class_243 r = e.method_73189().method_1020(method_73189()).method_18805(1, 0, 1);
            double along = r.method_1026(d);
            if (along < -0.5 || along > BITE_LEN + 0.5) continue;
            class_243 across = r.method_1020(d.method_1021(along));
            if (across.method_1033() > 1.0 + e.method_17681() * 0.5) continue;
            e.method_64420(method_48923().method_48812(this), this.phase2 ? 11f : 9f);
            e.method_6092(new class_1293(class_1294.field_5899, 60, 0));
            // Knockback follows the aim direction with a fixed 0.35 upward part, not the offset
            // from the boss.
            e.method_18800(d.field_1352 * 0.8, 0.35, d.field_1350 * 0.8);
            e.field_6037 = true;
        }
    }

    private void spit(class_1309 t) {
        setState(S_SPIT, 16);
        action("spit");
        this.spitCd = this.phase2 ? 70 : 90;
        this.method_5783(class_3417.field_14789, 2f, 0.6f);
        // fan of landing spots across the target: 3, or 5 in phase 2
        int n = this.phase2 ? 5 : 3;
        class_243 c = t.method_73189();
        // (cz - z, 0, x - cx) is the boss-to-target horizontal line rotated 90 degrees, so the
        // landing spots spread sideways across the target.
        class_243 side = new class_243(c.field_1350 - method_23321(), 0, method_23317() - c.field_1352).method_1029();
        for (int i = 0; i < n; i++) {
            // Offsets are centred on the target at 2.6-block spacing: -2.6, 0 and 2.6 for three
            // spots, or -5.2 to 5.2 for five, plus Gaussian jitter.
            double off = (i - (n - 1) / 2.0) * 2.6 + this.field_5974.method_43059() * 0.3;
            class_243 p = c.method_1019(side.method_1021(off)).method_1031(this.field_5974.method_43059() * 0.4, 0,
                    this.field_5974.method_43059() * 0.4);
            // Y is the floor of the target's feet height (plus 0.01), so clouds sit at that block
            // level, wherever the target's x and z put them.
            this.spits.add(new class_243(p.field_1352, Math.floor(c.field_1351 + 0.01), p.field_1350));
        }
        this.spitAge = 0;
        if (this.phase2) {
            action("tail_spit");
            // Ten ticks later tickSpits adds one point at the target's feet at that moment.
            this.tailSpitDue = 10;
        }
    }

    private void tickSpits() {
        // The tail point goes in when spitAge is about 10, so it flies the remaining 8 ticks, and
        // its lump appears partway along the arc.
        if (this.tailSpitDue > 0 && --this.tailSpitDue == 0) {
            class_1309 t = method_5968();
            if (t != null) {
                this.spits.add(new class_243(t.method_23317(), Math.floor(t.method_23318() + 0.01), t.method_23321()));
                this.method_5783(class_3417.field_14789, 1.5f, 1f);
            }
        }
        // Without pending points nothing happens, so spitAge only advances during a volley.
        if (this.spits.isEmpty() || !(method_73183() instanceof class_3218 sl)) return;
        this.spitAge++;
        class_243 mouth = method_73189().method_1031(0, 2.8, 0);
        for (class_243 p : this.spits) {
            for (int k = 0; k < 14; k++) {
                // 14 points spaced by pi/7 draw a full circle of radius 1.8, the same radius as
                // the splash and the cloud.
                double a = k * Math.PI / 7;
                if (this.spitAge % 2 == 0)
                    Fx.send(sl, VENOM, p.field_1352 + Math.cos(a) * 1.8, p.field_1351 + 0.12,
                            p.field_1350 + Math.sin(a) * 1.8, 1, 0, 0, 0, 0);
            }
            // the arcing lump
            double f = Math.min(1.0, this.spitAge / (double) SPIT_FLIGHT);
            // Moves in a straight line from 2.8 above the boss to the spot as f goes from 0 to 1,
            // with sin(f * pi) * 3.5 added on top. The peak is 3.5 blocks up at f = 0.5, spitAge
            // 9.
            class_243 g = mouth.method_35590(p, f).method_1031(0, Math.sin(f * Math.PI) * 3.5, 0);
            Fx.send(sl, VENOM, g.field_1352, g.field_1351, g.field_1350, 3, 0.1, 0.1, 0.1, 0);
            Fx.send(sl, class_2398.field_11246, g.field_1352, g.field_1351, g.field_1350, 1, 0.05, 0.05, 0.05, 0);
        }
        // Everything below runs once, on the landing tick.
        if (this.spitAge < SPIT_FLIGHT) return;

        // land: a direct splat hit, then a lingering poison cloud
        this.method_5783(class_3417.field_15095, 2f, 0.6f);
        for (class_243 p : this.spits) {
            Fx.send(sl, class_2398.field_11246, p.field_1352, p.field_1351 + 0.3, p.field_1350, 20,
                    0.6, 0.2, 0.6, 0.05);
            // direct hit
            for (class_1309 e : sl.method_8390(class_1309.class,
                    new class_238(p, p).method_1009(1.8, 2, 1.8), this::victim)) {
                // The query box is square, so this horizontal distance check trims it to the 1.8
                // circle the warning ring showed.
                if (Math.hypot(e.method_23317() - p.field_1352, e.method_23321() - p.field_1350) < 1.8)
                    e.method_64420(method_48923().method_48815(this, this), 4f);
            }
            // The cloud has radius 1.8, is owned by the boss, lasts 100 ticks (140 in phase 2),
            // and applies the same effect as the bite at amplifier 1.
            class_1295 cloud = new class_1295(sl, p.field_1352, p.field_1351, p.field_1350);
            cloud.method_5607(this);
            cloud.method_5603(1.8f);
            cloud.method_5596(0);
            cloud.method_5604(this.phase2 ? 140 : 100);
            cloud.method_5595(0);
            cloud.method_57280(new class_1844(
                    Optional.empty(), Optional.of(0x6CE07A),
                    List.of(new class_1293(class_1294.field_5899, 60, 1)),
                    Optional.empty()));
            sl.method_8649(cloud);
        }
        // Clearing marks the volley done. The next spit() call starts a new one with spitAge 0.
        this.spits.clear();
    }

    /**
     * Each dive, chained or not, resets burrowCd, so the cooldown counts from the last dive of a
     * chain.
     */
    private void burrow() {
        this.erupts--;
        setState(S_BURROW, 20);
        this.burrowCd = this.phase2 ? 220 : 260;
        this.method_5942().method_6340();
        this.method_5783(class_3417.field_14671, 1.5f, 1.8f);
        say(this.erupts > 0 ? "entity.huacas.amaru.burrow2"
                : "entity.huacas.amaru.burrow");
    }

    /**
     * Steps straight toward the target at 0.34 blocks per tick (0.42 in phase 2), holding y at gy
     * - 3 and passing through terrain. It locks on arriving within 0.6 or after 90 ticks, which
     * caps travel at about 30.6 blocks in phase 1.
     */
    private void hunt(class_1309 t) {
        this.huntTicks++;
        double gy = this.field_6011.method_12789(GROUND);
        this.method_18799(class_243.field_1353);
        if (this.huntTicks % 5 == 0)
            this.method_5783(class_3417.field_15211, 1.5f, 0.6f);

        class_243 goal = t != null ? t.method_73189() : class_243.method_24955(this.home);
        class_243 d = new class_243(goal.field_1352 - method_23317(), 0, goal.field_1350 - method_23321());
        double speed = this.phase2 ? 0.42 : 0.34;
        boolean arrived = d.method_1033() < 0.6;
        if (!arrived) {
            // The last step shrinks to the remaining distance, so the body stops on the goal
            // instead of overshooting it.
            class_243 step = d.method_1033() > speed ? d.method_1029().method_1021(speed) : d;
            this.method_5814(method_23317() + step.field_1352, gy - 3, method_23321() + step.field_1350);
        }
        if (arrived || this.huntTicks > 90) {
            setState(S_LOCK, LOCK);
            this.method_5783(class_3417.field_38066, 2f, 1.2f);
        }
    }

    private void erupt() {
        double gy = this.field_6011.method_12789(GROUND);
        // The body pops up at the saved surface in its current column. If that block or the one
        // above is not empty, only home's Y is used, and x and z stay.
        class_2338 at = class_2338.method_49637(method_23317(), gy, method_23321());
        if (!method_73183().method_8320(at).method_26215()
                || !method_73183().method_8320(at.method_10084()).method_26215()) {
            at = this.home != null ? this.home : at;
        }
        this.method_5814(method_23317(), at.method_10264(), method_23321());
        this.field_5960 = false;
        this.method_5875(false);
        setState(S_EMERGE, 26);
        this.method_5783(class_3417.field_15152.comp_349(), 1.5f, 0.6f);
        this.method_5783(class_3417.field_14671, 2f, 1.3f);
        this.hitSomething = false;
        // The query box spans 3.6 horizontally, a little over ERUPT_R plus half a typical width,
        // and the exact radial test follows.
        for (class_1309 e : method_73183().method_8390(class_1309.class,
                method_5829().method_1009(3.6, 2.0, 3.6), this::victim)) {
            class_243 r = e.method_73189().method_1020(method_73189()).method_18805(1, 0, 1);
            if (r.method_1033() > ERUPT_R + e.method_17681() * 0.5) continue;
            this.hitSomething = true;
            e.method_64420(method_48923().method_48812(this), this.phase2 ? 12f : 10f);
            // A target exactly at the centre has no direction, so it is launched toward +z.
            class_243 k = r.method_1027() > 0.0001 ? r.method_1029() : new class_243(0, 0, 1);
            e.method_18800(k.field_1352 * 0.7, 0.95, k.field_1350 * 0.7);
            e.field_6037 = true;
        }
        if (method_73183() instanceof class_3218 sl)
            Fx.send(sl, class_2398.field_11236, method_23317(), method_23318() + 0.5, method_23321(),
                    2, 0.6, 0.2, 0.6, 0);
    }

    private void slam() {
        this.method_5783(class_3417.field_15152.comp_349(), 2f, 0.4f);
        this.method_5783(class_3417.field_14822, 1.5f, 0.6f);
        // The third entry is the launch tick, which the ring-hit keys use to tell rings apart.
        this.rings.add(new double[]{0.8, 0, this.field_6012});
        this.ringHit.clear();
    }

    private void tickRings() {
        if (this.rings.isEmpty() || !(method_73183() instanceof class_3218 sl)) return;
        // Iterates backwards, so removing a finished ring does not skip the next one.
        for (int ri = this.rings.size() - 1; ri >= 0; ri--) {
            double[] r = this.rings.get(ri);
            double prev = r[0];
            r[0] += 0.55;
            r[1] += 1;
            // dust ring
            int n = (int) (r[0] * 6);
            for (int k = 0; k < n; k++) {
                double a = k * Math.PI * 2 / n;
                // The centre is the boss's position on each tick, so a ring moves with the boss.
                double x = method_23317() + Math.cos(a) * r[0], z = method_23321() + Math.sin(a) * r[0];
                class_2680 bs = method_73183().method_8320(class_2338.method_49637(x, method_23318() - 0.5, z));
                if (!bs.method_26215())
                    Fx.send(sl, new class_2388(class_2398.field_11217, bs),
                            x, method_23318() + 0.15, z, 1, 0.05, 0.2, 0.05, 0.1);
                if (k % 2 == 0)
                    Fx.send(sl, GOLD, x, method_23318() + 0.3, z, 1, 0, 0.1, 0, 0);
            }
            // grounded targets hit once per ring as it passes
            for (class_1309 e : method_73183().method_8390(class_1309.class,
                    method_5829().method_1009(r[0] + 1, 2, r[0] + 1),
                    this::victim)) {
                double d = Math.hypot(e.method_23317() - method_23317(), e.method_23321() - method_23321());
                // The band runs from the previous radius minus 0.3 to the new radius plus 0.3. It
                // overlaps the 0.55 step, so a target between two ticks' radii is not skipped.
                if (d < prev - 0.3 || d > r[0] + 0.3) continue;
                // Only targets where method_24828 is true and within 1.5 blocks of the boss's
                // height are hit, so jumping over the ring avoids it.
                if (!e.method_24828() || Math.abs(e.method_23318() - method_23318()) > 1.5) continue;
                // The key joins the entity id with the ring's launch tick so each ring hits each
                // entity once, even after an older ring is removed and the indexes shift.
                long key = (long) e.method_5628() << 32 | (long) r[2];
                if (!this.ringHit.add(key)) continue;
                e.method_64420(method_48923().method_48812(this), 6f);
                // Keeps horizontal velocity and sets upward speed to 0.6.
                e.method_18800(e.method_18798().field_1352, 0.6, e.method_18798().field_1350);
                e.field_6037 = true;
                if (e instanceof class_1657 p)
                    p.method_7353(class_2561.method_43471("entity.huacas.amaru.tremor_hit"), true);
            }
            if (r[0] > TREMOR_MAX) this.rings.remove(ri);
        }
    }

    private void say(String key) {
        // Messages every player inside the bounding box grown by 28 blocks.
        for (class_1657 p : method_73183().method_18467(class_1657.class, method_5829().method_1014(28)))
            p.method_7353(class_2561.method_43471(key), true);
    }

    // ===== damage rules ==========================================================================

    @Override
    public boolean method_64397(class_3218 serverLevel, class_1282 src, float amount) {
        // Sources with the first tag go straight to super, skipping every state rule below.
        if (src.method_48789(class_8103.field_42242)) return super.method_64397(serverLevel, src, amount);
        if (src.method_48789(class_8103.field_42250) || src.method_48789(class_8103.field_42251)
                || src.method_5525().equals("inWall"))
            return false;
        int s = state();
        // Hitting a dormant boss wakes it, and that first hit deals no damage.
        if (s == S_DORMANT) {
            wake(src.method_5529() instanceof class_1309 l ? l : null);
            return false;
        }
        // Immune while rising, roaring, diving or underground.
        if (s == S_AWAKEN || s == S_ROAR || below() || s == S_BURROW)
            return false;
        // Example: a 10-point hit becomes 16 while STUCK.
        if (s == S_STUCK) amount *= 1.6f; // embedded and crunching: the free window
        return super.method_64397(serverLevel, src, amount);
    }

    public boolean method_5747(double fallDistance, float multiplier, class_1282 src) {
        // no fall damage
        return false;
    }

    @Override
    public boolean method_5757() {
        return !below() && super.method_5757();
    }

    @Override
    public boolean method_6049(class_1293 e) {
        // Refuses the same effect its bite and clouds apply, so its own poison clouds do not
        // affect it.
        return e.method_5579() != class_1294.field_5899 && super.method_6049(e);
    }

    protected class_3414 method_5994() {
        // Silent while dormant or underground.
        return dormant() || below() ? null : class_3417.field_14938;
    }

    protected float method_6107() {
        return 1.5f;
    }

    public float method_6017() {
        return 0.5f;
    }

    protected class_3414 method_6011(class_1282 src) {
        return class_3417.field_15007;
    }

    protected class_3414 method_6002() {
        return class_3417.field_14671;
    }

    @Override
    protected void method_6108() {
        // announce the death once and restore normal physics
        if (!method_73183().method_8608() && this.field_6213 == 0) {
            // field_6213 is 0 only on the first call, so the message and flag reset run once on
            // the server.
            say("entity.huacas.amaru.death");
            this.field_5960 = false;
            this.method_5875(false);
        }
        // Client dirt bursts begin after 40 ticks of the 70-tick death.
        if (method_73183().method_8608() && this.field_6213 > 40 && this.field_6213 % 2 == 0)
            groundBurst(method_23317(), method_23318(), method_23321(), 1.5, 4);
        super.method_6108();
    }

    @Override
    protected void method_5652(class_11372 tag) {
        super.method_5652(tag);
        // Home is written only once set, and load reads it back as an Optional.
        if (this.home != null) tag.method_71468("Home", class_2338.field_25064, this.home);
        tag.method_71472("Awake", !dormant());
        tag.method_71472("Phase2", this.phase2);
        tag.method_71465("State", state());
        // While burrowing the body has not sunk yet and GROUND is not stored, so its own height
        // is the surface.
        if (below() || state() == S_BURROW)
            tag.method_71463("SurfaceY", below() ? this.field_6011.method_12789(GROUND) : method_23318());
    }

    @Override
    protected void method_5749(class_11368 tag) {
        super.method_5749(tag);
        // The timer, cooldowns, erupts and any pending spits or rings are not in the tag, so they
        // start from their initial values.
        this.home = tag.method_71426("Home", class_2338.field_25064).orElse(null);
        this.phase2 = tag.method_71433("Phase2", false);
        // The saved State is not restored. Any awake boss resumes in CHASE, and one that never
        // woke keeps its default S_DORMANT.
        if (tag.method_71433("Awake", false)) this.field_6011.method_12778(STATE, S_CHASE);
        // The presence check reads the raw entry. If found, the body is lifted to the saved
        // surface so a boss saved while buried does not load 3 blocks down, and its gravity comes
        // back for the chase.
        if (tag.method_71426("SurfaceY", Codec.PASSTHROUGH).isPresent()) {
            this.method_5814(method_23317(), tag.method_71422("SurfaceY", 0.0), method_23321());
            this.method_5875(false);
        }
    }
}
