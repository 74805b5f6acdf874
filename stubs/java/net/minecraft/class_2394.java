package net.minecraft;

/** Stand-in for Minecraft's ParticleEffect (class_2394): a particle type with its data, as sent to clients. */
public interface class_2394 {
    class_2396<?> method_10295();
}
