package software.bernie.geckolib.animation.state;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.animation.object.PlayState;

/** Stand-in for GeckoLib's AnimationTest: what a controller's state handler sees for one pass. */
public record AnimationTest<T extends GeoAnimatable>(T animatable, AnimationController<T> controller, boolean isMoving) {
    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
