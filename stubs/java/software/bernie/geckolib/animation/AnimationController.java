package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.object.PlayState;
import software.bernie.geckolib.animation.state.AnimationTest;

/** Stand-in for GeckoLib's AnimationController: records the animation its handler sets and the last one triggered; plays nothing. */
public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationTest<A> state);
    }

    private final String name;
    /**
     * Stored but never read here. GeckoLib blends into each new animation over this many ticks.
     */
    private final int transitionTicks;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerable = new HashMap<>();
    private RawAnimation currentAnimation;
    private String triggeredAnimation;

    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.handler = handler;
    }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerable.put(animName, animation);
        return this;
    }

    public String getName() { return name; }
    public @Nullable RawAnimation getCurrentRawAnimation() { return currentAnimation; }
    public @Nullable String getTriggeredAnimation() { return triggeredAnimation; }

    public void setAnimation(RawAnimation animation) { currentAnimation = animation; }

    /** Starts a triggerable animation registered under that name; false when there is none. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerable.get(animName);
        if (anim == null) return false;
        triggeredAnimation = animName;
        return true;
    }

    /** Runs the state handler once for the animatable, as GeckoLib does each frame. */
    public PlayState process(T animatable, boolean moving) {
        // This always asks the handler, whatever was triggered. In GeckoLib, a triggered animation
        // plays in place of the handler's animation until it ends.
        PlayState result = handler.handle(new AnimationTest<>(animatable, this, moving));
        if (result == PlayState.STOP) currentAnimation = null;
        return result;
    }
}
