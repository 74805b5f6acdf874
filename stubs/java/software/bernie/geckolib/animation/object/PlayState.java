package software.bernie.geckolib.animation.object;

/** Stand-in for GeckoLib's PlayState: whether a controller keeps playing. */
public enum PlayState { CONTINUE, STOP }
