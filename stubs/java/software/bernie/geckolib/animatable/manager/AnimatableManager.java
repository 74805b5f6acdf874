/*
 * Keeps only the registered controllers by name; GeckoLib's manager also tracks bone snapshots,
 * update timing and extra data, none of which this stub has.
 */
package software.bernie.geckolib.animatable.manager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;

/** Stand-in for GeckoLib's AnimatableManager: the controllers an animatable registered, by name. */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(T animatable) {
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    public Map<String, AnimationController<?>> getAnimationControllers() { return Collections.unmodifiableMap(controllers); }

    /** Triggers the named animation on the named controller (or on every controller when null); false if none had it. */
    public boolean tryTriggerAnimation(@Nullable String controllerName, String animName) {
        if (controllerName != null) {
            AnimationController<?> c = controllers.get(controllerName);
            return c != null && c.tryTriggerAnimation(animName);
        }
        boolean any = false;
        for (AnimationController<?> c : controllers.values()) any |= c.tryTriggerAnimation(animName);
        return any;
    }

    /** Collects the controllers an animatable registers. */
    public static final class ControllerRegistrar {
        private final Map<String, AnimationController<?>> controllers;

        ControllerRegistrar(Map<String, AnimationController<?>> controllers) { this.controllers = controllers; }

        public ControllerRegistrar add(AnimationController<?>... added) {
            for (AnimationController<?> c : added) {
                if (controllers.putIfAbsent(c.getName(), c) != null)
                    throw new IllegalArgumentException("duplicate animation controller " + c.getName());
            }
            return this;
        }
    }
}
