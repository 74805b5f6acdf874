package net.minecraft;

/** Stand-in for Minecraft's FlowableFluid (class_3609): a fluid that can flow, like water. */
public abstract class class_3609 extends class_3611 {
}
