package net.minecraft;

/** Stand-in for Minecraft's FluidState (class_3610): the fluid held by a block state. */
public final class class_3610 {
    private final class_3611 fluid;

    class_3610(class_3611 fluid) { this.fluid = fluid; }

    public boolean method_15769() { return fluid == class_3612.EMPTY; }

    public boolean method_39360(class_3611 fluid) { return this.fluid == fluid; }

    @Override public String toString() { return "FluidState{" + (fluid == class_3612.EMPTY ? "empty" : fluid == class_3612.field_15910 ? "water" : fluid) + "}"; }
}
