/*
 * Runs a flying boss as a state machine whose current state sits in the synced STATE value, with
 * timer counting the ticks left in it. Each server tick first counts down the timer, the cooldowns
 * and any running flood, then acts on the state; the default case (S_FLY) calls fight, which picks
 * a flood, a dive or a blast volley. A flood runs prepareFlood, then S_CHANNEL, then flood();
 * tideTick runs while floodLeft counts down, and drain() undoes it. The client tick only adds
 * particles for the state it reads, and home, the flood data and whether the boss is awake are
 * saved.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;
import com.leo.huacas.item.Gear;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1361;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3612;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

/**
 * Naylamp - a flying boss that wakes when a player comes near, fires sea blasts, dives at its
 * target and floods the roofed floor around its home at set health thresholds.
 */
public class NaylampEntity extends HuacaBoss {
    /**
     * State codes stored in STATE; they are changed through setState, which also resets timer,
     * except on load, where an awake boss is set to S_FLY directly.
     */
    public static final int S_DORMANT = 0;
    public static final int S_FLY = 1;
    public static final int S_BLAST = 2;
    public static final int S_DIVE_PREP = 3;
    public static final int S_DIVE = 4;
    public static final int S_GROUNDED = 5;
    public static final int S_CHANNEL = 6;
    public static final int S_ROAR = 7;
    /**
     * Registered through class_2945 and kept in field_6011, so the value that mainAnimation and
     * the client branch of method_5773 read is the one the server tick sets.
     */
    private static final class_2940<Integer> STATE = class_2945.method_12791(NaylampEntity.class, class_2943.field_13327);

    /**
     * Set on the first server tick from method_24515 unless it was loaded; it anchors hover
     * targets, the clamp box in fight and the flood area.
     */
    private class_2338 home;
    /**
     * Filled by prepareFlood with spots all on one layer; flood() fills them, drain() restores and
     * clears them, and the list is saved so a reload can still drain.
     */
    private final List<class_2338> flooded = new ArrayList<>();
    /**
     * Ticks left in the current state; it is set by setState and counted down to 0 at the start of
     * each server tick.
     */
    private int timer;
    /**
     * Cooldowns in ticks; the first blast can come after 50 ticks and the first dive after 160,
     * and floodCd only matters after two floods. floodLeft is the ticks left in a flood, volley
     * the blasts left in S_BLAST, and floodsDone the floods started so far.
     */
    private int blastCd = 50, diveCd = 160, floodCd = 600, floodLeft, volley, floodsDone;
    /**
     * Angle in radians around the target, advanced on each tick that fight runs.
     */
    private float orbit;
    /**
     * Spot marked during S_DIVE_PREP; S_DIVE is entered only from there, so it is set by the time
     * S_DIVE reads it.
     */
    private class_243 diveTarget;

    /**
     * method_5875 starts true; the server tick then sets it each tick to false only in S_GROUNDED
     * and S_DORMANT, and method_6108 sets it again during death.
     */
    public NaylampEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level, "naylamp", class_1259.class_1260.field_5780);
        this.field_6194 = 180;
        this.method_5875(true);
    }

    public static class_5132.class_5133 attributes() {
        return class_1588.method_26918().method_26868(class_5134.field_23716, 190.0)
                .method_26868(class_5134.field_23721, 9.0).method_26868(class_5134.field_23719, 0.30)
                .method_26868(class_5134.field_23720, 0.6).method_26868(class_5134.field_23717, 40.0)
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23718, 0.9);
    }

    /**
     * Adds one goal to field_6201 and two to field_6185; flight itself is not goal-driven, since
     * the server tick writes the velocity through hoverTo, hoverStill and the dive code.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 24.0F));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, false));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // The default is S_DORMANT, so a freshly spawned boss waits until a player comes near or
        // it gains a target.
        builder.method_56912(STATE, S_DORMANT);
    }

    public int state() {
        return this.field_6011.method_12789(STATE);
    }

    /**
     * Calling it again with the same state restarts timer, which is how S_BLAST chains the shots
     * of a volley.
     */
    private void setState(int next, int ticks) {
        this.field_6011.method_12778(STATE, next);
        this.timer = ticks;
    }

    @Override
    protected String[] actionAnimations() {
        return new String[] {"blast", "roar"};
    }

    /**
     * Any state not listed, S_FLY and S_DORMANT included, picks fly or idle by comparing
     * method_37268 of the velocity with 0.02.
     */
    @Override
    protected String mainAnimation() {
        return switch (state()) {
            case S_DIVE_PREP -> "!dive_prep";
            case S_DIVE -> "!dive";
            case S_GROUNDED -> "grounded";
            case S_CHANNEL -> "channel";
            default -> this.method_18798().method_37268() > 0.02 ? "fly" : "idle";
        };
    }

    @Override
    protected int deathTicks() {
        return 50;
    }

    @Override
    protected boolean barVisible() {
        return state() != S_DORMANT;
    }

    /**
     * When true, cooldowns, grounded time and dive prep are shorter, volleys hold three shots, the
     * orbit turns faster and hoverTo allows larger steps.
     */
    private boolean enraged() {
        return this.method_6032() < this.method_6063() * 0.5f;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Only the client goes past this line; all combat logic runs in method_5958.
        if (!this.method_73183().method_8608()) return;
        // client-side particles for the grounded, channel and dive states
        if (state() == S_GROUNDED && this.field_6012 % 3 == 0) {
            this.method_73183().method_8406(class_2398.field_18306, this.method_23322(1.0),
                    this.method_23318() + 2.6, this.method_23325(1.0), 0, 0, 0);
        }
        if (state() == S_CHANNEL)
            for (int i = 0; i < 2; i++)
                this.method_73183().method_8406(class_2398.field_28479, this.method_23322(1.5), this.method_23319(),
                        this.method_23325(1.5), 0, 0.08, 0);
        if (state() == S_DIVE)
            for (int i = 0; i < 3; i++)
                this.method_73183().method_8406(class_2398.field_11204, this.method_23322(1.0), this.method_23319(),
                        this.method_23325(1.0), 0, 0, 0);
    }

    @Override
    protected void method_5958(class_3218 serverLevel) {
        super.method_5958(serverLevel);
        if (this.home == null) this.home = this.method_24515();
        class_1309 t = this.method_5968();
        // Counting down before the switch means a state set with 20 ticks sees 19 on its first
        // tick and 0 on its twentieth, when it ends.
        if (timer > 0) timer--;
        if (blastCd > 0) blastCd--;
        if (diveCd > 0) diveCd--;
        if (floodCd > 0) floodCd--;
        // The flood runs whatever the state is: flood() sets 200, tideTick is called every tick
        // but acts only on every 20th, and drain() runs on the tick the count reaches 0.
        if (floodLeft > 0) {
            tideTick();
            if (--floodLeft == 0) drain();
        }
        this.method_5875(state() != S_GROUNDED && state() != S_DORMANT);

        switch (state()) {
            case S_DORMANT -> {
                // Velocity is halved each dormant tick, so the boss settles in place. It wakes for
                // a nearby player that passes the checks and is seen by method_6057, or when it
                // already has a target, which the damage handler sets on a dormant boss.
                this.method_18799(this.method_18798().method_18805(0.5, 0.5, 0.5));
                class_1657 p = this.method_73183().method_18460(this, 20);
                if ((p != null && !p.method_68878() && !p.method_7325() && this.method_6057(p)) || t != null) {
                    action("roar");
                    setState(S_ROAR, 30);
                    this.method_5783(class_3417.field_15203, 2.0F, 0.6F);
                    this.method_5783(class_3417.field_15238, 2.0F, 0.5F);
                    say("entity.huacas.naylamp.awaken");
                }
            }
            // A shot leaves when timer is 8, the 12th tick of each 20-tick round. With volley 3,
            // the decrements leave 2 and 1 for two more rounds and then 0, so three shots; with
            // volley 1 it returns to S_FLY after one.
            case S_BLAST -> {
                if (t != null) faceTo(t);
                hoverStill();
                if (timer == 8 && t != null) shoot(t);
                if (timer <= 0) {
                    if (--volley > 0) {
                        action("blast");
                        setState(S_BLAST, 20);
                        this.method_5783(class_3417.field_14703, 1.5F, 1.8F);
                    } else setState(S_FLY, 0);
                }
            }
            case S_DIVE_PREP -> {
                if (t == null) {
                    setState(S_FLY, 0);
                    break;
                }
                // Hovers seven above the target but no higher than home plus 6.5: a target at y 70
                // with home at y 64 gives min(77, 70.5) = 70.5.
                hoverTo(new class_243(t.method_23317(), Math.min(t.method_23318() + 7, home.method_10264() + 6.5), t.method_23321()), 0.18);
                faceTo(t);
                // The mark follows the target until timer drops to 8, then freezes for the last 8
                // ticks, which is also when the ring changes particle type.
                if (timer > 8) diveTarget = t.method_73189();
                // telegraph ring at the marked spot
                if (this.method_73183() instanceof class_3218 sl && diveTarget != null)
                    ring(sl, diveTarget, timer > 8 ? class_2398.field_28479 : class_2398.field_29644);
                if (timer <= 0) {
                    setState(S_DIVE, 30);
                    this.method_5783(class_3417.field_15238, 3.0F, 0.6F);
                }
            }
            case S_DIVE -> {
                // Velocity is reset each tick to 1.25 toward the frozen mark. The dive ends on
                // ground contact, on reaching the mark (method_1027 of the gap under 1.2), on
                // either collision flag, or after 30 ticks.
                class_243 d = diveTarget.method_1020(this.method_73189());
                this.method_18799(d.method_1029().method_1021(1.25));
                if (this.method_24828() || d.method_1027() < 1.2 || this.field_5992 || this.field_5976 || timer <= 0)
                    impact();
            }
            case S_GROUNDED -> {
                // Stops navigation while grounded; on leaving, the boss is pushed up at 0.6 to
                // take off again.
                this.method_5942().method_6340();
                if (timer <= 0) {
                    setState(S_FLY, 0);
                    this.method_18800(0, 0.6, 0);
                    this.method_5783(class_3417.field_14869, 2.0F, 0.6F);
                }
            }
            case S_CHANNEL -> {
                // Hovers five above home. Each tick sprays particles at 12 randomly picked flooded
                // spots; with timer at 60 the sound plays at 45, 30, 15 and 0, and flood() runs on
                // the last tick.
                hoverTo(class_243.method_24955(home).method_1031(0, 5, 0), 0.12);
                if (this.method_73183() instanceof class_3218 sl && !flooded.isEmpty()) {
                    for (int i = 0; i < 12; i++) {
                        class_2338 c = flooded.get(this.field_5974.method_43048(flooded.size()));
                        Fx.send(sl, class_2398.field_11241, c.method_10263() + 0.5, c.method_10264() + 0.1, c.method_10260() + 0.5, 2, 0.3, 0.05, 0.3, 0.02);
                        Fx.send(sl, class_2398.field_11202, c.method_10263() + 0.5, c.method_10264() + 0.1, c.method_10260() + 0.5, 2, 0.3, 0.0, 0.3, 0.1);
                    }
                }
                if (timer % 15 == 0) this.method_5783(class_3417.field_15161, 2.0F, 0.6F);
                if (timer <= 0) {
                    flood();
                    setState(S_FLY, 0);
                }
            }
            case S_ROAR -> {
                // Rises to four above home for the 30-tick roar before fighting.
                hoverTo(class_243.method_24955(home).method_1031(0, 4, 0), 0.12);
                if (timer <= 0) setState(S_FLY, 0);
            }
            default -> {
                fight(t);
            }
        }
    }

    /**
     * Without a live target it drifts slowly back to three above home. Otherwise the order is
     * flood, then dive, then blast, and the first two return so only one can start per tick.
     */
    private void fight(class_1309 t) {
        if (t == null || !t.method_5805()) {
            hoverTo(class_243.method_24955(home).method_1031(0, 3, 0), 0.06);
            return;
        }
        // With hp at 0.6 and no floods done, the first flood is due; the second comes below 0.33,
        // and later ones whenever floodCd, reset to 700 at each start, reaches 0.
        float hp = this.method_6032() / this.method_6063();
        // Floods at set health thresholds, then whenever its cooldown is up.
        boolean floodDue = (floodsDone == 0 && hp < 0.66f) || (floodsDone == 1 && hp < 0.33f)
                || (floodsDone >= 2 && floodCd <= 0);
        if (floodDue && floodLeft == 0) {
            // If too few spots are found, floodsDone stays the same and the check repeats on the
            // next tick; floodLeft == 0 keeps floods from overlapping.
            if (prepareFlood()) {
                floodsDone++;
                floodCd = 700;
                setState(S_CHANNEL, 60);
                this.method_5783(class_3417.field_15127, 2.5F, 0.6F);
                say("entity.huacas.naylamp.flood");
                return;
            }
        }
        faceTo(t);
        // At 0.03 rad a tick a full orbit takes about 209 ticks, about 140 when enraged.
        orbit += enraged() ? 0.045f : 0.03f;
        // Aims for a point on a circle of radius 7 around the target, 4.5 above it.
        class_243 want = t.method_73189().method_1031(class_3532.method_15362(orbit) * 7, 4.5, class_3532.method_15374(orbit) * 7);
        // Keeps the point inside a box around home: x from home-12 to home+11, z within 9, and y
        // no more than 7 above home.
        if (home != null)
            want = new class_243(class_3532.method_15350(want.field_1352, home.method_10263() - 12, home.method_10263() + 11),
                    Math.min(want.field_1351, home.method_10264() + 7),
                    class_3532.method_15350(want.field_1350, home.method_10260() - 9, home.method_10260() + 9));
        hoverTo(want, 0.07);
        double d = this.method_5739(t);
        // Needs the dive cooldown at 0 and method_5739 to the target under 20; the new cooldown
        // starts counting during the prep.
        if (diveCd <= 0 && d < 20) {
            setState(S_DIVE_PREP, enraged() ? 28 : 36);
            diveCd = enraged() ? 150 : 200;
            this.method_5783(class_3417.field_14813, 3.0F, 0.5F);
            return;
        }
        // A blast also needs method_6057 to see the target, so a hidden target only draws dives.
        if (blastCd <= 0 && this.method_6057(t)) {
            volley = enraged() ? 3 : 1;
            blastCd = enraged() ? 70 : 60;
            action("blast");
            setState(S_BLAST, 20);
            this.method_5783(class_3417.field_14703, 1.5F, 1.8F);
        }
    }

    private void shoot(class_1309 t) {
        SeaBlastEntity blast = new SeaBlastEntity(this.method_73183(), this);
        // spawn above and in front of the body rather than at its centre
        class_243 from = this.method_73189().method_1031(0, 2.0, 0)
                .method_1019(class_243.method_1030(0, this.field_6283).method_1024(-1.2F).method_1021(0.8));
        blast.method_33574(from);
        // Aims from the spawn point at the target's mid-height, half of method_17682; the last two
        // arguments of method_7485 are 0.9 and 1.0.
        class_243 d = t.method_73189().method_1031(0, t.method_17682() * 0.5, 0).method_1020(from);
        blast.method_7485(d.field_1352, d.field_1351, d.field_1350, 0.9F, 1.0F);
        this.method_73183().method_8649(blast);
        this.method_5783(class_3417.field_14606.comp_349(), 2.0F, 1.2F);
    }

    private void impact() {
        // Grounded lasts 45 ticks enraged or 60 otherwise, and hits taken meanwhile are scaled by
        // 1.5.
        setState(S_GROUNDED, enraged() ? 45 : 60);
        this.method_18800(0, -0.2, 0);
        this.method_5783(class_3417.field_15152.comp_349(), 1.6F, 0.8F);
        this.method_5783(class_3417.field_14737, 2.0F, 0.6F);
        if (this.method_73183() instanceof class_3218 sl) {
            Fx.send(sl, class_2398.field_11236, this.method_23317(), this.method_23318() + 0.3, this.method_23321(), 6, 1.5, 0.1, 1.5, 0.0);
            Fx.send(sl, class_2398.field_11202, this.method_23317(), this.method_23318() + 0.3, this.method_23321(), 80, 2.5, 0.2, 2.5, 0.3);
        }
        // Every other class_1309 in the box grown by 3.5, 1.5, 3.5 takes 10 damage and is pushed
        // away along the unit vector from the boss. With seaScale 1 that is 1.2 per horizontal
        // unit and 0.55 up; with 0 there is no push.
        for (class_1309 e : this.method_73183().method_8390(class_1309.class,
                this.method_5829().method_1009(3.5, 1.5, 3.5), e -> e != this)) {
            e.method_64420(this.method_48923().method_48812(this), 10.0F);
            class_243 d = e.method_73189().method_1020(this.method_73189()).method_1029();
            double w = Gear.seaScale(e);
            e.method_5762(d.field_1352 * 1.2 * w, 0.55 * w, d.field_1350 * 1.2 * w);
        }
    }

    /** Collects the open, roofed floor spots around home to be flooded; true if enough were found. */
    private boolean prepareFlood() {
        // Cleared first, so a failed attempt also leaves the list empty.
        flooded.clear();
        if (home == null) return false;
        // Steps y down from home while the block under it fails method_51367: home at 64 over a
        // floor at 61 stops at y 62. The loop ends by home-6 at most.
        int y = home.method_10264();
        while (y > home.method_10264() - 6
                && !this.method_73183().method_8320(new class_2338(home.method_10263(), y - 1, home.method_10260())).method_51367())
            y--;
        // Scans a 29 by 23 grid, 667 spots, all on that one layer.
        for (int dx = -14; dx <= 14; dx++)
            for (int dz = -11; dz <= 11; dz++) {
                class_2338 p = new class_2338(home.method_10263() + dx, y, home.method_10260() + dz);
                // A spot counts only if it passes method_26215 and the block beneath passes
                // method_51367.
                if (!this.method_73183().method_8320(p).method_26215() || !this.method_73183().method_8320(p.method_10074()).method_51367()) continue;
                boolean roofed = false;
                // Roofed means any block from 2 to 15 above fails method_26215.
                for (int k = 2; k < 16 && !roofed; k++)
                    roofed = !this.method_73183().method_8320(p.method_10086(k)).method_26215();
                if (roofed) flooded.add(p);
            }
        // More than 20 means at least 21 spots are needed.
        return flooded.size() > 20;
    }

    private void flood() {
        // Checked again at fill time, since blocks may have changed during the 60-tick channel.
        for (class_2338 p : flooded)
            if (this.method_73183().method_8320(p).method_26215())
                this.method_73183().method_8652(p, class_2246.field_10382.method_9564(), 2);
        floodLeft = 200;
        this.method_5783(class_3417.field_14737, 3.0F, 0.4F);
        this.method_5783(class_3417.field_15203, 2.0F, 0.8F);
    }

    /** Once a second while flooded: players in the water take damage and get two effects. */
    private void tideTick() {
        // Runs on ticks where field_6012 is a multiple of 20, ten times over a 200-tick flood.
        // Each player in the box grown by 24 who passes method_5799 and the two exclusions takes 2
        // damage and two 30-tick effects, with amplifiers 1 and 0.
        if (this.field_6012 % 20 != 0) return;
        for (class_1657 p : this.method_73183().method_18467(class_1657.class, this.method_5829().method_1014(24))) {
            if (!p.method_5799() || p.method_68878() || p.method_7325()) continue;
            p.method_64420(this.method_48923().method_48831(), 2.0F);
            p.method_6092(new class_1293(class_1294.field_5909, 30, 1));
            p.method_6092(new class_1293(class_1294.field_5911, 30, 0));
        }
    }

    private void drain() {
        // First resets only the listed spots whose fluid is field_15910.
        for (class_2338 p : flooded)
            if (this.method_73183().method_8316(p).method_39360(class_3612.field_15910))
                this.method_73183().method_8652(p, class_2246.field_10124.method_9564(), 2);
        // clear leftover water and the property set on nearby blocks on the flooded layer
        if (!flooded.isEmpty()) {
            // Every listed spot shares one y, so the first one gives the layer. The sweep covers x
            // within 15 and z within 12 of home on that layer and the one above: 31 by 25 by 2, or
            // 1550 positions, one block past the flood grid.
            int y = flooded.get(0).method_10264();
            for (class_2338 p : class_2338.method_10094(
                    home.method_10263() - 15, y, home.method_10260() - 12, home.method_10263() + 15, y + 1, home.method_10260() + 12)) {
                class_2680 st = this.method_73183().method_8320(p);
                if (st.method_28498(class_2741.field_12508)
                        && st.method_11654(class_2741.field_12508))
                    this.method_73183().method_8652(p, st.method_11657(class_2741.field_12508, false), 3);
                else if (st.method_27852(class_2246.field_10382)) this.method_73183().method_8652(p, class_2246.field_10124.method_9564(), 2);
            }
        }
        if (this.method_73183() instanceof class_3218 sl && !flooded.isEmpty())
            for (int i = 0; i < 30; i++) {
                class_2338 c = flooded.get(this.field_5974.method_43048(flooded.size()));
                Fx.send(sl, class_2398.field_11204, c.method_10263() + 0.5, c.method_10264() + 0.2, c.method_10260() + 0.5, 1, 0.2, 0.0, 0.2, 0.02);
            }
        this.method_5783(class_3417.field_15126, 2.0F, 0.5F);
        // floodLeft set to 0 keeps method_5650 and method_6108 from draining again.
        flooded.clear();
        floodLeft = 0;
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // drain an active flood before the entity is removed
        if (!this.method_73183().method_8608() && floodLeft > 0) drain();
        super.method_5650(reason);
    }

    private void hoverTo(class_243 want, double gain) {
        // The step is the gap times gain, capped at 0.36 or 0.45. Velocity becomes 0.6 of the old
        // plus half the step: ten blocks away with gain 0.07 gives 0.7, capped to 0.36, adding
        // 0.18; held steady, the speed tends to 1.25 times the step.
        class_243 d = want.method_1020(this.method_73189()).method_1021(gain);
        double max = enraged() ? 0.45 : 0.36;
        if (d.method_1033() > max) d = d.method_1029().method_1021(max);
        this.method_18799(this.method_18798().method_1021(0.6).method_1019(d.method_1021(0.5)));
    }

    private void hoverStill() {
        // Keeps 0.7 of the velocity each tick and adds a sine bob of at most 0.01, so the boss
        // stays nearly still while it fires.
        this.method_18799(this.method_18798().method_1021(0.7).method_1031(0, class_3532.method_15374(this.field_6012 * 0.15f) * 0.01, 0));
    }

    private void faceTo(class_1309 t) {
        this.method_5988().method_6226(t, 40, 40);
        // The angle comes from the dx and dz gaps, is turned to degrees by 57.2957..., which is
        // 180/pi, and is offset by 90. It is written to three yaw fields so they agree.
        float yaw = (float) (class_3532.method_15349(t.method_23321() - this.method_23321(), t.method_23317() - this.method_23317()) * 57.2957763671875) - 90;
        this.method_36456(yaw);
        this.field_6283 = yaw;
        this.field_6241 = yaw;
    }

    private void ring(class_3218 sl, class_243 c, class_2400 type) {
        for (int i = 0; i < 16; i++) {
            // Sixteen points π/8 apart make a full circle of radius 2.2, turned 0.1 rad more each
            // tick.
            double a = i * Math.PI / 8 + this.field_6012 * 0.1;
            Fx.send(sl, type, c.field_1352 + Math.cos(a) * 2.2, c.field_1351 + 0.15, c.field_1350 + Math.sin(a) * 2.2,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    private void say(String key) {
        // Sends the key to each player in the box grown by 32, with true as the second argument of
        // method_7353.
        for (class_1657 p : this.method_73183().method_18467(class_1657.class, this.method_5829().method_1014(32)))
            p.method_7353(class_2561.method_43471(key), true);
    }

    @Override
    public boolean method_64397(class_3218 serverLevel, class_1282 source, float amount) {
        // The field_42242 tag skips every check below, grounded scaling included. The next two
        // tags make the hit return false, and a living attacker of a dormant boss becomes its
        // target, which wakes it on the next tick.
        if (source.method_48789(class_8103.field_42242))
            return super.method_64397(serverLevel, source, amount);
        if (source.method_48789(class_8103.field_42250)
                || source.method_48789(class_8103.field_42251)) return false;
        if (state() == S_DORMANT && source.method_5529() instanceof class_1309 l)
            this.method_5980(l);
        if (state() == S_GROUNDED) amount *= 1.5f; // takes extra damage while grounded
        return super.method_64397(serverLevel, source, amount);
    }

    @Override
    public boolean method_5747(double fallDistance, float multiplier, class_1282 source) {
        return false;
    }

    @Override
    public boolean method_5675() {
        return false;
    }

    @Override
    protected void method_5623(double fallDistance, boolean onGround, class_2680 state,
                               class_2338 pos) {
    }

    @Override
    protected class_3414 method_5994() {
        return class_3417.field_14813;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_15149;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_15052;
    }

    @Override
    protected float method_6107() {
        return 1.8F;
    }

    public float method_6017() {
        return 0.55F;
    }

    @Override
    protected void method_6108() {
        // drain an active flood as soon as death begins
        if (!this.method_73183().method_8608() && this.field_6213 == 0 && floodLeft > 0) drain();
        // During death method_5875 becomes true only once field_6213 passes 20, within the 50
        // ticks of deathTicks.
        this.method_5875(this.field_6213 > 20);
        super.method_6108();
    }

    @Override
    protected void method_5652(class_11372 compound) {
        super.method_5652(compound);
        // Timers and cooldowns are not saved. An awake boss reloads in S_FLY with the default
        // values. An active flood is saved, so the water is still drained after reloading.
        if (home != null) compound.method_71468("Home", class_2338.field_25064, home);
        // floodsDone is kept so thresholds already used are not reached again after a reload.
        compound.method_71465("Floods", floodsDone);
        compound.method_71468("Flooded", class_2338.field_25064.listOf(), flooded);
        compound.method_71465("FloodLeft", floodLeft);
        compound.method_71472("Awake", this.state() != S_DORMANT);
    }

    @Override
    protected void method_5749(class_11368 compound) {
        super.method_5749(compound);
        // A missing Home gives null, and the next server tick sets it from the current position.
        home = compound.method_71426("Home", class_2338.field_25064).orElse(null);
        floodsDone = compound.method_71424("Floods", 0);
        // Items are added to the list, which is empty on a fresh entity.
        flooded.addAll(compound.method_71426("Flooded", class_2338.field_25064.listOf()).orElse(List.of()));
        floodLeft = compound.method_71424("FloodLeft", 0);
        // The state is written directly, without setState, so timer stays 0 and the boss fights at
        // once.
        if (compound.method_71433("Awake", false))
            this.field_6011.method_12778(STATE, S_FLY);
    }
}
