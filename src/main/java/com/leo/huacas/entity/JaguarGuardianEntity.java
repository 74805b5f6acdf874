/*
 * Drives a boss mob through a state machine whose current state is kept in the tracked entry
 * STATE. method_5958 reads and writes it for behavior, and mainAnimation and method_5773 read it
 * for visuals. Each method_5958 call first counts down timer, clawCd and pounceCd. It then roars
 * once a target comes within 16 blocks, and afterwards moves through prowl, crouch and pounce,
 * landing either back in prowl or dazed. Below 40 % health, cooldowns and the daze get shorter,
 * pounce damage rises, and a one-time second roar raises speed. Only roared is written to and read
 * back from the saved tag.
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
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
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
 * <b>El Jaguar Guardián.</b> Ruge al acercarse un objetivo, lo rodea mientras recarga las garras,
 * se agazapa y salta sobre él, y ataca con dos zarpas encadenadas. Si el salto falla queda aturdido.
 * Fase 2 bajo el 40 %: rugido de furia, más velocidad y recargas más cortas.
 */
public class JaguarGuardianEntity extends HuacaBoss {
    /**
     * State codes stored in STATE; in both mainAnimation and method_5958 any value without its own
     * case falls into the prowl/default branch.
     */
    public static final int S_PROWL = 0;
    public static final int S_CROUCH = 1;
    public static final int S_POUNCE = 2;
    public static final int S_DAZED = 3;
    public static final int S_ROAR = 4;

    /**
     * Entry in field_6011 read by state() and written by setState, registered with S_PROWL as its
     * default in method_5693.
     */
    private static final class_2940<Integer> STATE =
            class_2945.method_12791(JaguarGuardianEntity.class, class_2943.field_13327);

    /**
     * Ticks left in the current state, decremented once per method_5958 call before the state
     * switch.
     */
    private int timer;
    private int clawCd;
    /**
     * Starts at 60, so no pounce can begin during the first 60 calls of method_5958 after
     * creation.
     */
    private int pounceCd = 60;
    /**
     * Pending second claw; -1 means none. It is set to 9 and decremented at the end of the same
     * call, so the second claw fires 8 calls later.
     */
    private int secondClaw = -1;
    /**
     * Either 1 or -1; it picks the sign of the 0.5 radian angle step used when circling.
     */
    private int circleDir = 1;
    private int circleTimer;
    private boolean roared;
    private boolean enragedRoar;
    /**
     * Set once an entity is struck, so a single pounce damages at most one entity.
     */
    private boolean pounceHit;
    /**
     * Target position refreshed on every crouch call; leap aims at the last value stored.
     */
    private class_243 pounceTarget = class_243.field_1353;

    public JaguarGuardianEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level, "jaguar_guardian", class_1259.class_1260.field_5782);
        this.field_6194 = 80;
        // requireNonNull makes construction throw if method_5996 finds no field_47761 attribute.
        Objects.requireNonNull(method_5996(class_5134.field_47761)).method_6192(1.1F);
    }

    public static class_5132.class_5133 attributes() {
        // Starts from class_1588.method_26918() and overrides six base values.
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 180.0D)
                .method_26868(class_5134.field_23721, 7.0D)
                .method_26868(class_5134.field_23719, 0.30D)
                .method_26868(class_5134.field_23717, 32.0D)
                .method_26868(class_5134.field_23724, 6.0D)
                .method_26868(class_5134.field_23718, 0.6D);
    }

    @Override
    protected void method_5959() {
        // These goals do not make the jaguar chase or strike; prowl and leap issue that movement
        // directly.
        field_6201.method_6277(0, new class_1347(this));
        field_6201.method_6277(8, new class_1361(this, class_1657.class, 16.0F));
        field_6201.method_6277(9, new class_1376(this));
        field_6185.method_6277(1, new class_1399(this));
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(STATE, S_PROWL);
    }

    public int state() {
        return field_6011.method_12789(STATE);
    }

    private void setState(int s, int t) {
        // State and timer are always written together, so every transition restarts the countdown.
        field_6011.method_12778(STATE, s);
        timer = t;
    }

    private boolean enraged() {
        // Strictly below 40 %, and evaluated afresh on each call, so healing above the threshold
        // restores the longer cooldowns but not the raised speed.
        return method_6032() < method_6063() * 0.40F;
    }

    @Override
    protected String[] actionAnimations() {
        return new String[]{"claw_l", "claw_r", "roar"};
    }

    @Override
    protected String mainAnimation() {
        return switch (state()) {
            case S_CROUCH -> "!crouch";
            case S_POUNCE -> "!pounce";
            case S_DAZED -> "dazed";
            default -> {
                // Above 0.03 the animation is run, above 0.0006 it is walk, otherwise idle; S_ROAR
                // also ends up here.
                double sp = method_18798().method_37268();
                yield sp > 0.03D ? "run" : sp > 0.0006D ? "walk" : "idle";
            }
        };
    }

    @Override
    protected int deathTicks() {
        return 45;
    }

    @Override
    protected boolean barVisible() {
        // La barra se muestra recién cuando el jaguar despierta (rugido o primer golpe).
        return roared;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // All particle code below runs only when method_8608() is true.
        if (!method_73183().method_8608()) return;
        if (state() == S_CROUCH) {
            // Partículas del bloque bajo los pies mientras está agazapado.
            class_2680 below = method_73183().method_8320(method_24515().method_10074());
            for (int i = 0; i < 2; i++) {
                method_73183().method_8406(new class_2388(class_2398.field_11217, below),
                        method_23322(0.8D), method_23318() + 0.1D, method_23325(0.8D), 0.0D, 0.1D, 0.0D);
            }
        } else if (state() == S_DAZED && field_6012 % 5 == 0) {
            method_73183().method_8406(class_2398.field_11205, method_23317(), method_23318() + 1.6D, method_23321(), 0.0D, 0.1D, 0.0D);
        }
        // Checked apart from the state branches, so it adds to the crouch and dazed particles.
        if (enraged() && field_6012 % 6 == 0) {
            method_73183().method_8406(class_2398.field_11231, method_23322(0.6D), method_23318() + 1.4D, method_23325(0.6D), 0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    protected void method_5958(class_3218 serverLevel) {
        super.method_5958(serverLevel);
        class_1309 target = method_5968();
        // Countdowns happen before the early returns, so cooldowns still run on the ticks when a
        // roar fires.
        if (timer > 0) timer--;
        if (clawCd > 0) clawCd--;
        if (pounceCd > 0) pounceCd--;

        // Primer objetivo a menos de 16 bloques: rugido y empieza la caza.
        if (!roared && target != null) {
            // The return skips the state switch and the pending second claw for this tick.
            if (method_5739(target) < 16.0F) {
                roared = true;
                roar();
                return;
            }
        }
        // Bajo el 40 %: rugido de furia y más velocidad.
        if (roared && enraged() && !enragedRoar && state() == S_PROWL) {
            enragedRoar = true;
            roar();
            method_5996(class_5134.field_23719).method_6192(0.36D);
            return;
        }

        switch (state()) {
            case S_CROUCH -> {
                method_5942().method_6340();
                // With no target, pounceTarget keeps its previous value and the leap still fires
                // when timer hits 0.
                if (target != null) {
                    method_5988().method_6226(target, 40.0F, 40.0F);
                    faceTowards(target.method_73189());
                    pounceTarget = target.method_73189();
                }
                if (timer == 8) method_5783(class_3417.field_14938, 2.0F, 0.5F);
                if (timer <= 0) leap();
            }
            case S_POUNCE -> pounceTick();
            case S_DAZED -> {
                method_5942().method_6340();
                if (timer <= 0) setState(S_PROWL, 0);
            }
            case S_ROAR -> {
                method_5942().method_6340();
                if (timer <= 0) setState(S_PROWL, 0);
            }
            default -> prowl(target);
        }

        // The second claw reaches 3.6 blocks while the first needs under 3.2, so a target backing
        // off slightly can still be hit.
        if (secondClaw >= 0 && --secondClaw == 0) {
            action("claw_r"); // segunda zarpa del combo "claw_l" → "claw_r"
            if (target != null && method_5739(target) < 3.6D) rake(target);
        }
    }

    private void faceTowards(class_243 pos) {
        // Angle of the horizontal offset via atan2(dz, dx) in degrees, minus 90. For example, a
        // target straight along +z gives 90 - 90 = 0. Setting all three yaw fields turns body and
        // head together at once.
        float yaw = (float) (class_3532.method_15349(pos.field_1350 - method_23321(), pos.field_1352 - method_23317()) * (180.0F / (float) Math.PI)) - 90.0F;
        method_36456(yaw);
        field_6283 = yaw;
        field_6241 = yaw;
    }

    private void prowl(class_1309 target) {
        // Nothing happens until the jaguar has roared or been hit and the target is alive.
        if (target == null || !target.method_5805() || !roared) return;
        method_5988().method_6226(target, 30.0F, 30.0F);
        double d = method_5739(target);
        // A pounce needs the cooldown at 0, a distance strictly between 5 and 15, method_24828()
        // true, and method_6057(target) true; otherwise the jaguar chases or circles.
        if (pounceCd <= 0 && d > 5.0D && d < 15.0D && method_24828() && method_6057(target)) {
            // The growl at timer 8 comes 14 ticks into the crouch, or 6 ticks in when enraged.
            setState(S_CROUCH, enraged() ? 14 : 22);
            method_5783(class_3417.field_16437, 2.0F, 0.4F);
            method_5942().method_6340();
        } else if (clawCd <= 0) {
            // It keeps pathing at 1.35 while clawCd is 0 and strikes only once closer than 3.2,
            // then clawCd becomes 26 when enraged or 36 otherwise.
            method_5942().method_6335(target, 1.35D);
            if (d < 3.2D) {
                action("claw_l");
                rake(target);
                secondClaw = 9;
                clawCd = enraged() ? 26 : 36;
            }
        } else {
            // Mientras recarga las garras, rodea al objetivo a 6 bloques, cambiando de sentido al azar.
            if (--circleTimer <= 0) {
                // The next direction check comes 40 to 79 calls later, and each check flips the
                // direction with even odds.
                circleTimer = 40 + field_5974.method_43048(40);
                if (field_5974.method_43056()) circleDir = -circleDir;
            }
            class_243 off = method_73189().method_1020(target.method_73189());
            // Rotates the target-to-jaguar bearing by 0.5 radians and places the goal 6 blocks
            // out. From due +x the goal is about (5.27, 0, 2.88) from the target. Recomputing each
            // call keeps the jaguar orbiting.
            double ang = Math.atan2(off.field_1350, off.field_1352) + circleDir * 0.5D;
            class_243 goal = target.method_73189().method_1031(Math.cos(ang) * 6.0D, 0.0D, Math.sin(ang) * 6.0D);
            method_5942().method_6337(goal.field_1352, goal.field_1351, goal.field_1350, 1.15D);
        }
    }

    private void rake(class_1309 target) {
        // The cast relies on method_5958 running with a class_3218 level. Sound and knockback
        // happen only when method_6121 returns true.
        if (method_6121((class_3218) method_73183(), target)) {
            method_5783(class_3417.field_14706, 1.2F, 1.3F);
            // kb is the horizontal-ish unit vector from jaguar to target; its negated x and z go
            // to method_6005 with strength 0.5.
            class_243 kb = target.method_73189().method_1020(method_73189()).method_1029();
            target.method_6005(0.5D, -kb.field_1352, -kb.field_1350);
        }
    }

    private void leap() {
        class_243 toTarget = pounceTarget.method_1020(method_73189());
        // Distance uses the full 3D length capped at 15, while dir drops y. At 10 blocks the
        // horizontal speed is 1.05 and the vertical 0.67; at 15 they are 1.575 and 0.73.
        double dist = Math.min(toTarget.method_37267(), 15.0D);
        class_243 dir = new class_243(toTarget.field_1352, 0.0D, toTarget.field_1350).method_1029();
        // Impulso horizontal proporcional a la distancia (tope 15 bloques).
        method_18800(dir.field_1352 * dist * 0.105D, 0.55D + dist * 0.012D, dir.field_1350 * dist * 0.105D);
        field_64356 = true;
        pounceHit = false;
        setState(S_POUNCE, 30);
        method_5783(class_3417.field_14733, 1.2F, 1.6F);
    }

    private void pounceTick() {
        if (!pounceHit) {
            // The box is the jaguar's own box grown by 0.4 and is checked every call until a hit.
            // The break stops after the first entity found.
            for (class_1309 e : method_73183().method_8390(class_1309.class, method_5829().method_1014(0.4D),
                    other -> other != this)) {
                pounceHit = true;
                e.method_64420(method_48923().method_48812(this), enraged() ? 13.0F : 10.0F);
                e.method_37222(new class_1293(class_1294.field_5909, 30, 5), this);
                e.method_37222(new class_1293(class_1294.field_5911, 60, 0), this);
                e.method_18800(0.0D, -0.2D, 0.0D);
                e.field_6037 = true;
                method_5783(class_3417.field_14999, 1.5F, 0.6F);
                // Keeps the vertical speed but cuts horizontal speed to a tenth, so the jaguar
                // stops on the victim.
                method_18799(method_18798().method_18805(0.1D, 1.0D, 0.1D));
                break;
            }
        }
        // The timer < 24 guard ignores ground contact for the first six calls after takeoff, and
        // timer <= 0 ends the pounce after 30 calls regardless.
        if ((method_24828() && timer < 24) || timer <= 0) {
            if (pounceHit) {
                setState(S_PROWL, 0);
                clawCd = 0; // sigue atacando, ahora lo tenés encima
                // After a hit the cooldown is 110 normally; when enraged it is 10 or 60 with even
                // odds.
                pounceCd = enraged() ? 10 : 110;
                // En fase 2 recarga el salto enseguida, salvo la mitad de las veces.
                if (enraged() && field_5974.method_43056()) pounceCd = 60;
            } else {
                // A miss leaves a daze of 28 or 42 ticks and a longer cooldown, and method_64397
                // multiplies damage by 1.5 during that window.
                setState(S_DAZED, enraged() ? 28 : 42); // salto fallido: queda aturdido
                pounceCd = enraged() ? 70 : 120;
                method_5783(class_3417.field_14833, 0.8F, 0.5F);
                // Fx.send needs a class_3218, so the dust burst is skipped on any other level
                // type.
                if (method_73183() instanceof class_3218 sl) {
                    Fx.send(sl, class_2398.field_11204, method_23317(), method_23318() + 0.2D, method_23321(), 12, 0.8D, 0.1D, 0.8D, 0.02D);
                }
            }
        }
    }

    private void roar() {
        action("roar");
        // Every roar, first or enraged, locks the jaguar for 28 ticks before returning to prowl.
        setState(S_ROAR, 28);
        method_5783(class_3417.field_14733, 2.0F, 1.2F);
        // Affects players inside a box grown by 10 blocks, so corners reach farther than 10.
        for (class_1657 p : method_73183().method_18467(class_1657.class, method_5829().method_1014(10.0D))) {
            p.method_37222(new class_1293(class_1294.field_5901, 60, 0), this);
        }
    }

    @Override
    public boolean method_64397(class_3218 serverLevel, class_1282 source, float amount) {
        // field_42242 sources skip the daze multiplier and do not set roared, while field_42250
        // sources are refused outright. Any other 10-point hit while dazed becomes 15.
        if (source.method_48789(class_8103.field_42242)) return super.method_64397(serverLevel, source, amount);
        if (source.method_48789(class_8103.field_42250)) return false;
        if (state() == S_DAZED) amount *= 1.5F; // ventana de daño durante el aturdimiento
        if (!roared) roared = true;             // cualquier golpe despierta al acechador
        return super.method_64397(serverLevel, source, amount);
    }

    /** Sin daño por caída. */
    @Override
    public boolean method_5747(double fallDistance, float multiplier, class_1282 source) {
        return false;
    }

    protected class_3414 method_5994() {
        return class_3417.field_16437;
    }

    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_14867;
    }

    protected class_3414 method_6002() {
        return class_3417.field_14971;
    }

    public float method_6017() {
        return 0.45F;
    }

    protected float method_6107() {
        return 1.6F;
    }

    @Override
    protected void method_5652(class_11372 tag) {
        super.method_5652(tag);
        // Only roared is written here, so state, timers, cooldowns and enragedRoar start from
        // their initial values after loading.
        tag.method_71472("Roared", roared);
    }

    @Override
    protected void method_5749(class_11368 tag) {
        super.method_5749(tag);
        // A missing key reads as false, leaving the jaguar asleep until a target is near or it
        // takes a hit.
        roared = tag.method_71433("Roared", false);
    }
}
