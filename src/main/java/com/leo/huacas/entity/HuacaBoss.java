package com.leo.huacas.entity;

import com.leo.huacas.ModSounds;

import java.util.List;

import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2770;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.manager.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.animation.object.PlayState;
import software.bernie.geckolib.animation.state.AnimationTest;
import software.bernie.geckolib.util.GeckoLibUtil;

// Shared base for the Huaca bosses: GeckoLib animation controllers, the boss bar, the theme music
// and the death sequence. Subclasses declare their animation id, main state and action animations.
public abstract class HuacaBoss extends class_1588 implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Viewers are added and removed in method_5958, method_5837 and method_5742.
     */
    protected final class_3213 bossEvent;
    private final String animId; // used in the animation names: animation.<animId>.<name>
    /**
     * Age at which the theme may play again. 0 means it has not started or was stopped, and
     * stopTheme does nothing then.
     */
    private int musicAt;

    protected HuacaBoss(class_1299<? extends class_1588> type, class_1937 level,
                        String animId, class_1259.class_1260 barColor) {
        super(type, level);
        this.animId = animId;
        this.bossEvent = new class_3213(method_5476(), barColor, class_1259.class_1261.field_5791);
        this.field_6194 = 60;
        method_5971();
    }

    // attack animation names, and the state the main controller plays
    protected abstract String[] actionAnimations();
    /**
     * A leading "!" plays the named animation once and holds it; otherwise it loops.
     */
    protected abstract String mainAnimation();

    // ticks from death until the body is removed
    protected int deathTicks() { return 40; }

    // whether the boss bar is shown
    protected boolean barVisible() { return true; }

    protected double barRange() { return 48.0; }

    public RawAnimation loop(String name) {
        return RawAnimation.begin().thenLoop("animation." + animId + "." + name);
    }

    public RawAnimation once(String name) {
        return RawAnimation.begin().thenPlay("animation." + animId + "." + name);
    }

    public RawAnimation hold(String name) {
        return RawAnimation.begin().thenPlayAndHold("animation." + animId + "." + name);
    }

    public void action(String name) {
        triggerAnim("action", name);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>("main", 4, this::mainState));
        // This controller plays nothing by itself. action(name) only works for names listed by
        // actionAnimations().
        var act = new AnimationController<HuacaBoss>("action", 2, s -> PlayState.STOP);
        for (String name : actionAnimations()) {
            act.triggerableAnim(name, once(name));
        }
        controllers.add(act);
    }

    private PlayState mainState(AnimationTest<HuacaBoss> state) {
        if (method_29504()) {
            return state.setAndContinue(hold("death"));
        }
        // a leading "!" plays the animation once and holds its last frame
        String name = mainAnimation();
        return state.setAndContinue(name.startsWith("!")
                ? hold(name.substring(1)) : loop(name));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    protected void method_5958(class_3218 level) {
        super.method_5958(level);
        // Health over max health gives the 0–1 fill of the bar.
        bossEvent.method_5408(this.method_6032() / this.method_6063());
        bossEvent.method_14091(barVisible());
        // every 10 ticks: players who died, changed level or left the range lose the bar,
        // and players within range gain it while the boss is alive
        if (this.field_6012 % 10 == 0 && this.method_73183() instanceof class_3218 server) {
            // Squared distances avoid square roots; the default range of 48 gives 2304.
            double rangeSq = barRange() * barRange();
            // Copied because removing players while iterating the live viewer set would change it
            // mid-loop.
            for (class_3222 p : List.copyOf(bossEvent.method_14092())) {
                if (!p.method_5805() || p.method_51469() != this.method_73183()
                        || p.method_5858(this) > rangeSq) {
                    bossEvent.method_14089(p);
                }
            }
            // A dead boss never gains new viewers but still loses old ones.
            if (this.method_5805()) {
                for (class_3222 p : server.method_18456()) {
                    if (p.method_5858(this) <= rangeSq && !bossEvent.method_14092().contains(p)) {
                        bossEvent.method_14088(p);
                    }
                }
            }
        }
        // the theme plays while the boss targets a player, replayed every 873 ticks
        if (this.method_5968() instanceof class_1657 && this.field_6012 >= musicAt) {
            this.method_73183().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                    ModSounds.BOSS_THEME.get(), class_3419.field_15247, 4.0f, 1.0f);
            // The first play needs age ≥ musicAt. Since musicAt starts at 0, the theme starts on
            // the first tick a player is targeted.
            musicAt = this.field_6012 + 873;
        }
    }

    // stops the theme for players within 160 blocks
    private void stopTheme() {
        if (this.method_73183() instanceof class_3218 server && musicAt != 0) {
            class_2770 packet = new class_2770(ModSounds.BOSS_THEME.getId(), class_3419.field_15247);
            for (class_3222 p : server.method_18456()) {
                // 160 × 160 = 25600 squared blocks.
                if (p.method_5858(this) < 160 * 160.0) {
                    p.field_13987.method_14364(packet);
                }
            }
            // Reset so the next targeting of a player restarts the theme at once.
            musicAt = 0;
        }
    }

    // the theme stops on death or removal
    @Override
    public void method_6078(class_1282 source) {
        super.method_6078(source);
        stopTheme();
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Stopped before super removes the entity, while its level and position are still used.
        stopTheme();
        super.method_5650(reason);
    }

    @Override
    public void method_5837(class_3222 player) {
        super.method_5837(player);
        // only players within the boss-bar range see the bar
        if (this.method_5805() && player.method_5858(this) <= barRange() * barRange()) {
            bossEvent.method_14088(player);
        }
    }

    @Override
    public void method_5742(class_3222 player) {
        super.method_5742(player);
        // a player who stops tracking the boss must not keep the bar
        bossEvent.method_14089(player);
    }

    @Override
    public void method_5665(class_2561 name) {
        super.method_5665(name);
        bossEvent.method_5413(this.method_5476());
    }

    @Override
    protected void method_6108() {
        // empties and hides the bar, scatters particles near the end and removes the body after deathTicks()
        this.field_6213++;
        // Runs on the first death tick only.
        if (!this.method_73183().method_8608() && this.field_6213 == 1) {
            bossEvent.method_5408(0.0f);
            bossEvent.method_14094();
        }
        if (this.method_73183().method_8608()) {
            // Particles appear only in the last 8 death ticks: with the default 40, ticks 33 to
            // 40.
            if (this.field_6213 > deathTicks() - 8) {
                for (int i = 0; i < 6; i++) {
                    this.method_73183().method_8406(class_2398.field_11203,
                            this.method_23322(1.0), this.method_23319(), this.method_23325(1.0),
                            0.0, 0.05, 0.0);
                }
            }
        } else if (this.field_6213 >= deathTicks()) {
            // Status 60 is sent before removal so clients receive it for this entity.
            this.method_73183().method_8421(this, (byte) 60);
            this.method_5650(class_1297.class_5529.field_26998);
        }
    }

    /**
     * False for any distance, so distance alone never despawns the boss.
     */
    @Override public boolean method_5974(double distance) { return false; }
    @Override public boolean method_5822(boolean force) { return false; }
}
