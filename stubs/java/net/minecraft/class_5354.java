package net.minecraft;

/** Stand-in for Minecraft's Angerable (class_5354): a mob that holds a target and remembers its attacker. */
public interface class_5354 {
    class_1309 method_5968();
    void method_5980(class_1309 target);
    class_1309 method_6065();
}
