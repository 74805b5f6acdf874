/** Stand-in for Minecraft's PersistentState (class_18): saved data of a world, marked dirty when it changes. */
package net.minecraft;

public abstract class class_18 {
    private boolean dirty;

    /**
     * No getter reads this flag here, unlike Minecraft's isDirty.
     */
    public void method_80() { dirty = true; }

}
