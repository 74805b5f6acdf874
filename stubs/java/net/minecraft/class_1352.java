package net.minecraft;

import java.util.EnumSet;

/**
 * Stand-in for Minecraft's Goal (class_1352): one AI behaviour a mob's goal selector may run. A goal holds
 * the controls it uses while it runs; a plain goal never starts (the vanilla goals not stood in stay inert).
 */
public abstract class class_1352 {
    /** What a running goal takes hold of; two running goals never share one. */
    public enum Control { MOVE, LOOK, JUMP, TARGET }

    private final EnumSet<Control> controls = EnumSet.noneOf(Control.class);

    protected void setControls(EnumSet<Control> controls) {
        this.controls.clear();
        this.controls.addAll(controls);
    }

    public EnumSet<Control> getControls() { return controls; }

    /**
     * Abstract in Minecraft's Goal, so each goal there must decide for itself.
     */
    public boolean canStart() { return false; }
    public boolean shouldContinue() { return canStart(); }
    public boolean canStop() { return true; }
    public void start() { }
    public void stop() { }
    public void tick() { }
}
