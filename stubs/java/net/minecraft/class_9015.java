package net.minecraft;

/** Stand-in for Minecraft's ScoreHolder (class_9015): a scoreboard participant with a display name. */
public interface class_9015 {
    class_2561 method_5476();
}
