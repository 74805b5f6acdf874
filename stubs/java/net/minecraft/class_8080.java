package net.minecraft;

/** Stand-in for Minecraft's LimbAnimator (class_8080): how fast the limbs swing, eased toward the walking speed. */
public class class_8080 {
    private float speed;

    public void update(float targetSpeed) { speed += (targetSpeed - speed) * 0.4f; }
    public boolean method_48571() { return speed > 1.0E-5f; }
}
