package net.minecraft;

/** Stand-in for Minecraft's TrackedDataHandler (class_2941): the value kind of a tracked entry. */
public interface class_2941<T> {
    default class_2940<T> create(int id) { return new class_2940<>(id, this); }
}
