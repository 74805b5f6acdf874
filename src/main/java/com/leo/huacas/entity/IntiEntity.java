/*
 * Runs a boss fight as a server-side state machine. The boss first sinks onto its stone, then
 * hovers and circles its target while attack cooldowns count down. It runs one attack at a time (a
 * sunbeam, ground flares, spinning ground rays or a nova), and each attack's timer returns control
 * to hover or to a low, weakened dimmed rest. STATE and PHASE are shared data entries: the
 * animation choice and the client-side halo read them. Timers, aim points and hit records exist
 * only on the server. Health thresholds raise the phase, which forces a roar, resets cooldowns and
 * unlocks stronger attacks.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;
import com.leo.huacas.Journey;
import com.leo.huacas.block.IntihuatanaBlock;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_124;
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
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.class_9381;

public class IntiEntity extends HuacaBoss {

    /**
     * State ids held in STATE, each paired with an animation in mainAnimation and a branch in the
     * server tick. Only S_HOVER chooses attacks. Descent, roar, flare and dim return to S_HOVER,
     * rays and nova go to S_DIM, and the beam goes to S_HOVER or into another beam prep.
     */
    public static final int S_DESCEND = 0, S_HOVER = 1, S_BEAM_PREP = 2, S_BEAM = 3,
            S_FLARE = 4, S_RAYS_PREP = 5, S_RAYS = 6, S_ROAR = 7,
            S_NOVA_PREP = 8, S_NOVA = 9, S_DIM = 10;

    /**
     * Shared data entry for the state id. mainAnimation and the damage rules read it through
     * state(), and setState writes it.
     */
    private static final class_2940<Integer> STATE =
            class_2945.method_12791(IntiEntity.class, class_2943.field_13327);
    /** 1 to 3; phase 3 is the eclipse. */
    private static final class_2940<Integer> PHASE =
            class_2945.method_12791(IntiEntity.class, class_2943.field_13327);

    /**
     * Particle styles handed to Fx.send, line and ring. GOLD is the normal glow, HOT marks a
     * locked or imminent strike, DIMGOLD draws previews and markers, and DARK draws the nova
     * gathering.
     */
    private static final class_2390 GOLD = new class_2390(0xFFC733, 1.3f);
    private static final class_2390 HOT = new class_2390(0xFFFFD9, 1.6f);
    private static final class_2390 DIMGOLD = new class_2390(0x996B1F, 1.0f);
    private static final class_2390 DARK = new class_2390(0x261440, 1.6f);

    // ---- tuning ----
    public static final int DESCEND_T = 100;
    /**
     * Durations are in ticks and lengths in blocks. The beam aim follows the target while more
     * than BEAM_LOCK ticks of prep remain, then freezes. With a 36-tick prep the aim tracks from
     * timer 35 down to 11 and holds from 10 to 0.
     */
    public static final int BEAM_PREP = 36, BEAM_LOCK = 10, BEAM_T = 20;
    public static final int FLARE_T = 34;
    public static final int RAYS_PREP = 30, RAYS_T = 110;
    /**
     * NOVA_RING_GAP is the number of ticks between the three nova waves, and NOVA_SPEED is how far
     * a wave's radius grows each tick.
     */
    public static final int NOVA_PREP = 50, NOVA_RING_GAP = 16;
    public static final int ROAR_T = 60;
    /**
     * BEAM_W and RAY_W are half-widths. The hit tests add the victim's half-width (plus a quarter
     * of its height for the beam) to them.
     */
    public static final double BEAM_LEN = 26.0, BEAM_W = 0.9;
    public static final double FLARE_R = 2.0;
    public static final double RAY_LEN = 14.0, RAY_W = 0.75;
    public static final double NOVA_SPEED = 0.42;

    // ---- server AI ----
    private int timer = DESCEND_T;
    /**
     * Starting cooldowns in ticks. Only hover() counts them down, so they pause while an attack or
     * the dim rest runs.
     */
    private int beamCd = 40, flareCd = 110, raysCd = 60, novaCd = 80;
    private int beamsLeft, attackPick;
    /**
     * Position of the stone. flyTo never steers more than 28 blocks away from it horizontally,
     * flares search around it, and death quenches it.
     */
    private class_2338 home;
    /** Where the descent ends, set by the stone. */
    private double descendTo = Double.NaN;
    /**
     * Point the beam aims at. It starts at the target's body and eases toward it during prep until
     * the lock.
     */
    private class_243 aim;
    /**
     * Ends of the fired beam, fixed when prep finishes. A null beamFrom tells beam() there is
     * nothing to fire.
     */
    private class_243 beamFrom, beamTo;
    /**
     * Ground points for the current flare attack. They are cleared on detonation and on a phase
     * change.
     */
    private final List<class_243> flares = new ArrayList<>();
    /**
     * rayAngle is the angle of ray 0 in radians. raySpin is added to it on each live ray tick.
     */
    private double rayAngle, raySpin;
    /**
     * Entity id mapped to the tick it was last hit by a ray, which gives each victim a 20-tick gap
     * between ray hits.
     */
    private final Map<Integer, Integer> rayHitAt = new HashMap<>();
    /**
     * Entity ids already struck by the current beam or nova. Nova entries use id*4+wave so that
     * each wave keeps its own record.
     */
    private final Set<Integer> hitOnce = new HashSet<>();
    /**
     * Ground point under the boss where the nova started. novaAge counts ticks since the waves
     * began.
     */
    private class_243 novaAt;
    private int novaAge;

    public IntiEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level, "inti", class_1259.class_1260.field_5782);
        this.field_6194 = 500;
        method_5875(true);
    }

    public static class_5132.class_5133 attributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 550)
                .method_26868(class_5134.field_23721, 12)
                .method_26868(class_5134.field_23719, 0.30)
                .method_26868(class_5134.field_23717, 40)
                .method_26868(class_5134.field_23724, 12)
                .method_26868(class_5134.field_23718, 1.0);
    }

    /** Called by the stone; places him high above it to descend. */
    public void summonedAt(class_2338 stone) {
        // Starts the boss 16 blocks above the stone and stops it 2.5 above, centred on the block.
        // For a stone at y 64, it appears at 80 and settles at 66.5 after a 13.5-block descent.
        this.home = stone;
        this.descendTo = stone.method_10264() + 2.5;
        this.method_5808(stone.method_10263() + 0.5, stone.method_10264() + 16, stone.method_10260() + 0.5, 180f, 0f);
    }

    protected void method_5959() {
        field_6185.method_6277(1, new class_1399(this));
        // The second goal selects class_1657 targets. The server tick later drops any target that
        // is dead, in spectator or creative mode, or too far away.
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, 10, false, false, null));
    }

    @Override
    protected void method_5693(class_2945.class_9222 b) {
        // New bosses start descending in phase 1. Loading a saved boss can override both values
        // afterwards.
        super.method_5693(b);
        b.method_56912(STATE, S_DESCEND);
        b.method_56912(PHASE, 1);
    }

    public int state() {
        return field_6011.method_12789(STATE);
    }

    public int phase() {
        return field_6011.method_12789(PHASE);
    }

    /**
     * Stays true once reached, because checkPhase only ever raises the phase.
     */
    public boolean eclipse() {
        return phase() >= 3;
    }

    /**
     * Every state change carries its duration. The server tick lowers timer by one before running
     * state logic, so the first tick a state sees is t-1.
     */
    private void setState(int s, int t) {
        field_6011.method_12778(STATE, s);
        timer = t;
    }

    @Override
    protected String[] actionAnimations() {
        return new String[0];
    }

    @Override
    protected String mainAnimation() {
        // S_HOVER falls through to "idle", and the rays prep and live rays share "rays". Changing
        // a state id needs a matching case here.
        return switch (state()) {
            case S_DESCEND -> "!descend";
            case S_BEAM_PREP -> "!beam_prep";
            case S_BEAM -> "beam";
            case S_FLARE -> "!flare";
            case S_RAYS_PREP, S_RAYS -> "rays";
            case S_ROAR -> "!roar";
            case S_NOVA_PREP -> "!nova_prep";
            case S_NOVA -> "!nova";
            case S_DIM -> "dim";
            default -> "idle";
        };
    }

    @Override
    protected int deathTicks() {
        return 84;
    }

    @Override
    public void method_6091(class_243 in) {
        if (method_29504()) {
            method_18799(class_243.field_1353);
            return;
        }
        // Moves by the current velocity and then keeps 82% of it. Motion from flyTo therefore
        // fades unless it is renewed each tick, and the input vector is ignored.
        this.method_5784(class_1313.field_6308, method_18798());
        this.method_18799(method_18798().method_1021(0.82));
    }

    private double groundAt(double x, double z) {
        // Reads the heightmap at the block column containing x and z, flooring both coordinates.
        return method_73183().method_8624(class_2902.class_2903.field_13203, class_3532.method_15357(x), class_3532.method_15357(z));
    }

    /** Steers towards a point, always holding at least ~0.5 above the ground. */
    private void flyTo(class_243 p, double speed) {
        // never range away from the stone we belong to
        if (home != null) {
            // Clamps the goal to 28 blocks of horizontal distance from the stone and keeps its
            // height. With the stone at the origin, a goal at (40, y, 30) is 50 away and becomes
            // (22.4, y, 16.8).
            class_243 h = class_243.method_24955(home);
            class_243 off = p.method_1020(h).method_18805(1, 0, 1);
            if (off.method_1033() > 28) p = new class_243(h.field_1352 + off.method_1029().field_1352 * 28, p.field_1351, h.field_1350 + off.method_1029().field_1350 * 28);
        }
        // Lifts the goal to at least 0.5 above the ground at the goal's column, not the boss's own
        // column.
        double minY = groundAt(p.field_1352, p.field_1350) + 0.5;
        if (p.field_1351 < minY) p = new class_243(p.field_1352, minY, p.field_1350);
        class_243 d = p.method_1020(method_73189());
        double len = d.method_1033();
        // Stops steering when within 0.05. This also avoids dividing by a near-zero length below.
        if (len < 0.05) return;
        // Caps the step at a quarter of the remaining distance so the boss eases in. At speed
        // 0.25, a goal 2 blocks away gives a 0.25 step, and one 0.4 away gives 0.1.
        double s = Math.min(speed, len * 0.25);
        class_243 v = d.method_1021(s / len);
        // Blends half of the old velocity with half of the new step, which smooths turns. Holding
        // the same step, velocity converges to it.
        method_18799(method_18798().method_1021(0.5).method_1019(v.method_1021(0.5)));
    }

    private void faceTo(class_243 p) {
        double dx = p.field_1352 - method_23317(), dz = p.field_1350 - method_23321();
        // Turns the atan2 angle into degrees and subtracts 90 to get yaw. Writing it to field_6283
        // and field_6241 as well keeps all three yaw values equal.
        float yaw = (float) (class_3532.method_15349(dz, dx) * 57.2957763671875) - 90f;
        method_36456(yaw);
        field_6283 = yaw;
        field_6241 = yaw;
    }

    /** Eye height above the feet. */
    private class_243 eye() {
        return method_73189().method_1031(0, 2.4, 0);
    }

    /** Hand position: in front of the body and off to one side. */
    private class_243 hand() {
        // Turns body yaw into radians. f points forward and r sideways, and the hand sits 1.9 up,
        // 1.2 ahead and 0.6 to the side.
        double a = field_6283 * 0.017453292F;
        class_243 f = new class_243(-Math.sin(a), 0, Math.cos(a));
        class_243 r = new class_243(-Math.cos(a), 0, -Math.sin(a));
        return method_73189().method_1031(0, 1.9, 0).method_1019(f.method_1021(1.2)).method_1019(r.method_1021(0.6));
    }

    @Override
    protected void method_5958(class_3218 level) {
        super.method_5958(level);
        // Bosses not placed through summonedAt, or loaded without a saved Home, adopt the block
        // they stand on as home.
        if (home == null) home = method_24515();
        if (Double.isNaN(descendTo)) descendTo = method_23318();
        timer--;

        // drop targets that are dead, in creative or spectator, or too far away
        class_1309 t = method_5968();
        // Drops the target if it is dead, a spectator or creative player, or farther than 48
        // blocks (compared as squared distance, 2304).
        if (t != null && (!t.method_5805() || (t instanceof class_1657 pl && (pl.method_7325() || pl.method_68878()))
                || t.method_5858(this) > 48 * 48)) {
            method_5980(null);
            t = null;
        }

        int s = state();
        if (s == S_DESCEND) {
            // Sinks toward descendTo at up to 0.25 per tick. The descent lasts DESCEND_T ticks no
            // matter how far it has to travel.
            flyTo(new class_243(method_23317(), descendTo, method_23321()), 0.25);
            if (method_73183() instanceof class_3218 sl && field_6012 % 2 == 0) {
                Fx.send(sl, class_2398.field_11207, method_23317(), method_23318() + 2, method_23321(), 6, 1.2, 1.5, 1.2, 0.08);
                for (int k = 0; k < 16; k++) {
                    // A column of 16 gold particles spaced 1.2 apart, from 2 below the stop height
                    // to 16 above it (k=15 gives -2+18).
                    double y = descendTo - 2 + k * 1.2;
                    Fx.send(sl, GOLD, method_23317(), y, method_23321(), 1, 0.4, 0.2, 0.4, 0.0);
                }
            }
            // With 40 ticks left, 60 ticks after the descent began, the awakening sound and
            // message play.
            if (timer == 40) {
                method_5783(class_3417.field_14891, 3f, 0.6f);
                say("entity.huacas.inti.awaken");
            }
            if (timer <= 0) setState(S_HOVER, 20);
            // Returns early, so phases are not checked during the descent. Damage is refused in
            // this state anyway.
            return;
        }

        // Runs before the switch, so a phase change can replace the current attack with the roar
        // on the same tick.
        checkPhase();
        switch (state()) {
            case S_HOVER -> hover(t);
            case S_BEAM_PREP -> beamPrep(t);
            case S_BEAM -> beam();
            case S_FLARE -> flare();
            case S_RAYS_PREP, S_RAYS -> rays();
            case S_ROAR -> {
                // The roar settles 3.5 above the ground. The boss takes no damage in this state,
                // and the sound plays 20 ticks into it.
                flyTo(new class_243(method_23317(), groundAt(method_23317(), method_23321()) + 3.5, method_23321()), 0.2);
                if (method_73183() instanceof class_3218 sl && timer % 3 == 0)
                    Fx.send(sl, eclipse() ? class_2398.field_11233 : class_2398.field_11207,
                            method_23317(), method_23318() + 2.4, method_23321(), 12, 1.5, 1.5, 1.5, 0.15);
                if (timer == 40) method_5783(class_3417.field_15163, 2.5f, 1.6f);
                if (timer <= 0) setState(S_HOVER, 30);
            }
            case S_NOVA_PREP, S_NOVA -> nova();
            case S_DIM -> {
                // The dim rest sinks almost to the ground. The damage rules multiply incoming
                // damage by 1.6 here.
                flyTo(new class_243(method_23317(), groundAt(method_23317(), method_23321()) + 0.1, method_23321()), 0.15);
                if (method_73183() instanceof class_3218 sl && timer % 5 == 0)
                    Fx.send(sl, class_2398.field_11251, method_23317(), method_23318() + 2.6, method_23321(), 3, 0.5, 0.2, 0.5, 0.01);
                if (timer <= 0) setState(S_HOVER, 20);
            }
        }
    }

    private void checkPhase() {
        // Phase 3 at or below a third of maximum health, phase 2 at or below two thirds. With a
        // maximum of 550, a health of 366 gives phase 2 and 183 gives phase 3.
        int want = method_6032() <= method_6063() / 3f ? 3
                : method_6032() <= method_6063() * 2f / 3 ? 2 : 1;
        // The phase never drops when healed. Going straight from 1 to 3 plays a single roar.
        if (want <= phase()) return;
        field_6011.method_12778(PHASE, want);
        // Discards flare points and hit records from the interrupted attack, because the roar
        // replaces whatever state was running.
        flares.clear();
        hitOnce.clear();
        setState(S_ROAR, ROAR_T);
        // Fresh cooldowns that only hover counts down. After the 60-tick roar and 30 hover ticks,
        // raysCd reaches zero first while novaCd still has 10 left.
        raysCd = 30;
        novaCd = 40;
        beamCd = 90;
        flareCd = 140;
        method_5783(class_3417.field_14671, 3f, want == 3 ? 0.6f : 1.3f);
        say(want == 3 ? "entity.huacas.inti.phase3" : "entity.huacas.inti.phase2");
    }

    // ---- hover / choosing ----

    private void hover(class_1309 t) {
        beamCd--;
        flareCd--;
        raysCd--;
        novaCd--;
        // Without a target, cooldowns still tick while the boss drifts back to 2.5 above the
        // stone.
        if (t == null) {
            // drift back over the stone and wait
            class_243 h = class_243.method_24955(home).method_1031(0, 2.5, 0);
            flyTo(h, 0.15);
            return;
        }
        faceTo(t.method_73189());
        // orbit the target while deciding
        double ang = field_6012 * 0.012 * (phase() == 2 ? -1 : 1);
        double rad = phase() == 1 ? 4.0 : 5.0;
        class_243 p = t.method_73189().method_1031(Math.cos(ang) * rad, 0, Math.sin(ang) * rad);
        flyTo(new class_243(p.field_1352, groundAt(p.field_1352, p.field_1350) + 1.8, p.field_1350), 0.22);

        // Waits out the hover timer first. After that, the choice is rechecked every tick until
        // some cooldown is ready.
        if (timer > 0) return;
        int ph = phase();
        // Priority runs nova (phase 3), then rays (phase 2 and up), then flare on alternating
        // checks, then beam, then flare. attackPick only advances when the flare is ready. If
        // flare and beam are both ready, the first pick is the flare and the next is the beam.
        if (ph >= 3 && novaCd <= 0) startNova();
        else if (ph >= 2 && raysCd <= 0) startRays();
        else if (flareCd <= 0 && (attackPick++ & 1) == 0) startFlare();
        else if (beamCd <= 0) {
            // From phase 2 a beam attack fires twice, and the second has a shorter prep.
            beamsLeft = ph >= 2 ? 2 : 1;
            startBeamPrep(t, BEAM_PREP);
        } else if (flareCd <= 0) startFlare();
    }

    // ---- the Sunbeam ----

    private void startBeamPrep(class_1309 t, int time) {
        // Aims 0.9 above the target's feet. Clearing hitOnce lets each beam strike every victim
        // once.
        aim = t.method_73189().method_1031(0, 0.9, 0);
        hitOnce.clear();
        setState(S_BEAM_PREP, time);
        method_5783(class_3417.field_15045, 3f, 1.6f);
        // Set at the start of prep. A follow-up beam from beam() sets it again.
        beamCd = phase() >= 3 ? 70 : 100;
    }

    private void beamPrep(class_1309 t) {
        // Halving velocity each tick brings the boss almost to a stop while it aims.
        method_18799(method_18798().method_1021(0.5));
        boolean locked = timer <= BEAM_LOCK;
        // Moves the aim 18% of the way toward the target each tick. If the target jumps 1 block,
        // the aim closes 0.18 of it that tick.
        if (!locked && t != null) aim = aim.method_35590(t.method_73189().method_1031(0, 0.9, 0), 0.18);
        faceTo(aim);

        class_243 from = hand();
        class_243 dir = aim.method_1020(from).method_1029();
        // The beam reaches BEAM_LEN from the hand unless a wall cuts it short. The shown path and
        // the fired beam are the same.
        class_243 to = clip(from, from.method_1019(dir.method_1021(BEAM_LEN)));
        if (method_73183() instanceof class_3218 sl && timer % 2 == 0) {
            line(sl, from, to, 0.6, locked ? HOT : DIMGOLD);
            Fx.send(sl, locked ? HOT : GOLD, to.field_1352, to.field_1351, to.field_1350, 4, 0.2, 0.2, 0.2, 0.0);
        }
        if (timer == BEAM_LOCK) method_5783(class_3417.field_14793.comp_349(), 2f, 1.8f);
        if (timer <= 0) {
            // Stores the endpoints computed on the last prep tick, so the beam fires exactly along
            // the final preview.
            beamFrom = from;
            beamTo = to;
            setState(S_BEAM, BEAM_T);
            method_5783(class_3417.field_14703, 3f, 1.8f);
            method_5783(class_3417.field_15013, 2f, 0.5f);
        }
    }

    private void beam() {
        // Holds the boss still while firing.
        method_18799(class_243.field_1353);
        if (beamFrom == null) {
            setState(S_HOVER, 20);
            return;
        }
        if (method_73183() instanceof class_3218 sl) {
            line(sl, beamFrom, beamTo, 0.45, HOT);
            if (timer % 2 == 0) line(sl, beamFrom, beamTo, 1.4, class_2398.field_11207);
            Fx.send(sl, class_2398.field_11240, beamTo.field_1352, beamTo.field_1351, beamTo.field_1350, 6, 0.3, 0.3, 0.3, 0.05);
        }
        class_243 d = beamTo.method_1020(beamFrom);
        double L = d.method_1033();
        class_243 u = d.method_1029();
        // Searches a box around the segment grown by 2, then tests each candidate exactly.
        for (class_1309 e : victims(new class_238(beamFrom, beamTo).method_1014(2.0))) {
            // c is the victim's mid-height point measured from the start of the beam.
            class_243 c = e.method_73189().method_1031(0, e.method_17682() * 0.5, 0).method_1020(beamFrom);
            // Projects c onto the beam direction and clamps the result to the segment, giving the
            // nearest point on the beam.
            double along = class_3532.method_15350(c.method_1026(u), 0, L);
            // Hit radius is BEAM_W plus half the width plus a quarter of the height. A 0.6-wide,
            // 1.8-tall body gets 0.9+0.3+0.45 = 1.65.
            if (c.method_1020(u.method_1021(along)).method_1033() > BEAM_W + e.method_17681() * 0.5 + e.method_17682() * 0.25) continue;
            if (!hitOnce.add(e.method_5628())) continue;
            // Damage is 9, 10 or 12 by phase, with a fire value of 5. The push follows the beam's
            // horizontal direction and lifts by 0.35.
            scorch(e, phase() == 1 ? 9f : phase() == 2 ? 10f : 12f, 5);
            e.method_18799(e.method_18798().method_1031(u.field_1352 * 0.6, 0.35, u.field_1350 * 0.6));
            e.field_6037 = true;
            if (e instanceof class_1657 p) p.method_7353(class_2561.method_43471("entity.huacas.inti.burned"), true);
        }
        if (timer <= 0) {
            beamFrom = null;
            // A follow-up beam needs a remaining shot and a live target. Its 22-tick prep tracks
            // only while the timer is above 10.
            if (--beamsLeft > 0 && method_5968() != null) startBeamPrep(method_5968(), 22);
            else setState(S_HOVER, 30);
        }
    }

    /** Shorten the beam against walls. */
    private class_243 clip(class_243 a, class_243 b) {
        class_239 r = method_73183().method_17742(new class_3959(a, b,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, this));
        // Returns the unchanged end when the hit result reports the miss type, otherwise the hit
        // point.
        return r.method_17783() == class_239.class_240.field_1333 ? b : r.method_17784();
    }

    // ---- Flares ----

    private void startFlare() {
        flares.clear();
        // One flare under each player near the stone, a few more around the target.
        List<class_1657> ps = method_73183().method_8390(class_1657.class,
                new class_238(home).method_1014(32), p -> !p.method_7325() && !p.method_68878());
        int extra = phase() == 1 ? 2 : phase() == 2 ? 4 : 6;
        // Each flare sits at ground height under a player, so flying players still get one below
        // them.
        for (class_1657 p : ps) flares.add(new class_243(p.method_23317(), groundAt(p.method_23317(), p.method_23321()), p.method_23321()));
        class_1309 t = method_5968();
        class_243 c = t != null ? t.method_73189() : method_73189();
        for (int i = 0; i < extra; i++) {
            double a = field_5974.method_43058() * Math.PI * 2;
            // Extra flares land at a random angle, 3 to 8 blocks from the target, or from the boss
            // when there is no target.
            double r = 3 + field_5974.method_43058() * 5;
            double x = c.field_1352 + Math.cos(a) * r, z = c.field_1350 + Math.sin(a) * r;
            flares.add(new class_243(x, groundAt(x, z), z));
        }
        setState(S_FLARE, FLARE_T);
        flareCd = phase() >= 3 ? 100 : 140;
        say("entity.huacas.inti.flare");
        method_5783(class_3417.field_14908, 2.5f, 1.4f);
    }

    private void flare() {
        method_18799(method_18798().method_1021(0.5));
        if (method_73183() instanceof class_3218 sl) {
            // true for the last nine ticks (timer 8 to 0), when the outer ring turns HOT.
            boolean late = timer < FLARE_T - 25;
            if (timer % 2 == 0) {
                for (class_243 f : flares) {
                    // the gathering ring squeezes in
                    ring(sl, f.method_1031(0, 0.15, 0), FLARE_R, 20, late ? HOT : GOLD, timer * 0.1);
                    // The inner ring shrinks with the timer. At timer 17 its radius is 2 × 17/34 =
                    // 1.0.
                    ring(sl, f.method_1031(0, 0.15, 0), FLARE_R * (timer / (double) FLARE_T), 10, DIMGOLD, 0);
                    Fx.send(sl, class_2398.field_11207, f.field_1352, f.field_1351 + 3 + timer * 0.3, f.field_1350, 1, 0.05, 0.3, 0.05, 0.0);
                }
            }
            // Only the detonation tick goes on to the sounds, bursts and damage below.
            if (timer > 0) return;
            method_5783(class_3417.field_15152.comp_349(), 2f, 1.3f);
            method_5783(class_3417.field_19344, 2f, 1.8f);
            for (class_243 f : flares) {
                for (int k = 0; k < 14; k++)
                    Fx.send(sl, HOT, f.field_1352, f.field_1351 + k * 0.6, f.field_1350, 3, 0.35, 0.2, 0.35, 0.0);
                Fx.send(sl, class_2398.field_11240, f.field_1352, f.field_1351 + 0.3, f.field_1350, 25, 1.0, 0.3, 1.0, 0.05);
                Fx.send(sl, class_9381.method_58256(class_2398.field_17909, -1), f.field_1352, f.field_1351 + 0.5, f.field_1350, 1, 0, 0, 0, 0);
                for (class_1309 e : victims(new class_238(f, f).method_1009(FLARE_R + 1, FLARE_R * 2, FLARE_R + 1))) {
                    // Needs horizontal distance within FLARE_R plus half the victim's width, so
                    // the area is a cylinder, not the search box.
                    if (Math.hypot(e.method_23317() - f.field_1352, e.method_23321() - f.field_1350) > FLARE_R + e.method_17681() * 0.5) continue;
                    // Rejects victims more than 4 above the flare's ground point. Lower positions
                    // are not rejected.
                    if (e.method_23318() - f.field_1351 > FLARE_R * 2) continue;
                    scorch(e, phase() >= 3 ? 10f : 8f, 4);
                    // Replaces only vertical velocity with 0.6 and keeps horizontal motion.
                    e.method_18800(e.method_18798().field_1352, 0.6, e.method_18798().field_1350);
                    e.field_6037 = true;
                }
            }
            flares.clear();
            setState(S_HOVER, 25);
        }
    }

    // ---- Solar Rays ----

    private int rayCount() {
        return eclipse() ? 6 : 4;
    }

    private void startRays() {
        class_1309 t = method_5968();
        // Starts the rays half a gap away from the target's bearing, so the target sits between
        // two rays. With 4 rays the offset is 45° of a 90° gap, and with 6 it is 30° of 60°.
        rayAngle = t != null
                ? Math.atan2(t.method_23321() - method_23321(), t.method_23317() - method_23317()) + Math.PI / rayCount()
                : 0;
        // random spin direction, a little faster during the eclipse
        raySpin = (field_5974.method_43056() ? 1 : -1) * Math.toRadians(eclipse() ? 2.1 : 1.6);
        rayHitAt.clear();
        setState(S_RAYS_PREP, RAYS_PREP);
        raysCd = eclipse() ? 260 : 300;
        say("entity.huacas.inti.rays");
        method_5783(class_3417.field_14891, 3f, 1.2f);
    }

    private void rays() {
        boolean live = state() == S_RAYS;
        double gy = groundAt(method_23317(), method_23321());
        // Hovers 1 above the ground at its own column. The rays are drawn and tested at that
        // ground height.
        flyTo(new class_243(method_23317(), gy + 1.0, method_23321()), 0.2);

        // Rays turn only while live, so the prep preview shows the starting angles.
        if (live) rayAngle += raySpin;
        if (method_73183() instanceof class_3218 sl) {
            int n = rayCount();
            for (int i = 0; i < n; i++) {
                double a = rayAngle + i * Math.PI * 2 / n;
                class_243 d = new class_243(Math.cos(a), 0, Math.sin(a));
                // both the prep and the cut are drawn along the ground
                if (!live) {
                    // Preview dots every 0.8 from 1.5 to RAY_LEN, brightening for the last 10 prep
                    // ticks.
                    if (timer % 2 == 0)
                        for (double r = 1.5; r <= RAY_LEN; r += 0.8)
                            Fx.send(sl, timer < 10 ? GOLD : DIMGOLD,
                                    method_23317() + d.field_1352 * r, gy + 0.15, method_23321() + d.field_1350 * r, 1, 0, 0, 0, 0);
                } else {
                    // the live ray: fire along the ground
                    for (double r = 1.2; r <= RAY_LEN; r += 0.5) {
                        double x = method_23317() + d.field_1352 * r, z = method_23321() + d.field_1350 * r;
                        Fx.send(sl, class_2398.field_29644, x, gy + 0.3, z, 2, 0.05, 0.12, 0.05, 0);
                        // sparse gold dust along the ray
                        if (field_6012 % 4 == 0)
                            Fx.send(sl, GOLD, x, gy + 0.2, z, 1, 0.03, 0.03, 0.03, 0);
                        // sparks crawling out along the ray
                        if (((int) (r * 10) + field_6012) % 7 == 0)
                            Fx.send(sl, class_2398.field_27783, x, gy + 0.3, z, 1, 0.05, 0.1, 0.05, 0.005);
                    }
                    // dim markers 14 degrees ahead of the ray, in the spin direction
                    double ah = a + Math.signum(raySpin) * Math.toRadians(14);
                    if (field_6012 % 3 == 0)
                        for (double r = 4; r <= RAY_LEN; r += 3.0)
                            Fx.send(sl, DIMGOLD, method_23317() + Math.cos(ah) * r, gy + 0.12,
                                    method_23321() + Math.sin(ah) * r, 1, 0, 0, 0, 0);
                }
            }
        }
        if (live) {
            for (class_1309 e : victims(method_5829().method_1009(RAY_LEN + 1, 3, RAY_LEN + 1))) {
                // Ignores anything more than 2.2 above the ground under the boss, so a jump or a
                // perch clears the rays.
                if (e.method_23318() - gy > 2.2) continue;
                class_243 r = e.method_73189().method_1020(method_73189()).method_18805(1, 0, 1);
                double dist = r.method_1033();
                // No hits within 0.8 of the boss's axis or beyond reach.
                if (dist < 0.8 || dist > RAY_LEN + 0.5) continue;
                double ea = Math.atan2(r.field_1350, r.field_1352);
                boolean hit = false;
                for (int i = 0; i < rayCount(); i++) {
                    // Angle gap to each ray is wrapped and turned into arc length (radians ×
                    // distance). At distance 10 with a half-width of 0.3, a hit needs a gap under
                    // 1.05/10 rad, about 6°.
                    double da = class_3532.method_15338(Math.toDegrees(ea - (rayAngle + i * Math.PI * 2 / rayCount())));
                    if (Math.abs(Math.toRadians(da)) * dist < RAY_W + e.method_17681() * 0.5) hit = true;
                }
                if (!hit) continue;
                Integer last = rayHitAt.get(e.method_5628());
                // Each victim can be hit at most once per 20 ticks, even if it crosses several
                // rays.
                if (last != null && field_6012 - last < 20) continue;
                rayHitAt.put(e.method_5628(), field_6012);
                scorch(e, eclipse() ? 7f : 6f, 3);
                // Unit vector pointing outward from the boss. The distance guard avoids dividing
                // by near-zero, which the 0.8 dead zone already excludes.
                class_243 k = dist > 1.0E-3 ? r.method_1021(1.0 / dist) : class_243.field_1353;
                e.method_18800(k.field_1352 * 0.4, 0.4, k.field_1350 * 0.4);
                e.field_6037 = true;
                if (e instanceof class_1657 p) p.method_7353(class_2561.method_43471("entity.huacas.inti.burned"), true);
            }
            if (timer % 8 == 0) method_5783(class_3417.field_15045, 2.5f, 1.9f);
        }
        // Prep moves on to RAYS_T live ticks, and the live rays end in a 60-tick dim rest.
        if (timer > 0) return;
        if (!live) {
            setState(S_RAYS, RAYS_T);
            method_5783(class_3417.field_14703, 3f, 1.3f);
        } else {
            setState(S_DIM, 60);
            say("entity.huacas.inti.dim");
            method_5783(class_3417.field_19344, 3f, 0.8f);
        }
    }

    // ---- Nova ----

    private void startNova() {
        // Fixes the centre on the ground under the boss. The boss flies back over it for the whole
        // attack.
        novaAt = new class_243(method_23317(), groundAt(method_23317(), method_23321()), method_23321());
        hitOnce.clear();
        setState(S_NOVA_PREP, NOVA_PREP);
        novaCd = 340;
        say("entity.huacas.inti.nova");
        method_5783(class_3417.field_38831, 3f, 0.8f);
    }

    private void nova() {
        if (novaAt == null) {
            setState(S_HOVER, 20);
            return;
        }
        flyTo(new class_243(novaAt.field_1352, novaAt.field_1351 + 0.6, novaAt.field_1350), 0.2);
        // Everything below, including damage, needs the server level.
        if (!(method_73183() instanceof class_3218 sl)) return;

        if (state() == S_NOVA_PREP) {
            if (timer % 2 == 0) {
                // dark motes converge on him
                for (int k = 0; k < 10; k++) {
                    double a = field_5974.method_43058() * Math.PI * 2;
                    double r = 4 + field_5974.method_43058() * 5;
                    double x = method_23317() + Math.cos(a) * r, z = method_23321() + Math.sin(a) * r;
                    Fx.send(sl, DARK, x, method_23318() + 1 + field_5974.method_43058() * 2, z, 0,
                            -Math.cos(a), 0, -Math.sin(a), 0.4);
                }
                // Ring radius grows 0.05 per elapsed prep tick, from 2 up to 4.5 at timer 0.
                ring(sl, novaAt.method_1031(0, 0.15, 0), 2 + (NOVA_PREP - timer) * 0.05, 18,
                        timer < 12 ? HOT : GOLD, timer * 0.05);
            }
            if (timer <= 0) {
                // 72 ticks, which is when the last wave, starting 32 ticks in, passes the 18-block
                // limit.
                setState(S_NOVA, NOVA_RING_GAP * 3 + 24);
                novaAge = 0;
                method_5783(class_3417.field_15152.comp_349(), 3f, 0.6f);
            }
            return;
        }

        novaAge++;
        for (int w = 0; w < 3; w++) {
            // Wave w starts once novaAge passes w × 16. Earlier ticks skip that wave.
            int age = novaAge - w * NOVA_RING_GAP;
            if (age < 0) continue;
            // Radius is 1.5 + 0.42 per tick of age. At age 39 it is 17.88, and at age 40 it passes
            // 18, so each wave lasts 40 ticks.
            double r = 1.5 + age * NOVA_SPEED;
            if (r > 18) continue;
            if (age == 0) method_5783(class_3417.field_14970, 3f, 0.5f + w * 0.2f);
            // About 7 particles per block of radius, so a 10-block ring draws 70.
            int n = (int) (r * 7);
            for (int k = 0; k < n; k++) {
                double a = Math.PI * 2 * k / n;
                double x = novaAt.field_1352 + Math.cos(a) * r, z = novaAt.field_1350 + Math.sin(a) * r;
                double y = groundAt(x, z);
                Fx.send(sl, class_2398.field_11240, x, y + 0.2, z, 1, 0.05, 0.15, 0.05, 0.01);
                if (k % 2 == 0) Fx.send(sl, HOT, x, y + 0.5, z, 1, 0, 0.1, 0, 0);
            }
            for (class_1309 e : victims(new class_238(novaAt, novaAt).method_1009(r + 2, 4, r + 2))) {
                double d = Math.hypot(e.method_23317() - novaAt.field_1352, e.method_23321() - novaAt.field_1350);
                // Hits only within 0.7 plus half the width of the wave front, so standing inside
                // or outside the ring is safe.
                if (Math.abs(d - r) > 0.7 + e.method_17681() * 0.5) continue;
                if (e.method_23318() - groundAt(e.method_23317(), e.method_23321()) > 0.9) continue; // one leap clears the front
                // Keying by id*4+w lets each of the three waves strike a victim once.
                if (!hitOnce.add(e.method_5628() * 4 + w)) continue;
                scorch(e, 10f, 4);
                // Pushes outward from the centre. The 0.1 floor avoids dividing by zero for a
                // victim at the exact centre.
                double kx = (e.method_23317() - novaAt.field_1352) / Math.max(d, 0.1);
                double kz = (e.method_23321() - novaAt.field_1350) / Math.max(d, 0.1);
                e.method_18800(kx * 0.8, 0.5, kz * 0.8);
                e.field_6037 = true;
                if (e instanceof class_1657 p) p.method_7353(class_2561.method_43471("entity.huacas.inti.jump"), true);
            }
        }
        if (timer <= 0) {
            novaAt = null;
            setState(S_DIM, 80);
            say("entity.huacas.inti.dim");
            method_5783(class_3417.field_19344, 3f, 0.6f);
        }
    }

    // ---- helpers ----

    private List<class_1309> victims(class_238 box) {
        // Living entities other than this one and any IntiEntity, excluding spectator and creative
        // players.
        return method_73183().method_8390(class_1309.class, box,
                e -> e != this && e.method_5805() && !(e instanceof IntiEntity)
                        && !(e instanceof class_1657 p && (p.method_7325() || p.method_68878())));
    }

    private void scorch(class_1309 e, float dmg, int fire) {
        // Fire is applied only when the damage call returns true, so a blocked or refused hit sets
        // no fire.
        if (e.method_64420(method_48923().method_48812(this), dmg)) e.method_5639(fire);
    }

    private static void line(class_3218 sl, class_243 a, class_243 b, double step, class_2394 p) {
        class_243 d = b.method_1020(a);
        double L = d.method_1033();
        // Samples the segment every step blocks, starting at a. A 26-long beam with step 0.6 gives
        // 44 points.
        for (double t = 0; t <= L; t += step) {
            class_243 q = a.method_1019(d.method_1021(t / L));
            Fx.send(sl, p, q.field_1352, q.field_1351, q.field_1350, 1, 0, 0, 0, 0);
        }
    }

    private static void ring(class_3218 sl, class_243 c, double r, int n, class_2394 p, double rot) {
        for (int k = 0; k < n; k++) {
            // Spreads n points evenly around the ring. rot offsets them, so passing a value tied
            // to the timer makes the ring turn.
            double a = Math.PI * 2 * k / n + rot;
            Fx.send(sl, p, c.field_1352 + Math.cos(a) * r, c.field_1351, c.field_1350 + Math.sin(a) * r, 1, 0, 0, 0, 0);
        }
    }

    private void say(String key) {
        // Sends the message to class_1657 entities within 40 of the boss's box.
        for (class_1657 p : method_73183().method_18467(class_1657.class, method_5829().method_1014(40)))
            p.method_7353(class_2561.method_43471(key), true);
    }

    // ---- client life & damage ----

    @Override
    public void method_5773() {
        super.method_5773();
        // Runs only client-side while alive. The server's version of this tick has the AI.
        if (!method_73183().method_8608() || method_29504()) return;
        if (field_6012 % 2 == 0) {
            double a = field_5974.method_43058() * Math.PI * 2;
            double r = 1.6;
            double b = field_6283 * 0.017453292F;
            // A random point on a 1.6-radius circle, with ry vertical and rx along the body's side
            // direction. This gives an upright halo that faces along the yaw, 3 above the feet and
            // 0.4 behind the body.
            double rx = Math.cos(a) * r, ry = Math.sin(a) * r;
            // the ring turns with the body and sits slightly behind it
            double bx = Math.sin(b) * 0.4, bz = -Math.cos(b) * 0.4;
            method_73183().method_8406(eclipse() ? class_2398.field_23956 : class_2398.field_11207,
                    method_23317() + rx * Math.cos(b) + bx, method_23318() + 3.0 + ry, method_23321() + rx * Math.sin(b) + bz,
                    0, 0.01, 0);
        }
    }

    @Override
    public boolean method_64397(class_3218 serverLevel, class_1282 src, float amount) {
        // Sources with this tag skip every rule below, including the descent and roar immunity and
        // the multipliers.
        if (src.method_48789(class_8103.field_42242)) return super.method_64397(serverLevel, src, amount);
        // immune to these damage kinds and to suffocation
        if (src.method_48789(class_8103.field_42250) || src.method_48789(class_8103.field_42246)
                || src.method_48789(class_8103.field_42251) || src.method_5525().equals("inWall"))
            return false;
        // untouchable mid-animations
        if (state() == S_DESCEND || state() == S_ROAR) return false;
        // takes more damage while dimmed, less while the rays spin
        if (state() == S_DIM) amount *= 1.6f;
        if (state() == S_RAYS) amount *= 0.7f;
        // Attacks from an Inti never hurt him.
        if (src.method_5529() instanceof IntiEntity) return false;
        return super.method_64397(serverLevel, src, amount);
    }

    @Override
    public boolean method_5753() {
        return true;
    }

    public boolean method_5747(double d, float m, class_1282 s) {
        return false;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    protected class_3414 method_5994() {
        return class_3417.field_15045;
    }

    protected float method_6107() {
        return 1.5f;
    }

    protected class_3414 method_6011(class_1282 s) {
        return class_3417.field_26982;
    }

    protected class_3414 method_6002() {
        return class_3417.field_19344;
    }

    @Override
    protected void method_6108() {
        if (!method_73183().method_8608()) {
            // Runs once, on the first death tick. Players within 96 are marked as having beaten
            // Inti, but only those within 64 receive the victory text.
            if (field_6213 == 0) {
                say("entity.huacas.inti.death");
                if (home != null) IntihuatanaBlock.quench(method_73183(), home);
                for (class_1657 pl : method_73183().method_18467(class_1657.class, method_5829().method_1014(96)))
                    Journey.markIntiBeaten(pl);
                for (class_1657 p : method_73183().method_18467(class_1657.class, method_5829().method_1014(64)))
                    p.method_7353(class_2561.method_43471("entity.huacas.inti.victory")
                            .method_27695(class_124.field_1065, class_124.field_1067), false);
            }
            if (method_73183() instanceof class_3218 sl && field_6213 % 3 == 0)
                Fx.send(sl, class_2398.field_11207, method_23317(), method_23318() + 2.5, method_23321(), 8, 1.2, 1.5, 1.2, 0.12);
            // At tick 52 of the 84-tick death, one sound and one burst mark the end.
            if (field_6213 == 52) method_5783(class_3417.field_15152.comp_349(), 3f, 0.5f);
            if (method_73183() instanceof class_3218 sl && field_6213 == 52) {
                Fx.send(sl, class_9381.method_58256(class_2398.field_17909, -1), method_23317(), method_23318() + 2, method_23321(), 1, 0, 0, 0, 0);
            }
        }
        // The parent death handling runs after these effects on both sides.
        super.method_6108();
    }

    // ---- persistence ----

    @Override
    protected void method_5652(class_11372 tag) {
        super.method_5652(tag);
        // Home and DescendTo are saved only when set. Descended records whether the descent
        // finished.
        if (home != null) tag.method_71468("Home", class_2338.field_25064, home);
        tag.method_71465("Phase", phase());
        tag.method_71472("Descended", state() != S_DESCEND);
        if (!Double.isNaN(descendTo)) tag.method_71463("DescendTo", descendTo);
    }

    @Override
    protected void method_5749(class_11368 tag) {
        super.method_5749(tag);
        // A missing Home leaves null, and the next server tick falls back to the boss's current
        // block.
        home = tag.method_71426("Home", class_2338.field_25064).orElse(null);
        if (tag.method_71426("Phase", Codec.PASSTHROUGH).isPresent())
            field_6011.method_12778(PHASE, Math.max(1, tag.method_71424("Phase", 0)));
        // keep the hover height across reloads
        if (tag.method_71426("DescendTo", Codec.PASSTHROUGH).isPresent())
            descendTo = tag.method_71422("DescendTo", 0);
        if (tag.method_71433("Descended", false)) {
            // skip the descent after a reload
            field_6011.method_12778(STATE, S_HOVER);
            // Resumes in hover with a 20-tick wait. The cooldowns are not saved, so they restart
            // from their field defaults.
            timer = 20;
        }
    }

}
