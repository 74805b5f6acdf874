package net.minecraft;

/** Stand-in for Minecraft's LivingEntityRenderState (class_10042): render state of a living entity. */
public class class_10042 extends class_10017 {
    /** Death time in ticks (with the partial tick). */
    public float field_53449;
}
