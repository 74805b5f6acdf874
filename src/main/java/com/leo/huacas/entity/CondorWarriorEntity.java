/*
 * Drives a boss through a numbered state machine whose current state lives in the synced STATE
 * value, with AIM (a yaw in degrees) and DEST (a swoop endpoint) synced beside it so that
 * method_5773 can draw warnings from them. method_5958 wakes the boss from S_DORMANT, keeps or
 * replaces the target, counts down the shared timer and the attack cooldowns, and dispatches each
 * state to chase, thrust, gust, soar or swoop, which pick the next state through setState.
 * method_5773 spawns effects only when method_73183().method_8608() is true, timing them with its
 * own stateTicks counter. The damage, knockback and save/load overrides read the same state to
 * grant immunities, raise stagger damage and restore the awake and phase2 flags.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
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
import net.minecraft.class_238;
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
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * El Guerrero Cóndor: jefe con máquina de estados propia, en tierra y en vuelo.
 */
public class CondorWarriorEntity extends HuacaBoss {

  // ---- estados de la máquina ----
  public static final int S_DORMANT = 0;
  /**
   * Stored in STATE and compared only by equality; flying() treats S_TAKEOFF through S_SWOOP as
   * airborne, and mainAnimation has no case for S_CHASE or S_ROAR, so both fall to its walk/idle
   * default.
   */
  public static final int S_AWAKEN = 1;
  public static final int S_CHASE = 2;
  public static final int S_THRUST_PREP = 3;
  public static final int S_THRUST = 4;
  public static final int S_GUST_PREP = 5;
  public static final int S_GUST = 6;
  public static final int S_TAKEOFF = 7;
  public static final int S_SOAR = 8;
  public static final int S_SWOOP_PREP = 9;
  public static final int S_SWOOP = 10;
  public static final int S_STAGGER = 11;
  public static final int S_ROAR = 12;

  /**
   * Written only through setState and method_5749, and read on both sides, so method_5773 sees
   * each state change that method_5958 makes.
   */
  private static final class_2940<Integer> STATE = class_2945.method_12791(CondorWarriorEntity.class,
      class_2943.field_13327);
  /**
   * Yaw in degrees copied from field_6283 when a ground attack starts and while its warning still
   * tracks; aimDir turns it back into a horizontal unit vector.
   */
  private static final class_2940<Float> AIM = class_2945.method_12791(CondorWarriorEntity.class,
      class_2943.field_13320);
  /**
   * Written by lockDest and read through dest(), both by the swoop logic and by the S_SWOOP_PREP
   * line drawing.
   */
  private static final class_2940<Vector3fc> DEST = class_2945.method_12791(CondorWarriorEntity.class,
      class_2943.field_42237);

  /**
   * Each holds a packed color and a float; RED draws the thrust line and the unlocked swoop line,
   * WHITE the gust edges and rain rings, WIND the inner gust rays.
   */
  private static final class_2390 RED = new class_2390(0xD9241A, 1.1f);
  private static final class_2390 WHITE = new class_2390(0xF7F7FF, 1.3f);
  private static final class_2390 WIND = new class_2390(0xDBE6F2, 0.9f);

  // ---- tiempos (ticks; 20t = 1s) y medidas ----
  public static final int THRUST_PREP = 12; // aviso de la estocada
  public static final int GUST_PREP = 16; // carga de la ráfaga
  public static final int SOAR_LEN = 50; // duración del planeo
  public static final int SWOOP_PREP = 16; // aviso antes de la picada
  /**
   * For the last 6 of the 16 warning ticks, lockDest is no longer called, so DEST stays fixed;
   * method_5773 switches the line's effect once stateTicks reaches 16 - 6 = 10.
   */
  public static final int SWOOP_LOCK = 6; // últimos ticks con el destino fijado
  public static final double THRUST_REACH = 4.6;
  /**
   * Used as the gust query radius and as the largest horizontal distance hit; chase only starts a
   * gust when the target is closer than 8 - 1 = 7.
   */
  public static final double GUST_LEN = 8.0;
  /**
   * The whole cone is 70 degrees wide; a target passes when the dot product with the aim is at
   * least cos 35° ≈ 0.819.
   */
  public static final double GUST_HALF = 35.0; // semiángulo del cono
  public static final double ORBIT_R = 7.0;
  public static final double ALT = 6.0; // altura de vuelo sobre la órbita

  /**
   * Starts at -1, which no state uses, so the first pass always counts as a change and sets
   * stateTicks to 0.
   */
  private int clientState = -1;
  private int stateTicks;

  // estado servidor
  private int timer;
  /**
   * Counted down once per pass after waking, so the first thrust can come after 20 ticks, the
   * first gust after 80 and the first flight after 160.
   */
  private int thrustCd = 20, gustCd = 80, flightCd = 160;
  /**
   * Set once, when health drops below half during S_CHASE; it strengthens every attack and is
   * saved and loaded.
   */
  private boolean phase2;
  private boolean secondThrust;
  /**
   * Cleared on entering S_THRUST and S_SWOOP, so each of those attacks lands on at most one tick;
   * stagger also reads it to choose the missed message.
   */
  private boolean hitLanded;
  /**
   * Angle in radians around orbitC, measured with atan2(z, x) so that cos and sin in soar rebuild
   * the same point.
   */
  private double orbitA;
  private class_243 orbitC;
  /**
   * Taken from method_24515 on the first logic pass unless loaded; it is where chase returns
   * without a target, the orbit centre when there is no target, and the orbit's height floor.
   */
  private class_2338 home;
  /**
   * Each entry is added by soar in phase 2 and counted down by tickRains until its darts fall.
   */
  private final List<double[]> rains = new ArrayList<>(); // {x,y,z,ticks restantes}

  public CondorWarriorEntity(class_1299<? extends class_1588> type, class_1937 level) {
    super(type, level, "condor_warrior", class_1259.class_1260.field_5786);
    this.field_6194 = 90;
  }

  public static class_5132.class_5133 attributes() {
    return class_1588.method_26918().method_26868(class_5134.field_23716, 220.0).method_26868(class_5134.field_23721, 6.0)
        .method_26868(class_5134.field_23719, 0.3).method_26868(class_5134.field_23717, 32.0).method_26868(class_5134.field_23724, 6.0)
        .method_26868(class_5134.field_23718, 0.8);
  }

  /**
   * The second field_6185 entry's predicate rejects every candidate while dormant, so no target is
   * picked by it before wake.
   */
  @Override
  protected void method_5959() {
    // Máquina de estados propia: solo S_CHASE usa pathfinding.
    field_6201.method_6277(0, new class_1347(this));
    field_6185.method_6277(1, new class_1399(this));
    field_6185.method_6277(2, new class_1400<>(this, class_1657.class, 10, true, false,
        (p, lvl) -> !dormant()));
  }

  /**
   * Starts dormant, with aim 0 and DEST at the origin until lockDest first runs.
   */
  @Override
  protected void method_5693(class_2945.class_9222 builder) {
    super.method_5693(builder);
    builder.method_56912(STATE, S_DORMANT);
    builder.method_56912(AIM, 0f);
    builder.method_56912(DEST, new Vector3f());
  }

  // ====================================================================
  // Estado
  // ====================================================================
  public int state() {
    return field_6011.method_12789(STATE);
  }

  public boolean dormant() {
    return state() == S_DORMANT;
  }

  /**
   * timer is decremented once per method_5958 pass before the switch, so a state set with t is
   * handled on t later passes, the last of them seeing timer 0.
   */
  private void setState(int s, int t) {
    field_6011.method_12778(STATE, s);
    timer = t;
  }

  private class_243 dest() {
    Vector3fc v = field_6011.method_12789(DEST);
    return new class_243(v.x(), v.y(), v.z());
  }

  /**
   * Converts degrees to radians; yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0), matching the
   * yaw that faceTo writes.
   */
  private class_243 aimDir() {
    double a = field_6011.method_12789(AIM) * 0.017453292F;
    return new class_243(-Math.sin(a), 0, Math.cos(a));
  }

  /**
   * Estados en los que el cóndor está en el aire.
   */
  private boolean flying() {
    int s = state();
    return s == S_TAKEOFF || s == S_SOAR || s == S_SWOOP_PREP || s == S_SWOOP;
  }

  @Override
  protected String[] actionAnimations() {
    return new String[] { "roar" };
  }

  /**
   * The default branch picks "walk" when method_37268() of method_18798() is above 2.5e-4,
   * otherwise "idle".
   */
  @Override
  protected String mainAnimation() {
    return switch (state()) {
      case S_DORMANT -> "dormant";
      case S_AWAKEN -> "!awaken";
      case S_THRUST_PREP -> "!thrust_prep";
      case S_THRUST -> "!thrust";
      case S_GUST_PREP -> "!gust_prep";
      case S_GUST -> "!gust";
      case S_TAKEOFF -> "!takeoff";
      case S_SOAR -> "soar";
      case S_SWOOP_PREP -> "swoop_prep";
      case S_SWOOP -> "!swoop";
      case S_STAGGER -> "stagger";
      default -> method_18798().method_37268() > 2.5e-4 ? "walk" : "idle";
    };
  }

  @Override
  protected int deathTicks() {
    return 52;
  }

  @Override
  protected boolean barVisible() {
    return !dormant();
  }

  /**
   * Acts only from S_DORMANT, so later hits cannot restart the 48-tick awakening; S_AWAKEN shrieks
   * at timer 16 and moves to chase at 0.
   */
  private void wake(class_1309 by) {
    if (!dormant())
      return;
    // A class_1657 for which method_68878 or method_7325 is true is never made the target; the
    // same test skips such players in every attack.
    if (by != null && !(by instanceof class_1657 p && (p.method_68878() || p.method_7325())))
      method_5980(by);
    setState(S_AWAKEN, 48);
    method_5783(class_3417.field_14813, 2.5f, 0.35f);
    say("entity.huacas.condor_warrior.awaken");
  }

  /**
   * Only the first sound takes the given pitch; the second always plays at 0.5.
   */
  private void shriek(float pitch) {
    method_5783(class_3417.field_14974, 2.5f, pitch);
    method_5783(class_3417.field_14957, 2.0f, 0.5f);
  }

  // ====================================================================
  // Visual (cliente)
  // ====================================================================
  @Override
  public void method_5773() {
    // stateTicks counts passes since the shown state last changed; it is local to this side and
    // separate from timer.
    super.method_5773();
    if (!method_73183().method_8608())
      return;
    int s = state();
    if (s != clientState) {
      clientState = s;
      stateTicks = 0;
    } else
      stateTicks++;

    // despertar: estallidos de plumas
    if (s == S_AWAKEN && (stateTicks == 32 || stateTicks == 40)) {
      feathers(method_73189().method_1031(0, 1.8, 0), 18, 0.25);
    }
    if (s == S_THRUST_PREP) {
      class_243 d = aimDir();
      // The warning line grows 0.5 per tick from 1.0 and stops at THRUST_REACH; at stateTicks 7 it
      // reaches 4.5, and from stateTicks 8 on it is 4.6.
      double reach = Math.min(THRUST_REACH, 1.0 + stateTicks * 0.5);
      for (double t = 0.8; t <= reach; t += 0.45)
        method_73183().method_8406(RED, method_23317() + d.field_1352 * t, method_23318() + 0.1,
            method_23321() + d.field_1350 * t, 0, 0, 0);
      class_243 tip = method_73189().method_1019(d.method_1021(reach));
      if (stateTicks % 2 == 0)
        method_73183().method_8406(class_2398.field_11205, tip.field_1352, method_23318() + 0.3, tip.field_1350, 0,
            0.05, 0);
    }
    if (s == S_GUST_PREP && stateTicks % 2 == 0) {
      class_243 d = aimDir();
      double reach = Math.min(GUST_LEN, 1.5 + stateTicks * 0.5);
      // Seven rays at k × 35 / 3 degrees, from -35 to +35 in steps of about 11.7; the two outer
      // rays are spaced 0.6 apart in WHITE to mark the cone's edges.
      for (int k = -3; k <= 3; k++) {
        double a = Math.toRadians(k * GUST_HALF / 3);
        // Rotates the aim vector by angle a about the vertical axis, the same turn gust() uses
        // when it tests the cone.
        class_243 r = new class_243(d.field_1352 * Math.cos(a) - d.field_1350 * Math.sin(a), 0,
            d.field_1352 * Math.sin(a) + d.field_1350 * Math.cos(a));
        for (double t = 1.2; t <= reach; t += (Math.abs(k) == 3 ? 0.6 : 1.4))
          method_73183().method_8406(Math.abs(k) == 3 ? WHITE : WIND, method_23317() + r.field_1352 * t,
              method_23318() + 0.12, method_23321() + r.field_1350 * t, 0, 0, 0);
      }
      feathers(method_73189().method_1031(0, 2.4, 0), 2, 0.06);
    }
    // For the first 6 ticks of S_GUST, 14 rays at random angles inside the cone, each with speed
    // from 0.6 to 1.1.
    if (s == S_GUST && stateTicks < 6) {
      class_243 d = aimDir();
      for (int i = 0; i < 14; i++) {
        double a = Math.toRadians((field_5974.method_43058() * 2 - 1) * GUST_HALF);
        class_243 r = new class_243(d.field_1352 * Math.cos(a) - d.field_1350 * Math.sin(a), 0,
            d.field_1352 * Math.sin(a) + d.field_1350 * Math.cos(a));
        double sp = 0.6 + field_5974.method_43058() * 0.5;
        method_73183().method_8406(class_2398.field_11204, method_23317() + r.field_1352,
            method_23318() + 0.4 + field_5974.method_43058() * 1.6, method_23321() + r.field_1350,
            r.field_1352 * sp, 0.02, r.field_1350 * sp);
      }
    }
    if (s == S_TAKEOFF && stateTicks < 8) {
      for (int i = 0; i < 6; i++)
        method_73183().method_8406(class_2398.field_11203, method_23317() + field_5974.method_43059() * 1.2,
            method_23318() + 0.1, method_23321() + field_5974.method_43059() * 1.2, 0, 0.02, 0);
    }
    if (s == S_SOAR && stateTicks % 6 == 0)
      feathers(method_73189().method_1031(0, 0.8, 0), 1, 0.04);
    if (s == S_SWOOP_PREP) { // línea al destino; cambia de partícula al fijarse
      boolean locked = stateTicks >= (SWOOP_PREP - SWOOP_LOCK);
      class_243 e = dest();
      // Taken at DEST's height so the drawn line stays level between the boss's x, z and the
      // locked point.
      class_243 from = new class_243(method_23317(), e.field_1351, method_23321());
      class_243 d = e.method_1020(from);
      double len = d.method_1033();
      // Skipped when the target is under 0.1 away; drawn every second tick before the lock and
      // every third tick after it.
      if (len > 0.1 && stateTicks % (locked ? 3 : 2) == 0)
        for (double t = 0; t <= len; t += 0.5) {
          class_243 p = from.method_1019(d.method_1021(t / len));
          if (locked)
            method_73183().method_8406(class_2398.field_11207, p.field_1352, p.field_1351 + 0.15, p.field_1350, 0,
                0.01, 0);
          else
            method_73183().method_8406(RED, p.field_1352, p.field_1351 + 0.12, p.field_1350, 0, 0, 0);
        }
      if (locked && stateTicks % 2 == 0)
        method_73183().method_8406(class_2398.field_11204, method_23317(), method_23318() + 0.6, method_23321(), 0,
            -0.2, 0);
    }
    if (s == S_SWOOP) {
      method_73183().method_8406(class_2398.field_11204, method_23317(), method_23318() + 1.0, method_23321(), 0, 0,
          0);
      feathers(method_73189().method_1031(0, 1.0, 0), 1, 0.05);
    }
    if (s == S_STAGGER && stateTicks % 8 == 0) {
      for (int i = 0; i < 3; i++) {
        // Integer division makes stateTicks / 8 the burst index, so the three points, 2.1 radians
        // apart, move on by 2.1 radians at each burst.
        double a = (stateTicks / 8 + i) * 2.1;
        method_73183().method_8406(class_2398.field_11205, method_23317() + Math.cos(a) * 0.5,
            method_23318() + 2.2, method_23321() + Math.sin(a) * 0.5, 0, 0.02, 0);
      }
    }
  }

  /**
   * Spawns n feather effects at one point, each with a random velocity whose components are scaled
   * by sp.
   */
  private void feathers(class_243 at, int n, double sp) {
    for (int i = 0; i < n; i++)
      method_73183().method_8406(new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8153)),
          at.field_1352, at.field_1351, at.field_1350, field_5974.method_43059() * sp,
          field_5974.method_43058() * sp, field_5974.method_43059() * sp);
  }

  // ====================================================================
  // IA (servidor)
  // ====================================================================
  @Override
  protected void method_5958(class_3218 serverLevel) {
    // home is captured on the first pass, before any state logic, so chase, takeoff and soar can
    // rely on it.
    super.method_5958(serverLevel);
    if (home == null)
      home = method_24515();
    int s = state();

    // While dormant, a visible player within 10 wakes it; otherwise, every 160 ticks, a player
    // within 24 only gets the warning sound.
    if (s == S_DORMANT) {
      method_5942().method_6340();
      class_1657 p = method_73183().method_18460(this, 10);
      if (p != null && !p.method_68878() && !p.method_7325() && method_6057(p))
        wake(p);
      else if (field_6012 % 160 == 0 && method_73183().method_18460(this, 24) != null)
        method_5783(class_3417.field_14869, 1.0f, 0.5f); // aviso lejano
      return;
    }

    class_1309 t = method_5968();
    // The target is dropped when method_5805() is false, when method_5858 exceeds 1600, or when it
    // is an excluded player; a new one is searched within 24 every 10 ticks.
    if (t != null && (!t.method_5805() || t.method_5858(this) > 1600
        || t instanceof class_1657 pl && (pl.method_68878() || pl.method_7325()))) {
      method_5980(null);
      t = null;
    }
    if (t == null && field_6012 % 10 == 0) {
      class_1657 p = method_73183().method_8604(method_23317(), method_23318(), method_23321(), 24.0,
          e -> e instanceof class_1657 cand && !cand.method_68878() && !cand.method_7325() && cand.method_5805());
      if (p != null) {
        method_5980(p);
        t = p;
      }
    }

    // cooldowns
    if (thrustCd > 0) thrustCd--;
    if (gustCd > 0) gustCd--;
    if (flightCd > 0) flightCd--;
    timer--;
    // Pending rains advance before the phase-2 check, so they still resolve on the pass that
    // returns early for the roar.
    tickRains();

    // umbral 50%: rugido de fase 2 (solo desde la persecución)
    if (!phase2 && method_6032() < method_6063() * 0.5f && s == S_CHASE) {
      phase2 = true;
      setState(S_ROAR, 36);
      action("roar");
      method_5942().method_6340();
      shriek(0.45f);
      say("entity.huacas.condor_warrior.phase2");
      // Players in the box grown by 5 are pushed straight away on the horizontal plane at 1.1,
      // with 0.35 upward.
      for (class_1657 p : method_73183().method_18467(class_1657.class, method_5829().method_1014(5))) {
        if (p.method_68878() || p.method_7325()) continue;
        class_243 d = p.method_73189().method_1020(method_73189()).method_18805(1, 0, 1).method_1029();
        p.method_18800(d.field_1352 * 1.1, 0.35, d.field_1350 * 1.1);
        p.field_6037 = true;
      }
      if (method_73183() instanceof class_3218 sl)
        Fx.send(sl, new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8153)),
            method_23317(), method_23318() + 2.0, method_23321(), 30, 1.2, 0.6, 1.2, 0.15);
      flightCd = 50; // el primer vuelo de la fase 2 llega pronto
      return;
    }

    // Stops pathing in every state but chase, so navigation never competes with the direct
    // method_5784 moves of the attacks.
    if (s != S_CHASE)
      method_5942().method_6340();

    switch (s) {
      case S_AWAKEN -> {
        if (t != null) faceTo(t.method_73189(), 20f);
        if (timer == 16) shriek(0.5f);
        if (timer <= 0) setState(S_CHASE, 10);
      }
      case S_CHASE -> chase(t);
      case S_THRUST_PREP -> {
        // Facing and AIM follow the target only while timer > 4, so the last 4 warning ticks keep
        // the direction fixed; the 7-tick second thrust tracks only at timer 6 and 5.
        if (t != null && timer > 4) { faceTo(t.method_73189(), 25f); field_6011.method_12778(AIM, field_6283); }
        if (timer <= 0) { setState(S_THRUST, 10); hitLanded = false;
          method_5783(class_3417.field_15001.comp_349(), 1.6f, 0.6f); }
      }
      case S_THRUST -> thrust();
      case S_GUST_PREP -> {
        // AIM stops following the target for the last 5 ticks, and the charge sound repeats every
        // 5 ticks.
        if (t != null && timer > 5) { faceTo(t.method_73189(), 12f); field_6011.method_12778(AIM, field_6283); }
        if (timer % 5 == 0) method_5783(class_3417.field_14869, 1.5f, 0.5f);
        // gust() fires once on this transition; S_GUST itself is only a 12-tick recovery before
        // chase.
        if (timer <= 0) { setState(S_GUST, 12); gust(); }
      }
      case S_GUST -> { if (timer <= 0) setState(S_CHASE, 16); }
      case S_TAKEOFF -> {
        // Rises 3/7 per tick for the 14 ticks of S_TAKEOFF, 6.0 in all.
        method_5784(class_1313.field_6308, new class_243(0, 0.42857142857142855, 0));
        if (timer % 5 == 0) method_5783(class_3417.field_14869, 2.0f, 0.4f);
        if (timer <= 0) {
          // The orbit centres on the target, or on home without one, and orbitA starts at the
          // boss's current bearing so the first soar step stays short.
          orbitC = t != null ? t.method_73189() : class_243.method_24955(home);
          class_243 r = method_73189().method_1020(orbitC);
          orbitA = Math.atan2(r.field_1350, r.field_1352);
          setState(S_SOAR, SOAR_LEN);
        }
      }
      case S_SOAR -> soar(t);
      case S_SWOOP_PREP -> {
        // DEST keeps tracking only while timer > SWOOP_LOCK, which gives the locked final ticks.
        if (t != null && timer > SWOOP_LOCK) lockDest(t);
        if (t != null) faceTo(dest(), 20f);
        if (timer % 4 == 0) method_5783(class_3417.field_14869, 2.0f, 0.6f);
        if (timer == SWOOP_LOCK) shriek(0.7f); // aviso: destino fijado
        if (timer <= 0) { setState(S_SWOOP, 30); hitLanded = false;
          method_5783(class_3417.field_15238, 2.5f, 0.5f); }
      }
      case S_SWOOP -> swoop();
      case S_STAGGER -> {
        if (timer <= 0) {
          setState(S_CHASE, 10);
          // After a stagger, the next flight waits at least 140 ticks in phase 2 and 200
          // otherwise.
          flightCd = Math.max(flightCd, phase2 ? 140 : 200);
        }
      }
      case S_ROAR -> { if (timer <= 0) setState(S_CHASE, 6); }
      default -> { }
    }
  }

  /**
   * The checks run in priority order, flight, then gust, then thrust, then walking, and each needs
   * method_6057(t); at distance 5 with every cooldown ready and room above, it takes off, and
   * without the room it gusts, since thrust needs under 4.0.
   */
  private void chase(class_1309 t) {
    method_5875(false); // tierra
    if (t == null) {
      // With no target, it walks home when method_5707 to home's corner exceeds 4.0, aiming at the
      // block centre.
      if (home != null && method_5707(class_243.method_24955(home)) > 4.0) method_5942().method_6337(home.method_10263() + .5, home.method_10264(), home.method_10260() + .5, 0.8);
      return;
    }
    method_5988().method_6226(t, 30f, 30f);
    double dist = method_5739(t);
    // A positive timer here is the pause set by the last attack; it only walks toward the target.
    if (timer > 0) { method_5942().method_6335(t, 1.0); return; } // pausa entre patrones
    boolean sees = method_6057(t);

    // flightCd is set to 400 at takeoff; a later stagger may raise it further.
    if (flightCd <= 0 && sees && dist < 16 && roomAbove()) {
      setState(S_TAKEOFF, 14);
      method_5875(true);
      method_5942().method_6340();
      flightCd = 400;
      say("entity.huacas.condor_warrior.soar");
      shriek(0.6f);
      return;
    }
    if (gustCd <= 0 && sees && dist < GUST_LEN - 1) {
      setState(S_GUST_PREP, GUST_PREP);
      gustCd = phase2 ? 90 : 120;
      method_5942().method_6340();
      field_6011.method_12778(AIM, field_6283);
      method_5783(class_3417.field_14813, 1.8f, 0.4f);
      return;
    }
    if (thrustCd <= 0 && sees && dist < THRUST_REACH - 0.6) {
      setState(S_THRUST_PREP, THRUST_PREP);
      thrustCd = phase2 ? 34 : 44;
      secondThrust = false;
      method_5942().method_6340();
      field_6011.method_12778(AIM, field_6283);
      return;
    }
    method_5942().method_6335(t, phase2 ? 1.15 : 1.0);
  }

  /**
   * Every block from 3 to 9 above the boss's block must pass method_26215() for takeoff to be
   * allowed.
   */
  private boolean roomAbove() {
    class_2338 b = method_24515();
    for (int dy = 3; dy <= 9; dy++)
      if (!method_73183().method_8320(b.method_10086(dy)).method_26215()) return false;
    return true;
  }

  /**
   * Turns by at most step degrees per call and ignores targets less than 0.01 away horizontally
   * and vertically, where the angle would be unstable.
   */
  private void faceTo(class_243 p, float step) {
    class_243 d = p.method_1020(method_73189());
    if (d.method_37268() < 1.0e-4)
      return;
    // atan2 in degrees minus 90 gives the yaw that aimDir inverts; a target straight along +z
    // gives 90 - 90 = 0.
    float yaw = (float) (class_3532.method_15349(d.field_1350, d.field_1352) * 57.2957763671875) - 90f;
    float cur = class_3532.method_15388(method_36454(), yaw, step);
    method_36456(cur);
    field_6283 = cur;
    field_6241 = cur;
  }

  /**
   * el runs from 1 to 10 over the 10-tick thrust; the lunge moves 1.0 per tick on ticks 1 to 3,
   * and the hit box is live on ticks 1 to 4.
   */
  private void thrust() {
    class_243 d = aimDir();
    int el = 10 - timer;
    // otra criatura justo delante frena el avance
    boolean blocked = !method_73183().method_8390(class_1309.class,
        method_5829().method_997(d.method_1021(1.0)).method_1014(0.3), e -> e != this).isEmpty();
    if (el <= 3 && !blocked) method_5784(class_1313.field_6308, d.method_1021(1.0));
    if (el <= 4 && !hitLanded) {
      // The hit box is centred 2.2 ahead and 1.2 up, reaching 1.4 sideways and 1.2 vertically.
      class_243 tip = method_73189().method_1019(d.method_1021(2.2)).method_1031(0, 1.2, 0);
      for (class_1309 e : method_73183().method_8390(class_1309.class,
          new class_238(tip, tip).method_1009(1.4, 1.2, 1.4), e -> e != this)) {
        if (e instanceof class_1657 p && (p.method_68878() || p.method_7325())) continue;
        e.method_64420(method_48923().method_48812(this), phase2 ? 10 : 9);
        e.method_18799(e.method_18798().method_1031(d.field_1352 * 0.6, 0.2, d.field_1350 * 0.6));
        e.field_6037 = true;
        method_5783(class_3417.field_15213, 1.5f, 0.7f);
        // Set inside the loop, so everything in the box on the same tick is hit, but later ticks
        // hit nothing.
        hitLanded = true;
      }
    }
    if (timer <= 0) {
      // In phase 2 the thrust repeats once with a 7-tick warning; chase clears secondThrust before
      // the next first thrust.
      if (phase2 && !secondThrust) {
        secondThrust = true;
        setState(S_THRUST_PREP, 7); // segunda estocada, aviso más corto
      } else
        setState(S_CHASE, 12);
    }
  }

  /**
   * A creature is hit only if it is at most 8 away horizontally, inside the cone and not blocked
   * by a block between 1.2 above the boss and its mid-height.
   */
  private void gust() {
    method_5783(class_3417.field_14550, 2.5f, 0.7f);
    class_243 d = aimDir();
    class_243 o = method_73189().method_1031(0, 1.2, 0);
    for (class_1309 e : method_73183().method_8390(class_1309.class,
        method_5829().method_1014(GUST_LEN), e -> e != this)) {
      if (e instanceof class_1657 p && (p.method_68878() || p.method_7325())) continue;
      class_243 r = e.method_73189().method_1020(method_73189()).method_18805(1, 0, 1);
      double dist = r.method_1033();
      // The lower bound keeps a creature standing on the boss's x, z out of the normalize below.
      if (dist > GUST_LEN || dist < 0.01) continue;
      if (r.method_1029().method_1026(d) < Math.cos(Math.toRadians(GUST_HALF))) continue;
      // un bloque entre ambos corta la ráfaga
      if (method_73183().method_17742(new class_3959(o,
          e.method_73189().method_1031(0, e.method_17682() * 0.5, 0),
          class_3959.class_3960.field_17558,
          class_3959.class_242.field_1348, this)).method_17783()
          == class_239.class_240.field_1332) continue;
      e.method_64420(method_48923().method_48812(this), phase2 ? 7 : 6);
      // The push weakens with distance: 1.9 - 0.2 = 1.7 at 2 blocks and 1.1 at the 8-block edge.
      double k = 1.9 - dist * 0.1; // más lejos, menos empujón
      class_243 push = r.method_1029();
      e.method_18800(push.field_1352 * k, 0.55, push.field_1350 * k);
      e.field_6037 = true;
    }
    if (method_73183() instanceof class_3218 sl)
      Fx.send(sl, class_2398.field_11227, method_23317() + d.field_1352 * 1.5, method_23318() + 1.3,
          method_23321() + d.field_1350 * 1.5, 1, 0, 0, 0, 0);
  }

  /**
   * The centre drifts 4% of the way to the target each tick, and orbitA grows by 0.11 rad, so the
   * 50 ticks cover 5.5 rad, less than one full turn.
   */
  private void soar(class_1309 t) {
    if (t != null)
      orbitC = orbitC.method_35590(t.method_73189(), 0.04); // arrastra el círculo hacia el objetivo
    orbitA += 0.11;
    // Flies ALT above the higher of home's y and the centre's y, so the orbit does not sink below
    // home when the target stands lower.
    double gy = home != null ? home.method_10264() : orbitC.field_1351;
    class_243 want = new class_243(orbitC.field_1352 + Math.cos(orbitA) * ORBIT_R,
        Math.max(gy, orbitC.field_1351) + ALT, orbitC.field_1350 + Math.sin(orbitA) * ORBIT_R);
    class_243 step = want.method_1020(method_73189());
    // Movement is capped at 0.9 per tick; a farther orbit point is approached over several ticks.
    if (step.method_1033() > 0.9) step = step.method_1029().method_1021(0.9);
    method_5784(class_1313.field_6308, step);
    class_243 tangent = new class_243(-Math.sin(orbitA), 0, Math.cos(orbitA));
    faceTo(method_73189().method_1019(tangent), 30f);
    if (timer % 12 == 0) method_5783(class_3417.field_14869, 1.6f, 0.5f);
    // timer runs from 49 down to 0 here, so a rain is queued at 42, 30, 18 and 6, four per soar in
    // phase 2.
    if (phase2 && t != null && timer % 12 == 6) {
      rains.add(new double[] { t.method_23317(), t.method_23318(), t.method_23321(), 16 }); // ~0.8 s de aviso
      method_5783(class_3417.field_14813, 1.5f, 1.2f);
    }
    if (timer <= 0) {
      // Without a target, the soar ends in chase instead of a swoop.
      if (t == null) {
        method_5875(false);
        setState(S_CHASE, 10);
      } else {
        lockDest(t);
        setState(S_SWOOP_PREP, SWOOP_PREP);
        say("entity.huacas.condor_warrior.swoop");
      }
    }
  }

  /**
   * Runs backwards so remove(i) does not skip the next entry; a rain added at 16 is drawn as a
   * ring on remaining values 14, 12, ... 2 and strikes on the 16th pass after it is added.
   */
  private void tickRains() {
    if (!(method_73183() instanceof class_3218 sl))
      return;
    for (int i = rains.size() - 1; i >= 0; i--) {
      double[] r = rains.get(i);
      r[3]--;
      if (r[3] > 0) {
        if ((int) r[3] % 2 == 0)
          for (int k = 0; k < 14; k++) { // aviso: anillo blanco
            // Fourteen points spaced π/7 apart form a full ring of radius 1.6 around the marked
            // spot.
            double a = k * Math.PI / 7;
            Fx.send(sl, WHITE, r[0] + Math.cos(a) * 1.6, r[1] + 0.12, r[2] + Math.sin(a) * 1.6, 1, 0, 0, 0, 0);
          }
      } else {
        rains.remove(i);
        for (int k = 0; k < 5; k++) { // lluvia de plumas desde arriba
          double a = k * Math.PI * 2 / 5;
          // One dart falls at the centre and four at 72-degree steps on a radius of 1.0, all
          // starting 5.5 above and sent along (0, -1, 0) at 0.9.
          double rr = k == 0 ? 0 : 1.0;
          FeatherDartEntity f = new FeatherDartEntity(method_73183(), this);
          f.method_5814(r[0] + Math.cos(a) * rr, r[1] + 5.5, r[2] + Math.sin(a) * rr);
          f.method_7485(0, -1, 0, 0.9f, 0f);
          method_73183().method_8649(f);
        }
        method_5783(class_3417.field_14869, 1.5f, 1.4f);
      }
    }
  }

  /**
   * DEST is the point 3 blocks past the target along the horizontal line from the boss, at the
   * target's height; a boss at (0, y, 0) and a target at (4, _, 3) give (6.4, ty, 4.8), and with
   * no horizontal offset it is the target itself.
   */
  private void lockDest(class_1309 t) {
    class_243 d = t.method_73189().method_1020(method_73189()).method_18805(1, 0, 1);
    class_243 end = d.method_1027() < 1e-3 ? t.method_73189() : t.method_73189().method_1019(d.method_1029().method_1021(3.0));
    field_6011.method_12778(DEST, new Vector3f((float) end.field_1352, (float) t.method_23318(), (float) end.field_1350));
  }

  /**
   * Flies 1.15 per tick straight at DEST until within 1.0 or timer runs out, and hits at most once
   * along the way.
   */
  private void swoop() {
    class_243 d = dest().method_1020(method_73189());
    faceTo(dest(), 30f);
    if (d.method_1033() < 1.0 || timer <= 0) {
      stagger(false); // llegó al destino o se acabó el tiempo
      return;
    }
    class_243 v = d.method_1029().method_1021(1.15);
    class_243 before = method_73189();
    method_5784(class_1313.field_6308, v);
    if (!hitLanded) {
      for (class_1309 e : method_73183().method_8390(class_1309.class,
          method_5829().method_1014(0.7), e -> e != this)) {
        if (e instanceof class_1657 p && (p.method_68878() || p.method_7325())) continue;
        e.method_64420(method_48923().method_48812(this), phase2 ? 12 : 10);
        e.method_18800(v.field_1352 * 1.1, 0.5, v.field_1350 * 1.1);
        e.field_6037 = true;
        method_5783(class_3417.field_15016, 1.6f, 0.6f);
        hitLanded = true;
      }
    }
    // With field_5976 set, a move shorter than half the intended 1.15, that is under 0.575, counts
    // as a crash.
    if (field_5976 && method_73189().method_1025(before) < v.method_1027() * 0.25)
      stagger(true); // choque contra sólido
  }

  /**
   * Zeroes velocity and calls method_5875(false) before the stun; the missed message plays only
   * when the swoop ended without a crash and without a hit.
   */
  private void stagger(boolean crashed) {
    method_5875(false);
    method_18799(class_243.field_1353);
    setState(S_STAGGER, crashed ? 70 : 40); // tras un choque queda más tiempo aturdido
    if (method_73183() instanceof class_3218 sl) {
      Fx.send(sl, class_2398.field_11204, method_23317(), method_23318() + 0.3, method_23321(), 16, 0.8, 0.1, 0.8, 0.05);
      Fx.send(sl, new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8153)),
          method_23317(), method_23318() + 1.2, method_23321(), 14, 0.6, 0.5, 0.6, 0.1);
    }
    if (crashed) {
      method_5783(class_3417.field_14562, 1.6f, 0.5f);
      say("entity.huacas.condor_warrior.crash");
    } else {
      method_5783(class_3417.field_14928, 1.4f, 0.7f);
      if (!hitLanded) say("entity.huacas.condor_warrior.missed");
    }
  }

  /**
   * Sends the message to every class_1657 in the bounding box grown by 28, passing true to
   * method_7353.
   */
  private void say(String key) {
    for (class_1657 p : method_73183().method_18467(class_1657.class, method_5829().method_1014(28)))
      p.method_7353(class_2561.method_43471(key), true);
  }

  // ====================================================================
  // Inmunidades + multiplicador de aturdimiento
  // ====================================================================
  @Override
  public boolean method_64397(class_3218 serverLevel, class_1282 src, float amount) {
    if (src.method_48789(class_8103.field_42242))
      return super.method_64397(serverLevel, src, amount);
    if (src.method_48789(class_8103.field_42250))
      return false;
    int s = state();
    if (s == S_DORMANT) {
      wake(src.method_5529() instanceof class_1309 l ? l : null);
      return false;
    }
    if (s == S_AWAKEN || s == S_ROAR)
      return false;
    // For example, 10 damage during a stagger becomes 15.
    if (s == S_STAGGER)
      amount *= 1.5f; // aturdido: recibe más daño
    return super.method_64397(serverLevel, src, amount);
  }

  @Override
  public boolean method_5747(double distance, float multiplier, class_1282 source) {
    return false; // sin daño por caída
  }

  @Override
  public void method_6005(double strength, double x, double z) {
    if (!flying()) // en vuelo no recibe empuje
      super.method_6005(strength, x, z);
  }

  // ====================================================================
  // Audio / muerte / persistencia
  // ====================================================================
  @Override
  protected class_3414 method_5994() {
    // Returns null while dormant, so no sound is chosen then.
    return dormant() ? null : class_3417.field_14813;
  }

  @Override
  protected class_3414 method_6011(class_1282 source) {
    return class_3417.field_15149;
  }

  @Override
  protected class_3414 method_6002() {
    return class_3417.field_14974;
  }

  @Override
  public float method_6017() {
    return 0.4f;
  }

  /**
   * The death message and method_5875(false) happen when field_6213 is 0 and method_8608() is
   * false; feathers are drawn every third value of field_6213 above 10 when method_8608() is true.
   */
  @Override
  protected void method_6108() {
    if (!method_73183().method_8608() && field_6213 == 0) {
      method_5875(false);
      say("entity.huacas.condor_warrior.death");
    }
    if (method_73183().method_8608() && field_6213 > 10 && field_6213 % 3 == 0)
      feathers(method_73189().method_1031(0, 1.2, 0), 3, 0.1);
    super.method_6108();
  }

  /**
   * State is written, but method_5749 reads only Awake, so any awake state comes back as S_CHASE;
   * timer, cooldowns, rains and the orbit restart from their field initializers.
   */
  @Override
  protected void method_5652(class_11372 output) {
    super.method_5652(output);
    if (home != null)
      output.method_71468("Home", class_2338.field_25064, home);
    output.method_71472("Awake", !dormant());
    output.method_71472("Phase2", phase2);
    output.method_71465("State", state());
  }

  @Override
  protected void method_5749(class_11368 input) {
    super.method_5749(input);
    home = input.method_71426("Home", class_2338.field_25064).orElse(null);
    phase2 = input.method_71433("Phase2", false);
    // Makes the same method_5875(false) call that chase and stagger make, before the state is
    // restored.
    method_5875(false);
    if (input.method_71433("Awake", false))
      field_6011.method_12778(STATE, S_CHASE);
  }
}
