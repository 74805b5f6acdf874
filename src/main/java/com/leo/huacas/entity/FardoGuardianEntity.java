/*
 * Defines a hostile mob that stays linked to a Mummy Lord through a synced entity id and is
 * animated with GeckoLib. setOwner should be called soon after spawning, because once the guardian
 * is older than 40 ticks a missing owner gets it killed. owner() resolves the stored id in the
 * current level on either side. Each tick the server kills the guardian once the lord is missing
 * or dead, while the client draws a particle arc toward a living lord. A 20-tick rise counter
 * freezes horizontal motion and pauses AI, and the main animation controller plays the rise clip
 * over the same span.
 */
package com.leo.huacas.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.manager.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.animation.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

// A guardian bound to a Mummy Lord, animated with GeckoLib. It rises on spawn and dies once its lord is gone.
public class FardoGuardianEntity extends class_1588 implements GeoEntity {

    /**
     * Network-synced id of the owning Mummy Lord; -1 is registered as the default in method_5693,
     * and owner() treats any negative value as no owner.
     */
    private static final class_2940<Integer> OWNER =
            class_2945.method_12791(FardoGuardianEntity.class, class_2943.field_13327);

    // soul colour of the guardian (Vector3f version and packed RGB)
    public static final Vector3f SOUL = new Vector3f(0.47F, 0.93F, 0.84F);
    /**
     * Same colour as SOUL packed as 0xRRGGBB: 0.47, 0.93 and 0.84 times 255 round to 0x78, 0xED
     * and 0xD6; the client arc uses this packed form.
     */
    public static final int SOUL_RGB = 0x78EDD6;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Counts down once per tick in method_5773; while it is positive, method_6034 returns false
     * and horizontal velocity is zeroed.
     */
    private int rising = 20; // the "rise" animation plays on spawn; AI is paused until it finishes

    public FardoGuardianEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
        // experience dropped on death
        field_6194 = 4;
    }

    public static class_5132.class_5133 attributes() {
        // Max health 24, attack damage 5, movement speed 0.24, follow range 24 and armor 2.
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 24.0)
                .method_26868(class_5134.field_23721, 5.0)
                .method_26868(class_5134.field_23719, 0.24)
                .method_26868(class_5134.field_23717, 24.0)
                .method_26868(class_5134.field_23724, 2.0);
    }

    @Override
    protected void method_5959() {
        // Lower priority numbers run first: swimming at 0, the melee chase at speed 1.1 at 2,
        // wandering at 7, and looking at players within 10 blocks at 8.
        field_6201.method_6277(0, new class_1347(this));
        field_6201.method_6277(2, new class_1366(this, 1.1, true));
        field_6201.method_6277(7, new class_1394(this, 0.8));
        field_6201.method_6277(8, new class_1361(this, class_1657.class, 10.0f));

        // retaliates against attackers except its Mummy Lord, and hunts players
        field_6185.method_6277(1, new class_1399(this, MummyLordEntity.class));
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // Registering -1 here makes owner() return null until setOwner is called.
        builder.method_56912(OWNER, -1);
    }

    public void setOwner(MummyLordEntity owner) {
        // Stores the lord's runtime entity id, so the link is only resolved through the level's id
        // lookup.
        this.field_6011.method_12778(OWNER, owner.method_5628());
    }

    public int ownerId() {
        return this.field_6011.method_12789(OWNER);
    }

    public class_1297 owner() {
        int id = ownerId();
        // Negative ids short-circuit to null; otherwise the result is whatever the level's lookup
        // returns, which is null when no entity with that id is loaded.
        return id < 0 ? null : method_73183().method_8469(id);
    }

    public boolean isRising() {
        return rising > 0;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Runs for the first 20 ticks; keeping the vertical velocity lets the guardian still fall
        // while x and z are zeroed.
        if (rising > 0) {
            rising--;
            // hold it in place while it rises
            method_18800(0, method_18798().field_1351, 0);
        }

        // server side: the guardian dies once its lord is missing or dead
        class_1297 owner = owner();
        if (!method_73183().method_8608()) {
            // The 40-tick grace gives the owner time to be set and loaded; after it, a null owner
            // counts as gone, and 999 damage far exceeds the 24 max health.
            if (field_6012 > 40 && (owner == null || !owner.method_5805())) {
                method_64419(method_48923().method_51847(), 999f);
            }
            // Returning here keeps the particle code below client-only.
            return;
        }
        // client side: an arc of soul-coloured particles from the guardian to its lord
        if (owner != null && owner.method_5805() && field_6012 % 3 == 0) {
            class_243 base = method_73189().method_1031(0, 1.0, 0);
            class_243 top = owner.method_73189().method_1031(0, 2.0, 0);
            class_243 delta = top.method_1020(base);
            // One particle per roughly 0.9 blocks, capped at 12: a 5-block gap gives 5.5,
            // truncated to 5. Gaps under about 0.91 blocks give 0, so 1.0 / count below is
            // infinite but the loop draws nothing.
            int count = (int) Math.min(12, delta.method_1033() * 1.1);
            // the offset moves the particles along the arc over time
            double phase = (field_6012 * 0.04) % (1.0 / count);
            for (int i = 0; i < count; i++) {
                // phase stays below the 1 / count spacing, so every fraction is under 1: with
                // count 5 at age 33, phase is 1.32 % 0.2 = 0.12 and the fractions run 0.12, 0.32
                // up to 0.92.
                double fraction = (double) i / count + phase;
                // The sine term lifts points by up to 0.6 blocks at the middle of the line and by
                // nothing at its ends. This bows the line into an arc from 1 block above the
                // guardian to 2 blocks above the lord.
                class_243 particlePos = base.method_1019(delta.method_1021(fraction))
                        .method_1031(0, Math.sin(fraction * Math.PI) * 0.6, 0);
                method_73183().method_8406(new class_2390(SOUL_RGB, 0.6f),
                        particlePos.field_1352, particlePos.field_1351, particlePos.field_1350, 0, 0, 0);
            }
        }
    }

    @Override
    public boolean method_6034() {
        // The rise check is combined with the superclass result, so the pause only adds a
        // condition and never enables AI that the superclass disables.
        return rising <= 0 && super.method_6034();
    }

    @Override
    public boolean method_6121(class_3218 level, class_1297 target) {
        boolean hit = super.method_6121(level, target);
        // Fires the attack clip on the action controller whether or not the hit landed.
        triggerAnim("action", "attack");
        return hit;
    }

    @Override
    public boolean method_64397(class_3218 level, class_1282 source, float amount) {
        // Tests the attacker's type, so damage from any MummyLordEntity is refused, not only
        // damage from this guardian's owner.
        if (source.method_5529() instanceof MummyLordEntity) {
            return false; // its own lord cannot hurt it
        }
        return super.method_64397(level, source, amount);
    }

    @Override
    public boolean method_31746() {
        return false;
    }

    @Override
    protected class_3414 method_5994() {
        return class_3417.field_14680;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_14983;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_14892;
    }

    @Override
    public float method_6017() {
        return 1.3f;
    }

    @Override
    protected void method_6108() {
        // removed 20 ticks after death, with the death-poof status sent to clients
        if (++field_6213 >= 20 && !method_73183().method_8608()) {
            method_73183().method_8421(this, (byte) 60);
            method_5650(class_1297.class_5529.field_26998);
        }
    }

    /**
     * Builds names as animation.fardo_guardian.<name>; non-looping clips hold their last frame,
     * which keeps the rise and death poses.
     */
    private static RawAnimation animation(String name, boolean loop) {
        return loop
                ? RawAnimation.begin().thenLoop("animation.fardo_guardian." + name)
                : RawAnimation.begin().thenPlayAndHold("animation.fardo_guardian." + name);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>("main", 3, st -> {
            if (method_29504()) {
                return st.setAndContinue(animation("death", false));
            }
            // Uses age rather than the rising counter, both covering roughly the first 20 ticks;
            // death is tested first, so it overrides the rise clip.
            if (field_6012 < 20) {
                return st.setAndContinue(animation("rise", false));
            }
            return st.setAndContinue(st.isMoving() ? animation("walk", true) : animation("idle", true));
        }));
        // Returns STOP on its own, so this controller only plays when method_6121 triggers the
        // attack clip.
        controllers.add(new AnimationController<>("action", 2, st -> PlayState.STOP)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.fardo_guardian.attack")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
