/*
 * Drives a boss mob through a single integer state that is synced to clients. The server tick
 * counts down a per-state timer and cooldowns, and in chase it picks a count, lash or snare attack
 * from distance, line of sight and cooldowns. The hit tests run at fixed moments of each state.
 * The client tick never decides anything: it reads the synced state, colour index, aim yaw and
 * circle positions, and draws particles keyed on its own tick counter since the last state change.
 * The damage hooks scale or block damage by state and wake the dormant guardian. Each attack start
 * must write AIM before the client draws it.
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
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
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
import net.minecraft.class_3959;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.class_9848;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Guardián del Quipu. Jefe de huaca con estados propios:
 *  - DORMANT: despierta cuando un jugador a menos de 7 bloques lo ve o cuando lo golpean.
 *  - AWAKEN: animación "!awaken" y quena, 50 ticks.
 *  - CHASE: persigue al objetivo; sin objetivo vuelve a su punto de origen.
 *  - LASH_PREP / LASH: azote en arco de 100° a cada lado, radio 4, con empuje.
 *  - SNARE: lazo en línea de 11 bloques; daña, ralentiza y arrastra hacia el guardián.
 *  - COUNT: 3 círculos de colores; al cerrar la cuenta sólo el círculo del color nombrado protege
 *    (1 ronda, 2 en fase 2).
 *  - TANGLED: aturdido 60 ticks tras el conteo, recibe más daño.
 *  - UNRAVEL: al bajar de 50 % de vida, azote en anillo y paso a fase 2 con cooldowns más cortos.
 */
public class QuipuGuardianEntity extends HuacaBoss {
    /**
     * Values stored in the synced STATE; mainAnimation, the client particles, the server switch
     * and the damage hook all branch on them.
     */
    public static final int S_DORMANT=0, S_AWAKEN=1, S_CHASE=2, S_LASH_PREP=3, S_LASH=4, S_SNARE=5,
        S_COUNT=6, S_TANGLED=7, S_UNRAVEL=8;
    /**
     * Index i in COLORS, TALLY, RGB, DUST and DUST_BIG refers to the same colour, and the synced
     * COLOR value is such an index (0..2). COLORS also builds the
     * count_red/count_yellow/count_white message keys.
     */
    public static final String[] COLORS={"red","yellow","white"};
    private static final String[] TALLY={"r","y","w"};
    /**
     * Channels in 0..1, turned into dust particle colours below.
     */
    private static final Vector3f[] RGB={new Vector3f(.86f,.18f,.12f),new Vector3f(.98f,.78f,.20f),new Vector3f(.96f,.94f,.88f)};

    /**
     * Written only through setState on the server; the client compares it with clientState to
     * restart its particle counter.
     */
    private static final class_2940<Integer> STATE = class_2945.method_12791(QuipuGuardianEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> COLOR = class_2945.method_12791(QuipuGuardianEntity.class, class_2943.field_13327);
    /**
     * Yaw in degrees, frozen when an attack is aimed. aimDir turns it into the direction shared by
     * the server hit tests and the client telegraph particles.
     */
    private static final class_2940<Float> AIM = class_2945.method_12791(QuipuGuardianEntity.class, class_2943.field_13320);
    /**
     * Three synced circle centres, written by layCircles and read back by circle(i) on both sides.
     */
    @SuppressWarnings("unchecked")
    private static final class_2940<Vector3fc>[] CIRCLE = new class_2940[]{
        class_2945.method_12791(QuipuGuardianEntity.class, class_2943.field_42237),
        class_2945.method_12791(QuipuGuardianEntity.class, class_2943.field_42237),
        class_2945.method_12791(QuipuGuardianEntity.class, class_2943.field_42237)};

    /**
     * One dust particle per colour at scale 1.2; DUST_BIG below uses the same colours at scale
     * 2.0.
     */
    private static final class_2390[] DUST={
        new class_2390(class_9848.method_61325(new class_243(RGB[0].x,RGB[0].y,RGB[0].z)),1.2f),
        new class_2390(class_9848.method_61325(new class_243(RGB[1].x,RGB[1].y,RGB[1].z)),1.2f),
        new class_2390(class_9848.method_61325(new class_243(RGB[2].x,RGB[2].y,RGB[2].z)),1.2f)};
    private static final class_2390[] DUST_BIG={
        new class_2390(class_9848.method_61325(new class_243(RGB[0].x,RGB[0].y,RGB[0].z)),2.0f),
        new class_2390(class_9848.method_61325(new class_243(RGB[1].x,RGB[1].y,RGB[1].z)),2.0f),
        new class_2390(class_9848.method_61325(new class_243(RGB[2].x,RGB[2].y,RGB[2].z)),2.0f)};
    private static final class_2390 OCHRE=new class_2390(0xD99940,1f);

    // Duraciones y medidas de los ataques
    public static final int LASH_PREP=12;
    /**
     * Count round length in ticks. COUNT_LEN2 is only used for the last round in phase 2.
     */
    public static final int COUNT_LEN=64, COUNT_LEN2=50;
    /**
     * LASH_HALF is in degrees on each side of the aim, so the lash covers 200° and spares a 160°
     * wedge behind.
     */
    public static final double LASH_R=4.0, LASH_HALF=100;
    /**
     * SNARE_LEN bounds both the entity search box and the projection along the aim line; CIRCLE_R
     * is the safe circle radius.
     */
    public static final double SNARE_LEN=11.0, CIRCLE_R=1.7;

    /**
     * Client-only counters. clientState starts at -1 so the first observed state counts as a
     * change and resets stateTicks.
     */
    private int clientState=-1, stateTicks;
    /**
     * timer drops once per awake server tick and may go negative; the states test it with <= 0.
     * The cooldowns start non-zero, so no attack is ready on the first chase tick. countsLeft
     * holds the remaining count rounds.
     */
    private int timer, lashCd=20, snareCd=60, countCd=120, countsLeft;
    /**
     * Set once, when health first drops below half while chasing; it is restored from save but
     * never cleared.
     */
    private boolean phase2;
    /**
     * Captured on the first server tick or loaded from save, and used by layCircles even when it
     * is null at load.
     */
    private class_2338 home; // punto de origen: vuelta y centro de los círculos

    public QuipuGuardianEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level, "quipu_guardian", class_1259.class_1260.field_5782);
        field_6194 = 80;
    }

    public static class_5132.class_5133 attributes() {
        return class_1588.method_26918()
            .method_26868(class_5134.field_23716, 200)
            .method_26868(class_5134.field_23721, 6)
            .method_26868(class_5134.field_23719, 0.26)
            .method_26868(class_5134.field_23717, 28)
            .method_26868(class_5134.field_23724, 6)
            .method_26868(class_5134.field_23718, 0.9);
    }

    /**
     * The goal selectors hold only these goals; walking, facing and attacks are driven by hand in
     * the server tick.
     */
    @Override protected void method_5959() {
        field_6201.method_6277(0, new class_1347(this));
        field_6185.method_6277(1, new class_1399(this));
        // sólo elige objetivo una vez despierto
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, 10, true, false, (p, lvl) -> !dormant()));
    }

    /**
     * Defaults: dormant, colour 0, aim 0 and all circles at the origin until layCircles writes
     * them.
     */
    @Override protected void method_5693(class_2945.class_9222 builder){
        super.method_5693(builder);
        builder.method_56912(STATE,S_DORMANT); builder.method_56912(COLOR,0); builder.method_56912(AIM,0f);
        for(class_2940<Vector3fc> acc:CIRCLE) builder.method_56912(acc,new Vector3f());
    }

    public int state(){ return field_6011.method_12789(STATE); }
    public boolean dormant(){ return state()==S_DORMANT; }
    /**
     * Resets the server-only timer together with the synced state, so every state starts its
     * countdown from t.
     */
    private void setState(int s, int t){ field_6011.method_12778(STATE,s); timer=t; }
    private class_243 circle(int i){ var v=field_6011.method_12789(CIRCLE[i]); return new class_243(v.x(),v.y(),v.z()); }
    /**
     * Degrees to radians. Yaw 0 gives (0,0,1) and yaw 90 gives (-1,0,0), which matches how faceTo
     * turns atan2 into yaw.
     */
    private class_243 aimDir(){ double r=field_6011.method_12789(AIM)*0.017453292f; return new class_243(-Math.sin(r),0,Math.cos(r)); }

    @Override protected String[] actionAnimations(){ return new String[]{"snare","unravel"}; }
    /**
     * A count round appends the tally letter, e.g. COLOR 1 gives "count_y". Chase, snare and
     * unravel fall through to walk or idle: walk when squared horizontal velocity exceeds 2.5e-4,
     * about 0.016 blocks per tick.
     */
    @Override protected String mainAnimation(){
        int s=state();
        if(s==S_DORMANT) return "dormant"; if(s==S_AWAKEN) return "!awaken";
        if(s==S_LASH_PREP) return "!lash_prep"; if(s==S_LASH) return "!lash";
        if(s==S_COUNT) return "count_"+TALLY[field_6011.method_12789(COLOR)];
        if(s==S_TANGLED) return "stagger";
        return method_18798().method_37268()>2.5e-4?"walk":"idle";
    }
    @Override protected int deathTicks(){ return 60; }
    /**
     * The boss bar stays hidden until the guardian wakes.
     */
    @Override protected boolean barVisible(){ return !dormant(); } // la barra se presenta cuando se levanta

    // ----- Despertar -----
    private void wake(class_1309 by){
        // Only the dormant state wakes, so repeated hits or proximity checks after waking do
        // nothing.
        if(!dormant()) return;
        // despierta igual, pero no persigue a jugadores en creativo/espectador
        if(by!=null && !(by instanceof class_1657 p && (p.method_68878()||p.method_7325()))) method_5980(by);
        // Sets 50 ticks of awaken; the AWAKEN branch plays the flute every 10 ticks with rising
        // pitch and then moves to chase.
        setState(S_AWAKEN,50); flute(0.5f);
        say("entity.huacas.quipu_guardian.awaken");
    }
    /**
     * Every call plays the same sound at volume 2.5; only the pitch varies.
     */
    private void flute(float pitch){ method_5783(class_3417.field_14989.comp_349(), 2.5f, pitch); } // "quena"

    // ----- FX -----
    @Override public void method_5773(){
        // The server stops here. Everything below is client particles driven by the synced data
        // and the local stateTicks.
        super.method_5773(); if(!method_73183().method_8608()) return;
        // The counter restarts only when the state number changes. A second count round keeps
        // S_COUNT, so stateTicks keeps running through it.
        int s=state(); if(s!=clientState){ clientState=s; stateTicks=0; } else stateTicks++;
        // One ochre mote every 20 ticks while dormant, scattered about 0.6 blocks by gaussian
        // jitter.
        if(dormant() && field_6012%20==0) method_73183().method_8406(OCHRE,method_23317()+field_5974.method_43059()*.6,method_23318()+.3,method_23321()+field_5974.method_43059()*.6,0,.02,0); // memoria dentro del cascarón
        // Preamble de despertar: apenas se abre el cascarón, una ráfaga de polvo
        if(s==S_AWAKEN && stateTicks>18 && stateTicks<40 && stateTicks%3==0) dustBurst(1.2,4);
        // Wind-up azote: arco ocre colgando delante
        if(s==S_LASH_PREP && stateTicks%2==0){
            // prog grows by 1/12 per tick from 2/12, so the first frame shows offsets |k| <= 2 (up
            // to 20°) and the full ±100° arc shows from stateTicks 10.
            class_243 d=aimDir(); double prog=Math.min(1,(stateTicks+2)/(double)LASH_PREP);
            for(int k=-10;k<=10;k++){
                // k in -10..10 maps to -100°..100° in 10° steps.
                double a=Math.toRadians(k*LASH_HALF/10);
                if(Math.abs(k)/10.0>prog+.05) continue; // se dibuja de a poco
                // Rotates the aim vector by angle a in the XZ plane to place a point on the arc.
                class_243 r=new class_243(d.field_1352*Math.cos(a)-d.field_1350*Math.sin(a),0,d.field_1352*Math.sin(a)+d.field_1350*Math.cos(a));
                method_73183().method_8406(OCHRE,method_23317()+r.field_1352*LASH_R,method_23318()+.12,method_23321()+r.field_1350*LASH_R,0,0,0);
                // Every third spoke also gets a point at 60 % of the radius.
                if(k%3==0) method_73183().method_8406(OCHRE,method_23317()+r.field_1352*LASH_R*.6,method_23318()+.12,method_23321()+r.field_1350*LASH_R*.6,0,0,0);
            }
        }
        // Azote: anillo que se expande
        if(s==S_LASH && stateTicks<4) for(int i=0;i<16;i++){
            // 16 white puffs per tick for the first 4 lash ticks, at random angles and radii from
            // 1 to 4 blocks.
            double a=field_5974.method_43058()*Math.PI*2, rr=1+field_5974.method_43058()*3;
            method_73183().method_8406(class_2398.field_11227,method_23317()+Math.cos(a)*rr,method_23318()+1,method_23321()+Math.sin(a)*rr,0,0,0);
        }
        if(s==S_LASH && stateTicks<4) dustBurst(2.8,6);
        // Snare windup/launch
        if(s==S_SNARE && stateTicks>=4 && stateTicks<=10 && stateTicks%2==0){
            class_243 d=aimDir();
            // Points every 0.6 blocks from 1 to 11 along the aim direction.
            for(double t=1;t<=SNARE_LEN;t+=.6) method_73183().method_8406(stateTicks>=8?DUST[0]:OCHRE,method_23317()+d.field_1352*t,method_23318()+.15,method_23321()+d.field_1350*t,0,0,0);
        }
        // Ticks 11 to 13 draw the thrown line, which drops 0.04 blocks per block of distance; the
        // server hits on its elapsed tick 11.
        if(s==S_SNARE && stateTicks>=11 && stateTicks<=13){
            class_243 d=aimDir();
            for(double t=1;t<=SNARE_LEN;t+=.35) method_73183().method_8406(DUST[1],method_23317()+d.field_1352*t,method_23318()+1.4-t*.04,method_23321()+d.field_1350*t,0,0,0);
        }
        // Count: 3 círculos con el color avatar, cada uno con anillo de polvo delimitando.
        if(s==S_COUNT){
            // The circle matching COLOR is the safe one. It is drawn with 18 segments every 2
            // ticks and pulses ±8 % in radius; the others use 12 segments every 3 ticks.
            int col=field_6011.method_12789(COLOR);
            for(int i=0;i<3;i++){ class_243 c=circle(i); boolean safe=i==col;
                int seg = safe ? 18 : 12;
                if(stateTicks % (safe?2:3)!=0) continue;
                double r=CIRCLE_R * (safe?1+0.08*Math.sin(stateTicks*0.5):1);
                // The whole ring turns 0.05 radians per tick.
                for(int k=0;k<seg;k++){ double a=k*Math.PI*2/seg + stateTicks*0.05;
                    method_73183().method_8406(DUST[i],c.field_1352+Math.cos(a)*r,c.field_1351+.12,c.field_1350+Math.sin(a)*r,0,0,0); }
                if(safe && stateTicks%4==0) method_73183().method_8406(class_2398.field_11207,c.field_1352,c.field_1351+.2,c.field_1350,0,.08,0);
            }
            // A large mote of the named colour rises above the guardian's head every third tick.
            if(stateTicks%3==0) method_73183().method_8406(DUST_BIG[col],method_23317()+field_5974.method_43059()*.3,method_23318()+3.1,method_23321()+field_5974.method_43059()*.3,0,.05,0);
        }
        if(s==S_TANGLED && stateTicks%8==0) method_73183().method_8406(class_2398.field_11205,method_23317(),method_23318()+2.4,method_23321(),0,.05,0);
    }
    /**
     * Spawns n motes at random angles on a ring of radius r, in random colours, 0.5 to 2 blocks
     * above the feet.
     */
    private void dustBurst(double r,int n){
        for(int i=0;i<n;i++){ double a=field_5974.method_43058()*Math.PI*2;
            method_73183().method_8406(DUST[field_5974.method_43048(3)],method_23317()+Math.cos(a)*r,method_23318()+.5+field_5974.method_43058()*1.5,method_23321()+Math.sin(a)*r,0,.02,0); }
    }

    // ----- Server -----
    @Override protected void method_5958(class_3218 sl){
        // The base tick runs first; home is set here on the first server tick if it was not
        // loaded.
        super.method_5958(sl);
        if(home==null) home=method_24515();
        int s=state();
        if(s==S_DORMANT){
            // The dormant branch returns before the timer and cooldown decrements, so these never
            // run while asleep.
            method_5942().method_6340();
            // despertar por proximidad (player entra en 7)
            class_1657 p=method_73183().method_18460(this,7);
            // Wakes only for a player within 7 blocks who is not in creative or spectator and is
            // in line of sight.
            if(p!=null && !p.method_68878() && !p.method_7325() && method_6057(p)) wake(p);
            else if(field_6012%120==0 && method_73183().method_18460(this,20)!=null) flute(0.5f+field_5974.method_43048(4)*.1f);
            return;
        }
        // Target válido
        class_1309 t=method_5968();
        // Drops the target if it is dead, more than 32 blocks away (squared 1024), or a creative
        // or spectator player.
        if(t!=null && (!t.method_5805()||t.method_5858(this)>1024 || (t instanceof class_1657 tp && (tp.method_68878()||tp.method_7325())))){ method_5980(null); t=null; }
        // Without a target, searches every 10 ticks for the closest living survival player within
        // 20 blocks.
        if(t==null && field_6012%10==0){
            class_1657 np=method_73183().method_8604(method_23317(),method_23318(),method_23321(),20,pe->pe instanceof class_1657 pp&&!pp.method_68878()&&!pp.method_7325()&&pp.method_5805());
            if(np!=null){ method_5980(np); t=np; }
        }
        // Each `if` here guards only its own decrement; timer always decreases, even in chase.
        if(lashCd>0) lashCd--; if(snareCd>0) snareCd--; if(countCd>0) countCd--; timer--;
        // Only fires from chase, so an attack in progress finishes first. With 200 max health it
        // triggers below 100. The early return skips the switch for this tick, and countCd 50
        // brings a count soon after.
        if(!phase2 && method_6032()<method_6063()*.5f && s==S_CHASE){
            phase2=true; setState(S_UNRAVEL,40); action("unravel"); method_5942().method_6340();
            flute(0.5f); method_5783(class_3417.field_14983, 2, 0.5f); say("entity.huacas.quipu_guardian.phase2");
            countCd=50; return;
        }
        // Only chase keeps its navigation; every other state stands still.
        if(s!=S_CHASE) method_5942().method_6340();
        switch(s){
            case S_AWAKEN -> {
                if(t!=null) faceTo(t.method_73189(),20);
                // timer is decremented before this check, so the flute plays at 40, 30, 20, 10 and
                // 0 with pitch 0.6, 0.7, 0.8, 0.9 and 1.0.
                if(timer%10==0) flute(0.5f+(50-timer)*.01f);
                // The 10 ticks passed to chase are spent only following the target before any
                // attack can be chosen.
                if(timer<=0) setState(S_CHASE,10);
            }
            case S_CHASE -> chase(t);
            case S_LASH_PREP -> {
                // The prep starts at 12 and the first check sees 11, so aim tracks on ticks 11 to
                // 5. The cry plays at 4, and for the last 4 ticks the aim is frozen.
                if(t!=null && timer>LASH_PREP-8) { faceTo(t.method_73189(),20); field_6011.method_12778(AIM,field_6283); }
                if(timer==LASH_PREP-8) method_5783(class_3417.field_15226, 2, 0.5f); // vocalización
                // The hit lands on the same tick the state becomes LASH. The swing then lasts 12
                // ticks, followed by 14 ticks of follow-only chase.
                if(timer<=0){ setState(S_LASH,LASH_PREP); lash(); }
            }
            case S_LASH -> { if(timer<=0) setState(S_CHASE,14); }
            case S_SNARE -> {
                // Elapsed snare ticks: the first check sees timer 17, so el is 1. The aim follows
                // until el 7 and the hit comes at el 11.
                int el=18-timer;
                if(t!=null && el<8){ faceTo(t.method_73189(),25); field_6011.method_12778(AIM,field_6283); }
                if(el==11) snare();
                if(timer<=0) setState(S_CHASE,10);
            }
            case S_COUNT -> count();
            case S_TANGLED -> { if(timer<=0) setState(S_CHASE,10); }
            // Unravel lasts 40 ticks and the ring lash fires 8 ticks in.
            case S_UNRAVEL -> { if(timer==32) ringLash(); if(timer<=0) setState(S_CHASE,6); }
        }
    }

    private void chase(class_1309 t){
        // With no target it walks back to home at speed 0.8 while farther than 2 blocks (squared
        // distance 4).
        if(t==null){ if(home!=null && method_5707(class_243.method_24955(home))>4) method_5942().method_6337(home.method_10263()+.5,home.method_10264(),home.method_10260()+.5,0.8); return; }
        method_5988().method_6226(t,30,30);
        double d=method_5739(t);
        // A positive timer means a recovery window: follow only, no attack choice.
        if(timer>0){ method_5942().method_6335(t,1.0); return; }
        // count: con LoS, sin cd y a menos de 14
        boolean los=method_6057(t);
        // Priority is count, then lash under 3.5 blocks, then snare between 4 and 11 blocks with
        // line of sight. For example, at distance 6 with the count on cooldown, only the snare can
        // start.
        if(countCd<=0 && los && d<14){ beginCount(phase2?2:1); return; }
        // The cooldown starts with the prep, so the 40 (or 30) ticks include the prep, swing and
        // recovery time.
        if(d<3.5 && lashCd<=0){ setState(S_LASH_PREP,LASH_PREP); lashCd=phase2?30:40; method_5942().method_6340(); field_6011.method_12778(AIM,field_6283); return; }
        // Snare runs 18 ticks with a 100 (or 70) tick cooldown; AIM is seeded with the current yaw
        // before tracking refines it.
        if(snareCd<=0 && los && d>4 && d<SNARE_LEN){ setState(S_SNARE,18); snareCd=phase2?70:100; action("snare"); method_5942().method_6340(); field_6011.method_12778(AIM,field_6283); method_5783(class_3417.field_14596, 2, 0.5f); return; }
        method_5942().method_6335(t,phase2?1.15:1.0);
    }
    private void faceTo(class_243 at,float ms){
        // Skips the turn when the target is almost on top, where the direction is meaningless.
        class_243 d=at.method_1020(method_73189()); if(d.method_37268()<1e-4) return;
        // atan2(dz, dx) in degrees minus 90 gives the yaw convention that aimDir reverses.
        float y=(float)(class_3532.method_15349(d.field_1350,d.field_1352)*57.2957763671875)-90;
        // Body and head yaw copy the new yaw, since the callers store field_6283 into AIM.
        method_36456(class_3532.method_15388(method_36454(),y,ms)); field_6283=method_36454(); field_6241=method_36454();
    }
    // No se pega a sí mismo ni a jugadores en creativo/espectador.
    private boolean victim(class_1309 e){
        if(e==this) return false;
        return !(e instanceof class_1657 p) || (!p.method_68878() && !p.method_7325());
    }

    private void lash(){
        method_5783(class_3417.field_14706, 2, 0.6f);
        class_243 d=aimDir();
        // The box is the bounding box grown by the radius; the exact test follows on horizontal
        // distance.
        for(var e:method_73183().method_8390(class_1309.class,method_5829().method_1014(LASH_R),this::victim)){
            class_243 rel=e.method_73189().method_1020(method_73189()).method_18805(1,0,1);
            // Adds half the target's width, so large mobs at the edge still count.
            double dist=rel.method_1033(); if(dist>LASH_R+e.method_17681()*.5)continue; // distancia al centro
            class_243 dir = rel.method_1027()>1e-4 ? rel.method_1029() : d;
            // Hits within 0.5 blocks of the centre (squared 0.25) regardless of angle. Otherwise
            // the dot product with the aim must be at least cos 100°, about -0.17.
            if (rel.method_1027()<=.25 || dir.method_1026(d)>=Math.cos(Math.toRadians(LASH_HALF))) {
                e.method_64420(method_48923().method_48812(this), phase2?7:6);
                // Pushes out along the horizontal direction at 0.9 with 0.3 lift, and marks the
                // velocity as changed.
                e.method_18800(dir.field_1352*0.9,0.3,dir.field_1350*0.9); e.field_6037=true;
            }
        }
    }
    private void ringLash(){
        method_5783(class_3417.field_14706, 2.5f, 0.5f);
        // 24 marks at 15° steps on a 3.5 block ring, cycling through the three colours.
        if(method_73183() instanceof class_3218 sl) for(int i=0;i<24;i++){ double a=i*Math.PI/12; Fx.send(sl,DUST[i%3],method_23317()+Math.cos(a)*3.5,method_23318()+.6,method_23321()+Math.sin(a)*3.5,2,.2,.3,.2,0);}
        for(var e:method_73183().method_8390(class_1309.class,method_5829().method_1014(4.5),this::victim)){
            // Hits every living entity within 4.5 blocks horizontally in any direction. An entity
            // exactly at the centre is pushed along +X.
            class_243 d=e.method_73189().method_1020(method_73189()).method_18805(1,0,1); if(d.method_1033()>4.5) continue;
            class_243 k=d.method_1027()>1e-4?d.method_1029():new class_243(1,0,0);
            e.method_64420(method_48923().method_48812(this),5); e.method_18800(k.field_1352*1.2,.4,k.field_1350*1.2); e.field_6037=true;
        }
    }
    private void snare(){
        method_5783(class_3417.field_15093, 2, 0.6f);
        class_243 d=aimDir();
        // The ray starts 1.2 blocks above the feet and aims at the target's mid-height.
        class_243 origin=method_73189().method_1031(0,1.2,0);
        for(var e:method_73183().method_8390(class_1309.class,method_5829().method_1014(SNARE_LEN),this::victim)){
            class_243 r=e.method_73189().method_1020(method_73189()).method_18805(1,0,1);
            // The target must lie between 0.5 and 11 blocks along the aim line, and within 0.9
            // blocks plus half its width of that line.
            double proj=r.method_1026(d); if(proj<.5||proj>SNARE_LEN) continue;
            double perp=r.method_1020(d.method_1021(proj)).method_1033(); if(perp>.9+e.method_17681()*.5) continue;
            // Any block hit on the ray cancels the snare for that entity, so cover protects.
            if (method_73183().method_17742(new class_3959(origin,e.method_73189().method_1031(0,e.method_17682()*.5,0),class_3959.class_3960.field_17558,class_3959.class_242.field_1348,this))
                    .method_17783()== class_239.class_240.field_1332) continue;
            // Deals 3 damage, slowness for 40 ticks at amplifier 3, and a pull of 1.1 back toward
            // the guardian.
            e.method_64420(method_48923().method_48812(this),3);
            e.method_6092(new class_1293(class_1294.field_5909,40,3));
            e.method_18800(-d.field_1352*1.1,.25,-d.field_1350*1.1); e.field_6037=true;
            if(e instanceof class_1657 p) p.method_7353(class_2561.method_43471("entity.huacas.quipu_guardian.snared"),true);
        }
    }

    // ----- Count (prueba de memoria) -----
    private void beginCount(int n){ countsLeft=n; countCd=phase2?240:300; method_5942().method_6340(); layCircles(); startRound(); }
    /**
     * Called after layCircles has set the circles; each round draws a random colour, so the same
     * colour can repeat.
     */
    private void startRound(){
        int c=field_5974.method_43048(3); field_6011.method_12778(COLOR,c);
        // En fase 2 la última ronda es más corta.
        setState(S_COUNT, (countsLeft<=1 && phase2)?COUNT_LEN2:COUNT_LEN);
        say("entity.huacas.quipu_guardian.count_"+COLORS[c]);
        method_5783(class_3417.field_15226, 2, 0.8f);
    }
    /**
     * Makes up to 40 attempts around home, stepping about 2.1 radians plus jitter at radius 3.2 to
     * 6.2 blocks. Each attempt scans from one block up to two down for a solid floor with two air
     * blocks above.
     */
    private void layCircles(){
        class_243 sp=home!=null?class_243.method_24955(home):method_73189();
        class_243 c[]=new class_243[3]; int got=0; double baseA=field_5974.method_43058()*Math.PI*2;
        for(int a=0;a<40&&got<3;a++){
            double ang=baseA+a*2.1+field_5974.method_43058()*.4, rr=3.2+field_5974.method_43058()*3;
            class_2338 bp=class_2338.method_49637(sp.field_1352+Math.cos(ang)*rr,sp.field_1351,sp.field_1350+Math.sin(ang)*rr);
            class_2338 ok=null; for(int dy=1;dy>=-2;dy--){ class_2338 g=bp.method_10069(0,dy,0);
                if(method_73183().method_8320(g.method_10074()).method_51367() && method_73183().method_8320(g).method_26215() && method_73183().method_8320(g.method_10084()).method_26215()){ ok=g; break; } }
            if(ok==null) continue;
            // A spot is kept only if it is at least 3 blocks horizontally from the guardian and
            // 3.8 blocks from every circle already taken.
            class_243 cc=class_243.method_24955(ok); boolean sep=Math.hypot(cc.field_1352-method_23317(),cc.field_1350-method_23321())>=3;
            for(int i=0;i<got;i++) if(c[i].method_1022(cc)<3.8) sep=false;
            if(sep) c[got++]=cc;
        }
        // Missing circles fall back to 4 blocks from home at about 120° steps, with no ground
        // check.
        for(int i=got;i<3;i++){ double ang=baseA+i*2.09; c[i]=sp.method_1031(Math.cos(ang)*4,0,Math.sin(ang)*4); }
        for(int i=0;i<3;i++) field_6011.method_12778(CIRCLE[i], new Vector3f((float)c[i].field_1352,(float)c[i].field_1351,(float)c[i].field_1350));
    }
    private void count(){
        int len=(countsLeft<=1&&phase2)?COUNT_LEN2:COUNT_LEN;
        // Cue spacing is len/6: 64 gives 10, so cues come at elapsed 10 to 50. 50 gives 8, with
        // cues at 8 to 40. The sixth multiple is skipped by n <= 5.
        int el=len-timer; int cd=len/6;
        if(el>0 && el%cd==0){
            int n=el/cd; if(n<=5){ flute(0.6f+n*.12f);
                for(var p:method_73183().method_18467(class_1657.class,method_5829().method_1014(20))) p.method_7353(class_2561.method_43471("entity.huacas.quipu_guardian.n"+n),true);
            }
        }
        // The round resolves on the tick the timer reaches zero or below.
        if(timer>0) return;
        // CIERRE: decide el resultado: el color target es seguro, los otros 2 queman.
        int col=field_6011.method_12789(COLOR); class_243 safe=circle(col);
        method_5783(class_3417.field_14983, 2.5f, 0.5f); method_5783(class_3417.field_14692, 2, 0.6f);
        if(method_73183() instanceof class_3218 sl){
            // los círculos que no salvan estallan
            for(int i=0;i<3;i++) if(i!=col){ class_243 c=circle(i); Fx.send(sl,DUST_BIG[i],c.field_1352,c.field_1351+.5,c.field_1350,30,1.0,.4,1.0,0); }
            // polvo alrededor, menos dentro del círculo seguro
            for(int i=0;i<90;i++){ double ang=field_5974.method_43058()*Math.PI*2, rr=1+field_5974.method_43058()*9;
                double px=method_23317()+Math.cos(ang)*rr, pz=method_23321()+Math.sin(ang)*rr;
                if(Math.hypot(px-safe.field_1352,pz-safe.field_1350)<CIRCLE_R) continue; // el safe queda limpio
                Fx.send(sl,DUST[field_5974.method_43048(3)],px,method_23318()+.2,pz,1,0,.1,0,0);
            }
            Fx.send(sl,class_2398.field_11207,safe.field_1352,safe.field_1351+.3,safe.field_1350,20,.6,.4,.6,.02);
        }
        // Castigo: todos los que NO están en el círculo safe.
        for(var e:method_73183().method_8390(class_1309.class,method_5829().method_1009(16,4,16),this::victim)){
            if(Math.hypot(e.method_23317()-safe.field_1352,e.method_23321()-safe.field_1350)<=CIRCLE_R+.2 && Math.abs(e.method_23318()-safe.field_1351)<1.5) continue;
            e.method_64420(method_48923().method_48815(this,this), phase2?10:8);
            e.method_6092(new class_1293(class_1294.field_5909,50,2));
            if(e instanceof class_1657 p) p.method_7353(class_2561.method_43471("entity.huacas.quipu_guardian.knotted"),true);
        }
        // Further rounds re-lay the circles and restart while the state stays S_COUNT. After the
        // last round the guardian is tangled for 60 ticks.
        countsLeft--;
        if(countsLeft>0){ layCircles(); startRound(); }
        else { setState(S_TANGLED,60); say("entity.huacas.quipu_guardian.tangled"); }
    }

    /**
     * Sends the key as an action-bar message to each player within 24 blocks.
     */
    private void say(String k){ for(class_1657 p:method_73183().method_18467(class_1657.class,method_5829().method_1014(24))) p.method_7353(class_2561.method_43471(k),true); }

    // ----- Feedback directo al golpe -----
    @Override public boolean method_64397(class_3218 sl, class_1282 src, float amt){
        // Sources with the first tag bypass every state rule below; sources with the second tag
        // are ignored completely.
        if(src.method_48789(class_8103.field_42242)) return super.method_64397(sl,src,amt);
        if(src.method_48789(class_8103.field_42250)) return false;
        int s=state();
        // A hit on the dormant guardian only wakes it and makes the living attacker its target; no
        // damage is taken.
        if(s==S_DORMANT){ wake(src.method_5529() instanceof class_1309 l? l : null); return false; }
        if(s==S_AWAKEN || s==S_UNRAVEL) return false;
        // An 8 damage hit becomes 4 during a count and 12 while tangled.
        if(s==S_COUNT) amt*=0.5f; // el lazo aguanta, es parte del desafío
        if(s==S_TANGLED) amt*=1.5f;
        return super.method_64397(sl,src,amt);
    }
    /**
     * The fall-damage hook always returns false.
     */
    @Override public boolean method_5747(double d, float m, class_1282 s){ return false; }

    // Sonidos
    @Override protected class_3414 method_5994(){ return dormant()?null:class_3417.field_15181; }
    @Override protected class_3414 method_6011(class_1282 s){ return class_3417.field_14628; }
    @Override protected class_3414 method_6002(){ return class_3417.field_14983; }
    @Override protected void method_5712(class_2338 p, class_2680 s){ method_5783(class_3417.field_15181,0.5f,0.7f); }

    /**
     * On the server the death line plays at tick 0, then the flute at ticks 12, 24, 36 and 48 with
     * pitch 0.98, 0.86, 0.74 and 0.62. The client adds dust every other tick, and the base logic
     * runs last.
     */
    @Override protected void method_6108(){
        if(!method_73183().method_8608() && field_6213==0){ say("entity.huacas.quipu_guardian.death"); flute(0.5f); }
        // Quena descendente nostálgica durante animación
        if(!method_73183().method_8608() && field_6213>0 && field_6213%12==0 && field_6213<50){
            flute(1.1f-field_6213*0.01f);
        }
        if(method_73183().method_8608() && field_6213%2==0) dustBurst(.8,2);
        super.method_6108();
    }

    /**
     * Stores home, the awake flag, phase2, the state and the colour index.
     */
    @Override protected void method_5652(class_11372 out){
        super.method_5652(out);
        if(home!=null) out.method_71468("Home", class_2338.field_25064, home);
        out.method_71472("Awake",!dormant());
        out.method_71472("Phase2",phase2); out.method_71465("State",state());
        out.method_71465("Color",field_6011.method_12789(COLOR));
    }
    @Override protected void method_5749(class_11368 in){
        super.method_5749(in);
        // Without a saved home, the next server tick takes the current block position.
        home=in.method_71426("Home", class_2338.field_25064).orElse(null);
        phase2=in.method_71433("Phase2",false);
        // Any saved awake guardian resumes in chase; timers, cooldowns and countsLeft start from
        // their field defaults.
        if(in.method_71433("Awake",false)) field_6011.method_12778(STATE,S_CHASE);
    }
}
