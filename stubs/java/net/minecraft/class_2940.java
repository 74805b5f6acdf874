package net.minecraft;

/** Stand-in for Minecraft's TrackedData (class_2940): the id and value kind of one data tracker entry. */
public record class_2940<T>(int id, class_2941<T> handler) {
}
