package net.minecraft;

/** Stand-in for Minecraft's ShapeContext (class_3726): who a shape is asked for; only the "absent" context exists here. */
public interface class_3726 {
    class_3726 ABSENT = new class_3726() {};
}
