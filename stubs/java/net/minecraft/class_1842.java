package net.minecraft;

/** Stand-in for Minecraft's Potion (class_1842): a named potion type (its effects are not modelled). */
public final class class_1842 {
    private final String name;

    class_1842(String name) { this.name = name; }

    @Override public String toString() { return "Potion{" + name + "}"; }
}
