/** Stand-in for Minecraft's TickScheduler (class_6762): scheduled ticks of blocks (or fluids) by position. */
package net.minecraft;

public interface class_6762<T> {
    boolean method_8674(class_2338 pos, T type);

    /** Queues a tick of the type at the position after the delay, unless one is already queued there. */
    void schedule(class_2338 pos, T type, int delay);
}
