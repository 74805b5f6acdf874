package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's BooleanProperty (class_2746). */
public final class class_2746 extends class_2769<Boolean> {
    class_2746(String name) { super(name, Boolean.class, List.of(true, false)); }
}
