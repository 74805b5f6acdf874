package net.minecraft;

/** Stand-in for Minecraft's RecipeDisplay (class_10295): how a recipe is shown, with its result slot. */
public interface class_10295 {
    class_10302 comp_3258();

    /** A display of just the result. */
    record ResultDisplay(class_10302 comp_3258) implements class_10295 {}
}
