package net.minecraft;

/** Stand-in for Minecraft's PlayerAssociatedNetworkHandler (class_5629): a connection that belongs to a player. */
public interface class_5629 {
    void method_14364(class_2596<?> packet);
}
