/*
 * Drives a boss entity through a twelve-state fight. The state lives in the synced STATE value,
 * and a shared countdown `timer` measures how long each state lasts. Each call to method_5958
 * lowers the timer and the attack cooldowns, then runs one switch step: wake on a nearby player,
 * then bite, slam, summon serpents, or chase. At health thresholds the entity rebuilds stone walls
 * around `home` and then burrows. Wall positions are recorded in `walls` so lowerWalls can remove
 * them on the next reshape, on death, on removal, and after a reload. The damage handler changes
 * incoming damage according to the current state.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;
import com.leo.huacas.block.ModBlocks;
import com.mojang.serialization.Codec;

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
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2394;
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

/** Lanzón: Chavín stone boss that raises maze walls around its home and summons stone serpents. */
public class LanzonEntity extends HuacaBoss {

    /**
     * Values stored in STATE. mainAnimation, hidden and the damage handler all switch on them, so
     * any new state needs a case in each.
     */
    public static final int S_DORMANT = 0, S_AWAKEN = 1, S_WALK = 2, S_BITE = 3, S_SLAM_PREP = 4,
            S_SLAM = 5, S_STUCK = 6, S_SUMMON = 7, S_RESHAPE = 8, S_SINK = 9, S_BURROW = 10, S_EMERGE = 11;
    /**
     * Holds the synced state number. method_5693 registers it with S_DORMANT as its starting
     * value.
     */
    private static final class_2940<Integer> STATE =
            class_2945.method_12791(LanzonEntity.class, class_2943.field_13327);

    /**
     * Number of blocks stacked per wall cell. The top layer is the frieze block and the rest are
     * stone.
     */
    private static final int WALL_H = 3;

    /**
     * Centre of the arena and anchor for wall layouts, serpent targeting and emerge spots. It is
     * null until the first method_5958 call or a load that found "Home".
     */
    private class_2338 home;
    /**
     * Every block this entity placed and has not yet removed. lowerWalls clears it only after
     * removing the blocks.
     */
    private final List<class_2338> walls = new ArrayList<>();
    /**
     * Cells chosen by planWalls for the current reshape. It is cleared when the reshape ends.
     */
    private final List<class_2338> planned = new ArrayList<>();
    /**
     * Cooldowns count down once per method_5958 call and an attack fires only at zero, so the
     * starting values delay the first bite, slam and summon. `reshapes` counts thresholds already
     * passed and goes 0, 1, 2.
     */
    private int timer, biteCd = 20, slamCd = 80, serpentCd = 60, reshapes;

    public LanzonEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level, "lanzon", class_1259.class_1260.field_5786);
        this.field_6194 = 200;
    }

    public static class_5132.class_5133 attributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 300.0)
                .method_26868(class_5134.field_23721, 10.0)
                .method_26868(class_5134.field_23719, 0.2)
                .method_26868(class_5134.field_23717, 40.0)
                .method_26868(class_5134.field_23724, 8.0)
                .method_26868(class_5134.field_23718, 1.0);
    }

    @Override
    protected void method_5959() {
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, false));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(STATE, S_DORMANT);
    }

    /**
     * Reads the synced state rather than a local field, so every reader sees the same value.
     */
    public int state() {
        return field_6011.method_12789(STATE);
    }

    /**
     * Every state change also resets the shared countdown, and each switch branch reads `timer`
     * relative to the value given here.
     */
    private void setState(int s, int t) {
        field_6011.method_12778(STATE, s);
        timer = t;
    }

    @Override
    protected String[] actionAnimations() {
        return new String[] {"bite", "summon", "roar", "awaken"};
    }

    @Override
    protected String mainAnimation() {
        // States with no case here (walk, bite, summon) fall to the default. The default picks
        // "idle" only when field_42108.method_48571() is false and the squared speed is at most
        // 0.0006.
        return switch (state()) {
            case S_DORMANT -> "dormant";
            case S_AWAKEN -> "!awaken";
            case S_SLAM_PREP -> "!slam_prep";
            case S_SLAM -> "!slam";
            case S_STUCK -> "stuck";
            case S_RESHAPE -> "!reshape";
            case S_SINK, S_BURROW -> "!sink";
            case S_EMERGE -> "!emerge";
            default -> !field_42108.method_48571() && method_18798().method_37268() <= 0.0006 ? "idle" : "walk";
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
     * Below 40% of max health. Enraged values shorten cooldowns and stun time and raise damage and
     * speed.
     */
    private boolean enraged() {
        return method_6032() < method_6063() * 0.4f;
    }

    /**
     * The three underground phases. While in them the entity cannot be collided with and refuses
     * damage.
     */
    private boolean hidden() {
        int s = state();
        return s == S_SINK || s == S_BURROW || s == S_EMERGE;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // The particle effects below run only where method_8608() is true, and they are driven
        // purely by the synced state.
        if (!method_73183().method_8608()) return;
        int s = state();
        if (s == S_STUCK && this.field_6012 % 2 == 0) {
            method_73183().method_8406(class_2398.field_27783, method_23322(1.2), method_23318() + 1.2 + field_5974.method_43058() * 2, method_23325(1.2), 0, 0.01, 0);
            method_73183().method_8406(class_2398.field_11239, method_23322(1.0), method_23318() + 0.2, method_23325(1.0), 0, 0, 0);
        }
        if ((s == S_SINK || s == S_EMERGE) && this.field_6012 % 2 == 0) {
            for (int i = 0; i < 4; i++) method_73183().method_8406(
                    new class_2388(class_2398.field_11217, ModBlocks.CHAVIN_STONE.get().method_9564()),
                    method_23322(1.6), method_23318() + 0.1, method_23325(1.6), 0, 0.2, 0);
        }
    }

    @Override
    public boolean method_5767() {
        // Also reports true while burrowed, on top of the inherited result.
        return state() == S_BURROW || super.method_5767();
    }

    @Override
    protected void method_5958(class_3218 level) {
        super.method_5958(level);
        // The first call fixes the arena centre at the current block position; later moves never
        // shift it.
        if (home == null) home = method_24515();
        class_1309 t = method_5968();
        // Drops a dead target, and drops a player for whom method_68878 or method_7325 is true.
        // This lets the fight idle instead of chasing them.
        if (t != null && (!t.method_5805() || (t instanceof class_1657 p && (p.method_68878() || p.method_7325())))) {
            method_5980(null);
            t = null;
        }
        // All counters decrement before the switch. For example, a state set with timer 20 first
        // runs its branch with timer 19.
        if (timer > 0) timer--;
        if (biteCd > 0) biteCd--;
        if (slamCd > 0) slamCd--;
        if (serpentCd > 0) serpentCd--;
        // Only S_WALK keeps the navigation running. Every other state halts movement each tick.
        if (state() != S_WALK) method_5942().method_6340();

        switch (state()) {
            case S_DORMANT -> {
                method_18800(0, method_18798().field_1351, 0);
                class_1657 p = method_73183().method_18460(this, 9);
                // Wakes on a visible qualifying player within 9 blocks, or on any target. The
                // damage handler sets such a target when a dormant boss is hit, so the next call
                // wakes it.
                if ((p != null && !p.method_68878() && !p.method_7325() && method_6057(p)) || t != null) {
                    setState(S_AWAKEN, 40);
                    method_5783(class_3417.field_38067, 2.0f, 0.6f);
                    say("entity.huacas.lanzon.awaken");
                }
            }
            case S_AWAKEN -> {
                // Across the 40-tick awakening this shakes out dust on each multiple of 6 and
                // plays a second sound at tick 14.
                if (timer % 6 == 0) shake(1.6, 12);
                if (timer == 14) method_5783(class_3417.field_14733, 2.5f, 0.5f);
                if (timer <= 0) setState(S_WALK, 0);
            }
            case S_BITE -> {
                if (t != null) faceTo(t);
                // The hit lands once, 14 ticks into the 20-tick bite. It strikes entities closer
                // than 3.8 whose direction has a dot product above 0.2 with the facing vector.
                // That is roughly an arc of 78 degrees either side of straight ahead.
                if (timer == 6) {
                    method_5783(class_3417.field_14692, 2.0f, 0.5f);
                    class_243 fwd = class_243.method_1030(0, field_6283);
                    for (class_1309 e : method_73183().method_8390(class_1309.class,
                            method_5829().method_1009(3, 0.5, 3), e2 -> e2 != this)) {
                        class_243 d = e.method_73189().method_1020(method_73189());
                        if (d.method_37267() < 3.8 && d.method_1029().method_1026(fwd) > 0.2) {
                            e.method_64420(method_48923().method_48812(this), enraged() ? 11 : 9);
                            e.method_6092(new class_1293(class_1294.field_5899, 60, 0));
                        }
                    }
                }
                if (timer <= 0) setState(S_WALK, 0);
            }
            case S_SLAM_PREP -> {
                if (t != null) faceTo(t);
                // The telegraph ring is stone dust until the final 6 ticks, then switches particle
                // type as a last warning before impact.
                if (method_73183() instanceof class_3218 sl) ring(sl, 5.5, timer > 6
                        ? new class_2388(class_2398.field_11217, ModBlocks.CHAVIN_STONE.get().method_9564())
                        : class_2398.field_11240, 24);
                if (timer % 8 == 0) method_5783(class_3417.field_16865, 1.5f, 0.4f);
                // The shockwave fires on the same call that enters S_SLAM, and S_SLAM then only
                // waits 8 ticks before the stun.
                if (timer <= 0) { setState(S_SLAM, 8); slam(); }
            }
            case S_SLAM -> {
                if (timer <= 0) {
                    // After a slam the boss is stuck for 55 ticks, or 40 when enraged. The damage
                    // handler multiplies hits by 1.5 during this window.
                    setState(S_STUCK, enraged() ? 40 : 55);
                    method_5783(class_3417.field_14833, 1.0f, 0.4f);
                }
            }
            case S_STUCK -> {
                if (timer % 12 == 0) method_5783(class_3417.field_15026, 1.5f, 0.5f);
                if (timer <= 0) {
                    setState(S_WALK, 0);
                    shake(1.5, 20);
                    method_5783(class_3417.field_14742, 1.5f, 0.4f);
                }
            }
            case S_SUMMON -> {
                if (t != null) faceTo(t);
                if (timer == 12) serpents(t);
                if (timer <= 0) setState(S_WALK, 0);
            }
            case S_RESHAPE -> reshapeTick();
            case S_SINK -> {
                // Goes underground in two stages: 30 ticks sinking, then 20 burrowed. Ten ticks
                // into the burrow a serpent spawns at each arena player, then the boss is moved to
                // emergeSpot.
                if (timer <= 0) setState(S_BURROW, 20);
            }
            case S_BURROW -> {
                if (timer == 10) for (class_1657 p : arenaPlayers()) spawnSerpent(p.method_73189());
                if (timer <= 0) {
                    class_243 to = emergeSpot(t);
                    method_5859(to.field_1352, to.field_1351, to.field_1350);
                    setState(S_EMERGE, 30);
                    method_5783(class_3417.field_38067, 2.0f, 0.7f);
                }
            }
            case S_EMERGE -> {
                if (timer == 18) shake(2.5, 30);
                if (timer <= 0) setState(S_WALK, 0);
            }
            // S_WALK and any state without its own case fall through to the chase and attack
            // choice.
            default -> fight(t);
        }
    }

    /**
     * Picks at most one action per call, in a fixed priority. Order: reshape at a threshold, bite
     * under 3.4 blocks, slam under 7 blocks, serpents when farther than 4 or out of sight.
     * Otherwise it just paths toward the target.
     */
    private void fight(class_1309 t) {
        if (t == null) {
            method_5942().method_6340();
            return;
        }
        // Reshape triggers at 66% and 33% health.
        float hp = method_6032() / method_6063();
        // Each threshold fires once because `reshapes` advances. A sudden drop from 70% to 20%
        // triggers only the first reshape on this call and the second on a later one.
        if ((reshapes == 0 && hp < 0.66f) || (reshapes == 1 && hp < 0.33f)) {
            reshapes++;
            // The first reshape gets pattern 1 % 2 = 1 and the second gets 2 % 2 = 0.
            planWalls(reshapes % 2);
            setState(S_RESHAPE, 60);
            method_5783(class_3417.field_14733, 3.0f, 0.4f);
            say("entity.huacas.lanzon.reshape");
            return;
        }
        double d = method_5739(t);
        faceTo(t);
        // A bite sets only its own cooldown. A target at distance 3 with the bite cooling down can
        // still trigger the slam branch below.
        if (d < 3.4 && biteCd <= 0) {
            biteCd = enraged() ? 25 : 35;
            action("bite");
            setState(S_BITE, 20);
            method_5783(class_3417.field_15240, 1.5f, 0.5f);
            return;
        }
        if (d < 7 && slamCd <= 0) {
            slamCd = enraged() ? 130 : 170;
            setState(S_SLAM_PREP, enraged() ? 20 : 26);
            method_5783(class_3417.field_38075, 1.6f, 0.7f);
            return;
        }
        // Serpents are used to reach targets that are at range or hidden behind walls.
        if (serpentCd <= 0 && (d > 4 || !method_6057(t))) {
            serpentCd = enraged() ? 80 : 110;
            action("summon");
            setState(S_SUMMON, 24);
            method_5783(class_3417.field_15193, 2.0f, 0.5f);
            return;
        }
        // Chase speed rises from 1.1 to 1.35 when enraged.
        method_5942().method_6335(t, enraged() ? 1.35 : 1.1);
    }

    /** Stone shockwave: damages, knocks back and slows grounded entities nearby. */
    private void slam() {
        // Draws five expanding rings of radius 1.1 to 5.5 with 16 to 40 particles each, so outer
        // rings stay as dense as inner ones.
        method_5783(class_3417.field_15152.comp_349(), 2.0f, 0.6f);
        method_5783(class_3417.field_14833, 2.0f, 0.3f);
        if (method_73183() instanceof class_3218 sl) {
            for (int r = 1; r <= 5; r++) ring(sl, r * 1.1, stoneParticle(), 10 + r * 6);
            Fx.send(sl, class_2398.field_11236, method_23317(), method_23318() + 0.3, method_23321(), 4, 1.2, 0.1, 1.2, 0.0);
        }
        for (class_1309 e : method_73183().method_8390(class_1309.class,
                method_5829().method_1009(5.5, 1, 5.5), e2 -> e2 != this)) {
            // Entities not on the ground, or farther than 5.8, escape the slam. Jumping at the
            // right moment avoids it.
            if (!e.method_24828() || e.method_73189().method_1020(method_73189()).method_37267() > 5.8) continue;
            e.method_64420(method_48923().method_48812(this), enraged() ? 13 : 10);
            class_243 d = e.method_73189().method_1020(method_73189()).method_1029();
            // Knockback points away from the boss: 0.8 times the flat unit direction sideways plus
            // 0.7 upward. An entity straight east gets (+0.8, +0.7, 0) added to its velocity.
            e.method_18799(e.method_18798().method_1031(d.field_1352 * 0.8, 0.7, d.field_1350 * 0.8));
            e.field_6037 = true;
            e.method_6092(new class_1293(class_1294.field_5909, 40, 1));
        }
    }

    /** Stone serpents: one ahead of the target, two more around it when enraged, one at each other arena player. */
    private void serpents(class_1309 t) {
        // No target means no serpents at all, not even for other arena players.
        if (t == null) return;
        // Aim ahead of a moving target.
        class_243 lead = t.method_73189().method_1019(t.method_18798().method_18805(10, 0, 10));
        spawnSerpent(lead);
        // Each enraged extra lands at a random angle on a circle of radius 2.5 around the target's
        // current position.
        if (enraged()) for (int i = 0; i < 2; i++) {
            double a = field_5974.method_43058() * Math.PI * 2;
            spawnSerpent(t.method_73189().method_1031(Math.cos(a) * 2.5, 0, Math.sin(a) * 2.5));
        }
        // One serpent per other player in the arena.
        for (class_1657 p : arenaPlayers())
            if (p != t) spawnSerpent(p.method_73189());
    }

    private void spawnSerpent(class_243 at) {
        // Drop up to four blocks to find ground below the aimed point; the serpent faces away from the god.
        class_2338 p = class_2338.method_49638(at);
        // Steps down while the block under the point is air, at most four times. The spawn is
        // skipped if it still has no solid block beneath.
        for (int i = 0; i < 4 && method_73183().method_8320(p.method_10074()).method_26215(); i++) p = p.method_10074();
        if (!method_73183().method_8320(p.method_10074()).method_51367()) return;
        // Converts the atan2 result from radians to degrees. The +180 turns the heading from the
        // aimed point toward the boss into the opposite direction.
        float yaw = (float) (class_3532.method_15349(method_23321() - at.field_1350, method_23317() - at.field_1352) * 57.295776F) - 90 + 180;
        method_73183().method_8649(new StoneSerpentEntity(method_73183(), this,
                new class_243(at.field_1352, p.method_10264(), at.field_1350), yaw, enraged() ? 9 : 7));
    }

    /** Wall layouts relative to home on a −10..10 grid. Pattern 0 = ring with open corners, axis spokes and corner posts; 1 = ring open mid-side plus outer bars. */
    private static boolean wallAt(int dx, int dz, int pattern) {
        // Uses Chebyshev distance for the rings. Pattern 1 example: (5,3) is wall, but (5,1) is
        // not because az ≤ 1. Pattern 0 example: (5,3) is wall, but (5,4) is not because both axes
        // are ≥ 4. Pattern 0 spoke cells are (0,±7..±10) and (±7..±10,0).
        int ax = Math.abs(dx), az = Math.abs(dz);
        if (pattern == 1) {
            boolean ring = Math.max(ax, az) == 5 && (ax > 1 && az > 1);
            boolean bars = (ax == 8 && az <= 3) || (az == 8 && ax <= 3);
            return ring || bars;
        } else {
            boolean ring = Math.max(ax, az) == 5 && (ax < 4 || az < 4);
            boolean spokes = (dx == 0 && az >= 7 && az <= 10) || (dz == 0 && ax >= 7 && ax <= 10);
            boolean posts = ax == 8 && az == 8;
            return ring || spokes || posts;
        }
    }

    /**
     * Scans the 21×21 square around home at home's height, so walls start level with home whatever
     * the terrain. It needs home to be set first.
     */
    private void planWalls(int pattern) {
        planned.clear();
        for (int dx = -10; dx <= 10; dx++) for (int dz = -10; dz <= 10; dz++)
            if (wallAt(dx, dz, pattern)) planned.add(new class_2338(home.method_10263() + dx, home.method_10264(), home.method_10260() + dz));
    }

    private void reshapeTick() {
        // k counts the ticks of the 60-tick reshape. The timer is decremented before the switch,
        // so the first tick is k = 1.
        int k = 60 - timer;
        // Old walls come down on the first tick before any new ones are planned to rise.
        if (k == 1) lowerWalls();
        // Dust marks where the walls will rise.
        if (method_73183() instanceof class_3218 sl && k < 30 && k % 3 == 0) {
            class_2394 dust = stoneParticle();
            for (class_2338 p : planned)
                Fx.send(sl, dust, p.method_10263() + 0.5, p.method_10264() + 0.1, p.method_10260() + 0.5, 1, 0.25, 0.05, 0.25, 0.05);
            if (k % 9 == 0) method_5783(class_3417.field_16865, 2.0f, 0.3f);
        }
        // Ticks 30 to 60 give steps 0 to 30. A cell rises at step ring/2 + layer*3, where ring is
        // the truncated square root of method_10262 to home. For example, cell (5,0) has ring 5
        // and rises at steps 2, 5 and 8. Corner post (8,8) has sqrt(128) = 11 and rises at steps
        // 5, 8 and 11.
        if (k >= 30) {
            // Raise from the centre outward, layer by layer.
            int step = k - 30;
            for (class_2338 p : planned) {
                int ring = (int) Math.sqrt(p.method_10262(new class_2338(home.method_10263(), home.method_10264(), home.method_10260())));
                for (int layer = 0; layer < WALL_H; layer++)
                    if (step == ring / 2 + layer * 3) raise(p.method_10086(layer), layer == WALL_H - 1);
            }
            if (step % 4 == 0) method_5783(class_3417.field_15134, 2, 0.4f);
        }
        // The reshape always ends in the sink and burrow sequence, so the boss resurfaces
        // elsewhere inside the new maze.
        if (timer <= 0) {
            planned.clear();
            setState(S_SINK, 30);
            method_5783(class_3417.field_15211, 2.0f, 0.4f);
        }
    }

    /** Places one wall block if the cell is air and no living entity is in or just below it. */
    private void raise(class_2338 p, boolean top) {
        // Non-air cells are left alone and are not recorded, so lowerWalls never touches blocks
        // this entity did not place.
        if (!method_73183().method_8320(p).method_26215()) return;
        // Never wall in a living entity.
        class_238 cell = new class_238(p).method_1009(0.2, 0, 0.2);
        // The cell box is widened by 0.2 on each side and stretched 3 blocks downward, so entities
        // standing under the cell also block it.
        if (!method_73183().method_18467(class_1309.class, cell.method_1012(0, -3, 0)).isEmpty()) return;
        method_73183().method_8652(p, top ? ModBlocks.CHAVIN_FRIEZE.get().method_9564()
                : ModBlocks.CHAVIN_STONE.get().method_9564(), 3);
        walls.add(p.method_10062());
        if (method_73183() instanceof class_3218 sl) Fx.send(sl, stoneParticle(),
                p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5, 6, 0.3, 0.3, 0.3, 0.05);
    }

    private void lowerWalls() {
        for (class_2338 p : walls) {
            class_2680 st = method_73183().method_8320(p);
            // Skips positions no longer holding a wall block, so anything placed there since is
            // kept. The list is still cleared afterwards.
            if (!st.method_27852(ModBlocks.CHAVIN_STONE.get()) && !st.method_27852(ModBlocks.CHAVIN_FRIEZE.get())) continue;
            method_73183().method_8652(p, class_2246.field_10124.method_9564(), 3);
            if (method_73183() instanceof class_3218 sl) Fx.send(sl, stoneParticle(),
                    p.method_10263() + 0.5, p.method_10264() + 0.3, p.method_10260() + 0.5, 3, 0.3, 0.2, 0.3, 0.05);
        }
        walls.clear();
    }

    private class_243 emergeSpot(class_1309 t) {
        // An air pocket with solid floor, 6..12 blocks from the target and as close to 8 as found.
        class_243 best = class_243.method_24955(home);
        if (t == null) return best;
        double bestD = -1;
        for (int i = 0; i < 40; i++) {
            class_2338 p = home.method_10069(field_5974.method_43048(19) - 9, 0, field_5974.method_43048(19) - 9);
            if (!method_73183().method_8320(p).method_26215() || !method_73183().method_8320(p.method_10086(3)).method_26215()
                    || !method_73183().method_8320(p.method_10074()).method_51367()
                    || !method_73183().method_8587(this, method_5864().method_18386().method_30757(class_243.method_24955(p)))) continue;
            double d = t.method_73189().method_1022(class_243.method_24955(p));
            // Keeps the spot nearest to 8 blocks from the target. Candidates at 7 and 10 give gaps
            // of 1 and 2, so 7 wins.
            if (d >= 6 && d <= 12 && (bestD < 0 || Math.abs(d - 8) < Math.abs(bestD - 8))) {
                best = class_243.method_24955(p);
                bestD = d;
            }
        }
        return best;
    }

    private List<class_1657> arenaPlayers() {
        // The arena is a box around home extending 13 blocks sideways and 6 vertically. Players
        // for whom method_68878 or method_7325 is true are excluded.
        return method_73183().method_8390(class_1657.class, new class_238(home).method_1009(13, 6, 13),
                p -> !p.method_68878() && !p.method_7325());
    }

    private class_2394 stoneParticle() {
        return new class_2388(class_2398.field_11217, ModBlocks.CHAVIN_STONE.get().method_9564());
    }

    private void ring(class_3218 sl, double r, class_2394 type, int n) {
        for (int i = 0; i < n; i++) {
            // The angle offset grows with field_6012, so repeated calls on later ticks make the
            // ring appear to rotate.
            double a = i * Math.PI * 2 / n + this.field_6012 * 0.05;
            Fx.send(sl, type, method_23317() + Math.cos(a) * r, method_23318() + 0.1, method_23321() + Math.sin(a) * r,
                    1, 0, 0.02, 0, 0.01);
        }
    }

    private void shake(double r, int n) {
        // Dust spreads by half the given radius horizontally.
        if (method_73183() instanceof class_3218 sl)
            Fx.send(sl, stoneParticle(), method_23317(), method_23318() + 0.2, method_23321(), n, r * 0.5, 0.1, r * 0.5, 0.15);
    }

    private void faceTo(class_1309 t) {
        method_5988().method_6226(t, 30, 30);
        // This is the yaw that faces the target, and method_15388 moves the current yaw toward it
        // by at most 12. The body and head rotations are set to the same value so they stay
        // aligned.
        float yaw = (float) (class_3532.method_15349(t.method_23321() - method_23321(), t.method_23317() - method_23317()) * 57.295776F) - 90;
        float cur = class_3532.method_15388(method_36454(), yaw, 12);
        method_36456(cur);
        field_6283 = cur;
        field_6241 = cur;
    }

    private void say(String key) {
        // Sends the line to every player within 32 blocks of the bounding box, using method_7353
        // with true.
        for (class_1657 p : method_73183().method_18467(class_1657.class, method_5829().method_1014(32)))
            p.method_7353(class_2561.method_43471(key), true);
    }

    @Override
    public boolean method_64397(class_3218 serverLevel, class_1282 src, float amount) {
        // Damage of type field_42242 skips every rule below, including immunity while hidden or
        // awakening.
        if (src.method_48789(class_8103.field_42242)) return super.method_64397(serverLevel, src, amount);
        // Immune to these damage types outright.
        if (src.method_48789(class_8103.field_42250) || src.method_48789(class_8103.field_42251) || src.method_48789(class_8103.field_42246))
            return false;
        // Reductions stack. A 10-point field_42247 hit while walking becomes 5, then 3 after the
        // 0.6 multiplier. The same hit while stuck is 15.
        if (src.method_48789(class_8103.field_42247) && state() != S_STUCK) amount *= 0.5f;
        int s = state();
        // Hits while asleep or awakening target the attacker; while awakening it takes no damage.
        if (s == S_DORMANT || s == S_AWAKEN) {
            if (src.method_5529() instanceof class_1309 l) method_5980(l);
            if (s == S_AWAKEN) return false;
        }
        // Untouchable while underground or reshaping.
        if (hidden() || s == S_RESHAPE) {
            method_5783(class_3417.field_14785, 0.6f, 1.6f);
            return false;
        }
        amount *= s == S_STUCK ? 1.5f : 0.6f; // stuck = weak point
        return super.method_64397(serverLevel, src, amount);
    }

    // No fall damage.
    @Override
    public boolean method_5747(double d, float m, class_1282 s) {
        // Always refuses, whatever the fall distance or source.
        return false;
    }

    @Override
    protected void method_6087(class_1297 e) {}

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    public boolean method_30948(@Nullable class_1297 other) {
        // Other entities pass through the boss while it is underground.
        return !hidden();
    }

    @Override
    public boolean method_5863() {
        return !hidden() && super.method_5863();
    }

    @Override
    protected class_3414 method_5994() {
        // The dormant boss returns null here and makes no sound of this kind.
        return state() == S_DORMANT ? null : class_3417.field_38062;
    }

    @Override
    protected class_3414 method_6011(class_1282 s) {
        return class_3417.field_14959;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_38065;
    }

    @Override
    protected void method_5712(class_2338 p, class_2680 s) {
        method_5783(class_3417.field_15233, 1.2f, 0.5f);
    }

    @Override
    protected float method_6107() {
        return 1.8f;
    }

    @Override
    public float method_6017() {
        return 0.6f;
    }

    @Override
    protected void method_6108() {
        // Walls come down as the death animation starts; dust shakes off every 8 ticks.
        if (!method_73183().method_8608() && field_6213 == 0) lowerWalls();
        if (!method_73183().method_8608() && field_6213 % 8 == 0) shake(1.6, 16);
        super.method_6108();
    }

    /** Walls come down whenever it is removed. */
    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Covers every removal reason, so the arena is not left walled.
        if (!method_73183().method_8608()) lowerWalls();
        super.method_5650(reason);
    }

    @Override
    protected void method_5652(class_11372 output) {
        super.method_5652(output);
        // Home is saved only once known. A missing key loads back as null and is re-set on the
        // next method_5958 call.
        if (home != null) output.method_71468("Home", class_2338.field_25064, home);
        output.method_71465("Reshapes", reshapes);
        output.method_71472("Awake", state() != S_DORMANT);
        // Wall positions are saved so they can still be lowered after reloading.
        output.method_71468("Walls", Codec.LONG.listOf(), walls.stream().map(class_2338::method_10063).toList());
    }

    @Override
    protected void method_5749(class_11368 input) {
        super.method_5749(input);
        home = input.method_71426("Home", class_2338.field_25064).orElse(null);
        reshapes = input.method_71424("Reshapes", 0);
        walls.clear();
        for (long l : input.method_71426("Walls", Codec.LONG.listOf()).orElse(List.of())) walls.add(class_2338.method_10092(l));
        // Only awake or dormant is restored. A boss saved mid-attack, mid-reshape or underground
        // resumes in S_WALK with its timer, cooldowns and planned cells at their current values.
        if (input.method_71433("Awake", false)) field_6011.method_12778(STATE, S_WALK);
    }
}
