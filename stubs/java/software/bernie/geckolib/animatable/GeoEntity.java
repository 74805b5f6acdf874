package software.bernie.geckolib.animatable;

import org.jetbrains.annotations.Nullable;

/** Stand-in for GeckoLib's GeoEntity: an animatable entity whose animations can be triggered by name. */
public interface GeoEntity extends GeoAnimatable {
    /** Triggers a triggerable animation; with no controller name, every controller that has it. */
    default void triggerAnim(@Nullable String controllerName, String animName) {
        // Always triggers on the local manager; GeckoLib triggers locally only on the client side
        // and, on the server side, sends the trigger to clients instead.
        getAnimatableInstanceCache().getManager().tryTriggerAnimation(controllerName, animName);
    }
}
