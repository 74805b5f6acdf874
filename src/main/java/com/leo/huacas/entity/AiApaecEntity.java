/*
 * Runs a two-phase boss whose attacks are driven by a small state machine kept in tracked data.
 * method_5958 counts down every cooldown and the shared timer. It switches to the transform once
 * method_6032 drops under half of method_6063, then either steps the current action or, in
 * S_NORMAL, lets fight() pick the next one. Each action starts with action(name) plus
 * setState(state, duration), fires its effect at a fixed timer value and returns to S_NORMAL at
 * zero. The SPIDER flag, saved under "Spider", changes damage, cooldowns, sounds, animations and
 * wall climbing.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1408;
import net.minecraft.class_1410;
import net.minecraft.class_1549;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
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
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

/**
 * AI Apaec - transforms into a spider form when below 50% HP.
 * Normal: slash, sweep (shockwave), leap with ground slam.
 * Spider: poisoning slash, web shot, faster attacks; the transform roar knocks back and summons spiders.
 */
public class AiApaecEntity extends HuacaBoss {

    @Override protected boolean barVisible() {
        // The bar shows once the target is a class_1657, once method_6065 is non-null, or as soon
        // as method_6032 is below method_6063, so a wounded boss keeps its bar even with no
        // target.
        return method_5968() instanceof class_1657 || method_6065() != null || method_6032() < method_6063();
    }

    /**
     * Values stored in STATE; fight() only runs in S_NORMAL, so each other state blocks new
     * attacks until its timer expires.
     */
    public static final int S_NORMAL = 0, S_SWEEP = 1, S_LEAP = 2, S_TRANSFORM = 3, S_WEB = 4;
    /**
     * These three keys are read through field_6011 on both sides, which is how method_5773 can
     * react to state changes made in method_5958.
     */
    private static final class_2940<Integer> STATE = class_2945.method_12791(AiApaecEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> SPIDER = class_2945.method_12791(AiApaecEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> CLIMBING = class_2945.method_12791(AiApaecEntity.class, class_2943.field_13323);

    /**
     * Cooldowns count down once per method_5958 call; the nonzero starting values delay the first
     * sweep by 100 calls, the first leap by 160 and the first web by 60.
     */
    private int timer, slashCd, sweepCd = 100, leapCd = 160, webCd = 60;
    /**
     * Countdown to the pending slash hit; -1 means no slash is pending.
     */
    private int slashHitAt = -1;
    /**
     * Set when the leap launches and cleared by the slam, so each launched leap slams exactly
     * once.
     */
    private boolean leapAirborne;

    public AiApaecEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level, "ai_apaec", class_1259.class_1260.field_5784);
        this.field_6194 = 150;
    }

    public static class_5132.class_5133 attributes() {
        // field_23719 starts at 0.27 here and is raised to 0.34 for the spider form, both on
        // transforming and on loading.
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 210.0)
                .method_26868(class_5134.field_23721, 10.0)
                .method_26868(class_5134.field_23719, 0.27)
                .method_26868(class_5134.field_23717, 40.0)
                .method_26868(class_5134.field_23724, 6.0)
                .method_26868(class_5134.field_23725, 2.0)
                .method_26868(class_5134.field_23718, 0.85);
    }

    @Override
    protected void method_5959() {
        // super is not called, so these four are the only goals added here; all attacks come from
        // fight() in method_5958, not from a goal.
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 16.0F));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    protected class_1408 method_5965(class_1937 level) {
        return new class_1410(this, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 b) {
        super.method_5693(b);
        // Every tracked key needs its default registered here before state() or isSpider() can
        // read it; new entities start in S_NORMAL, human form, not climbing.
        b.method_56912(STATE, 0);
        b.method_56912(SPIDER, false);
        b.method_56912(CLIMBING, false);
    }

    public int state() { return this.field_6011.method_12789(STATE); }
    public boolean isSpider() { return this.field_6011.method_12789(SPIDER); }
    /**
     * Writing STATE and resetting the timer together keeps the timer meaning "ticks left in this
     * state".
     */
    private void setState(int s, int t) { this.field_6011.method_12778(STATE, s); this.timer = t; }

    /**
     * The names match the strings passed to action() in fight() and startTransform().
     */
    @Override protected String[] actionAnimations() { return new String[]{"slash", "sweep", "leap", "transform", "web"}; }

    @Override
    protected String mainAnimation() {
        // Counts as moving when method_37268 of the velocity exceeds 6e-4; the spider form swaps
        // in its own walk and idle names.
        boolean moving = this.method_18798().method_37268() > 6e-4;
        if (isSpider()) return moving ? "spider_walk" : "spider_idle";
        return moving ? "walk" : "idle";
    }

    @Override protected int deathTicks() { return 50; }

    /**
     * Returns the synced CLIMBING flag, which is only true in spider form while field_5976 is set.
     */
    public boolean method_6101() { return this.field_6011.method_12789(CLIMBING); }

    @Override
    public void method_5773() {
        super.method_5773();
        // The first branch writes CLIMBING; the other two only run when method_8608 is true and
        // just spawn particles each tick from the synced STATE.
        if (!this.method_73183().method_8608()) {
            // spiders climb walls
            this.field_6011.method_12778(CLIMBING, this.isSpider() && this.field_5976);
        } else if (state() == S_SWEEP) {
            // Six particles per tick at random angles on a ring of radius 4 around the boss, at
            // the height used by the sweep.
            for (int i = 0; i < 6; i++) {
                double a = this.field_5974.method_43058() * Math.PI * 2;
                this.method_73183().method_8406(class_2398.field_11227, this.method_23317() + Math.cos(a) * 4, this.method_23318() + 0.3, this.method_23321() + Math.sin(a) * 4, 0, 0, 0);
            }
        } else if (state() == S_TRANSFORM) {
            for (int i = 0; i < 4; i++) {
                this.method_73183().method_8406(class_2398.field_11233, this.method_23322(1.2), this.method_23319(), this.method_23325(1.2), 0, 0.05, 0);
            }
        }
    }

    @Override
    protected void method_5958(class_3218 level) {
        super.method_5958(level);
        class_1309 t = this.method_5968();
        // All counters decrement before the switch, so an action set with timer 24 reaches 8 on
        // the 16th later call and ends on the 24th.
        if (this.timer > 0) this.timer--;
        if (this.slashCd > 0) this.slashCd--;
        if (this.sweepCd > 0) this.sweepCd--;
        if (this.leapCd > 0) this.leapCd--;
        if (this.webCd > 0) this.webCd--;

        // 50% HP transform
        if (!this.isSpider() && this.method_6032() < this.method_6063() * 0.5F && state() != S_TRANSFORM) {
            startTransform();
            return;
        }

        switch (state()) {
            case S_SWEEP -> {
                this.method_5942().method_6340();
                // Damage lands mid-animation: 15, or 18 in spider form, to class_1309 entities in
                // a box widened 4.5 sideways, skipping the boss and the class_1549 kind it spawns.
                if (this.timer == 8) {
                    this.method_5783(class_3417.field_14706, 2.0F, 0.6F);
                    for (class_1309 e : this.method_73183().method_8390(class_1309.class, this.method_5829().method_1009(4.5, 1.5, 4.5),
                            e1 -> e1 != this && !(e1 instanceof class_1549))) {
                        e.method_64420(this.method_48923().method_48812(this), this.isSpider() ? 18 : 15);
                        // The victim-minus-boss unit vector is negated before method_6005 so the
                        // 1.4 knockback is computed from the boss's side.
                        class_243 d = e.method_73189().method_1020(this.method_73189()).method_1029();
                        e.method_6005(1.4, -d.field_1352, -d.field_1350);
                    }
                }
                if (this.timer <= 0) setState(S_NORMAL, 0);
            }
            case S_LEAP -> {
                // Launch comes 10 calls after the start; velocity is 0.16 of the offset, so a
                // target 10 blocks away on x gives an x speed of 1.6, plus 0.95 upward. With no
                // target, nothing launches and no slam happens.
                if (this.timer == 22 && t != null) {
                    class_243 d = t.method_73189().method_1020(this.method_73189());
                    this.method_18800(d.field_1352 * 0.16, 0.95, d.field_1350 * 0.16);
                    this.leapAirborne = true;
                    this.method_5783(class_3417.field_14929, 2.0F, 0.6F);
                }
                // The timer < 18 guard ignores ground contact for the first few ticks after
                // launch, when the boss may still be touching down.
                if (this.leapAirborne && this.timer < 18 && this.method_24828()) {
                    slam();
                    this.leapAirborne = false;
                }
                if (this.timer <= 0) {
                    // If it never landed before the timer ran out, the slam happens anyway so the
                    // leap always ends with one.
                    if (this.leapAirborne) slam();
                    this.leapAirborne = false;
                    setState(S_NORMAL, 0);
                }
            }
            case S_TRANSFORM -> {
                this.method_5942().method_6340();
                // The roar fires 20 calls into the 50-tick transform; damage is refused for the
                // whole state by method_64397.
                if (this.timer == 30) roar();
                if (this.timer <= 0) {
                    this.field_6011.method_12778(SPIDER, true);
                    setState(S_NORMAL, 0);
                    // faster spider form
                    this.method_5996(class_5134.field_23719).method_6192(0.34);
                }
            }
            case S_WEB -> {
                this.method_5942().method_6340();
                // Fires halfway through the 18-tick state, from 0.3 below eye height, aimed
                // between the two eye positions with the y aim raised by 0.08 times method_37267
                // of the offset.
                if (this.timer == 9 && t != null) {
                    WebShotEntity w = new WebShotEntity(this.method_73183(), this);
                    class_243 d = t.method_33571().method_1020(this.method_33571());
                    w.method_5814(this.method_23317(), this.method_23320() - 0.3, this.method_23321());
                    w.method_7485(d.field_1352, d.field_1351 + d.method_37267() * 0.08, d.field_1350, 1.5F, 2.0F);
                    this.method_73183().method_8649(w);
                    this.method_5783(class_3417.field_15170, 2.0F, 0.5F);
                }
                if (this.timer <= 0) setState(S_NORMAL, 0);
            }
            default -> fight(t);
        }

        // delayed slash hit
        if (this.slashHitAt >= 0 && --this.slashHitAt == 0 && t != null
                && this.method_5739(t) < 4.0 && this.method_6121((class_3218) this.method_73183(), t)) {
            // Only the spider form adds effect field_5899 for 80 ticks at amplifier 1, and only
            // when method_6121 returned true.
            if (this.isSpider()) t.method_37222(new class_1293(class_1294.field_5899, 80, 1), this);
        }
    }

    private void fight(class_1309 t) {
        if (t == null || !t.method_5805()) return;
        this.method_5988().method_6226(t, 30.0F, 30.0F);
        double d = this.method_5739(t);
        // Checked in priority order: sweep, web, leap, then walk and slash. The first three return
        // at once, while slash keeps the path toward the target. Spider form shortens the sweep,
        // leap and slash cooldowns.
        if (this.sweepCd <= 0 && d < 5.5) {
            action("sweep"); setState(S_SWEEP, 24); sweepCd = this.isSpider() ? 110 : 150;
            this.method_5783(class_3417.field_14908, 1.6F, 0.6F);
            return;
        }
        // Web needs spider form, distance above 5 and a clear line from method_6057; a 6-block
        // target within sweep range is swept instead.
        if (this.isSpider() && this.webCd <= 0 && d > 5.0 && this.method_6057(t)) {
            action("web"); setState(S_WEB, 18); webCd = 70; return;
        }
        // Leap covers the 6.5 to 18 range and must start from the ground, since the launch depends
        // on it.
        if (this.leapCd <= 0 && d > 6.5 && d < 18 && this.method_24828()) {
            action("leap"); setState(S_LEAP, 32); leapCd = this.isSpider() ? 140 : 200; return;
        }
        this.method_5942().method_6335(t, 1.0);
        if (d < 3.4 && this.slashCd <= 0) {
            action("slash"); this.slashCd = this.isSpider() ? 16 : 22; this.slashHitAt = 8;
        }
    }

    private void slam() {
        this.method_5783(class_3417.field_15152.comp_349(), 1.4F, 0.7F);
        if (this.method_73183() instanceof class_3218 sl) {
            Fx.send(sl, class_2398.field_11236, this.method_23317(), this.method_23318() + 0.2, this.method_23321(), 8, 1.8, 0.1, 1.8, 0.0);
        }
        for (class_1309 e : this.method_73183().method_8390(class_1309.class, this.method_5829().method_1009(3.8, 1.0, 3.8),
                e1 -> e1 != this && !(e1 instanceof class_1549))) {
            // Each victim takes 10 damage, effect field_5909 for 50 ticks at amplifier 1, and 0.5
            // added to its vertical velocity; class_1549 entities are spared.
            e.method_64420(this.method_48923().method_48812(this), 10.0F);
            e.method_37222(new class_1293(class_1294.field_5909, 50, 1), this);
            e.method_18799(e.method_18798().method_1031(0, 0.5, 0));
        }
    }

    private void startTransform() {
        // Overrides any action in progress, including one mid-leap, because method_5958 calls this
        // before the switch.
        action("transform"); setState(S_TRANSFORM, 50);
        this.method_5942().method_6340();
        this.method_5783(class_3417.field_14792, 1.2F, 1.3F);
        // Players within 32 blocks of the bounding box get the translated message, sent with true
        // as the second argument.
        for (class_1657 p : this.method_73183().method_18467(class_1657.class, this.method_5829().method_1014(32.0))) {
            p.method_7353(class_2561.method_43471("entity.huacas.ai_apaec.transform"), true);
        }
    }

    private void roar() {
        this.method_5783(class_3417.field_14733, 2.5F, 0.5F);
        // Unlike the sweep and slam, this knockback also hits class_1549 entities, using strength
        // 2.0 within 6 blocks.
        for (class_1309 e : this.method_73183().method_8390(class_1309.class, this.method_5829().method_1014(6.0), e1 -> e1 != this)) {
            class_243 d = e.method_73189().method_1020(this.method_73189()).method_1029();
            e.method_6005(2.0, -d.field_1352, -d.field_1350);
        }
        // spawn some spiders
        if (this.method_73183() instanceof class_3218 sl) {
            for (int i = 0; i < 3; i++) {
                // Three spawns, each skipped if method_5883 returns null, scattered by
                // method_43059 times 2 on x and z with a random yaw, then initialized with local
                // difficulty at the boss position.
                class_1549 s = class_1299.field_6084.method_5883(sl, class_3730.field_16471);
                if (s != null) {
                    s.method_5808(this.method_23317() + this.field_5974.method_43059() * 2, this.method_23318(), this.method_23321() + this.field_5974.method_43059() * 2, this.field_5974.method_43057() * 360, 0);
                    s.method_5943(sl, sl.method_8404(this.method_24515()), class_3730.field_16471, null);
                    sl.method_8649(s);
                }
            }
        }
    }

    @Override public boolean method_64397(class_3218 level, class_1282 src, float amount) {
        // Sources tagged field_42242 are checked first so they get through even during the
        // transform; field_42250 sources are always refused.
        if (src.method_48789(class_8103.field_42242)) return super.method_64397(level, src, amount);
        if (state() == S_TRANSFORM) return false;
        if (src.method_48789(class_8103.field_42250)) return false;
        return super.method_64397(level, src, amount);
    }

    @Override public boolean method_5747(double fallDistance, float multiplier, class_1282 source) { return false; } // no fall damage

    // not slowed by cobwebs
    @Override public void method_5844(class_2680 s, class_243 m) {
        if (!s.method_27852(class_2246.field_10343)) super.method_5844(s, m);
    }

    @Override protected class_3414 method_5994() { return this.isSpider() ? class_3417.field_15170 : class_3417.field_14735; }
    @Override protected class_3414 method_6011(class_1282 s) { return this.isSpider() ? class_3417.field_14657 : class_3417.field_14558; }
    @Override protected class_3414 method_6002() { return class_3417.field_15136; }
    @Override protected float method_6107() { return 1.6F; }
    @Override public float method_6017() { return 0.6F; }

    @Override protected void method_5652(class_11372 tag) { super.method_5652(tag); tag.method_71472("Spider", this.isSpider()); }
    @Override protected void method_5749(class_11368 tag) {
        super.method_5749(tag);
        this.field_6011.method_12778(SPIDER, tag.method_71433("Spider", false));
        // The speed raise is reapplied so a loaded spider-form boss moves at 0.34 like one that
        // transformed in play.
        if (this.isSpider()) this.method_5996(class_5134.field_23719).method_6192(0.34);
    }
}
