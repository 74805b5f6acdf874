package net.minecraft;

/** Stand-in for Minecraft's ComponentType (class_9331): the type of one data component on item stacks. */
public final class class_9331<T> {
    private final String name;

    class_9331(String name) { this.name = name; }

    @Override public String toString() { return "ComponentType{" + name + "}"; }
}
