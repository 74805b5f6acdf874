package net.minecraft;

import java.util.Map;
import java.util.Optional;

/** Stand-in for Minecraft's ServerRecipeManager (class_1863): the recipes loaded from data, by key. */
public final class class_1863 {
    private final Map<class_5321<class_1860<?>>, class_8786<?>> recipes;

    public class_1863(Map<class_5321<class_1860<?>>, class_8786<?>> recipes) { this.recipes = Map.copyOf(recipes); }

    public Optional<class_8786<?>> method_8130(class_5321<class_1860<?>> key) { return Optional.ofNullable(recipes.get(key)); }
}
