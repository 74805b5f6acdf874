package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's ItemCooldownManager (class_1796): per-item cooldowns counted in player ticks. */
public class class_1796 {
    private final Map<class_1792, Integer> endTicks = new HashMap<>();
    private int tick;

    public void method_62835(class_1799 stack, int duration) {
        // Cooldowns are keyed by the item alone; Minecraft keys them by the stack's cooldown
        // group.
        if (duration > 0) endTicks.put(stack.method_7909(), tick + duration);
        else endTicks.remove(stack.method_7909());
    }

    /** Whether the stack's item is still cooling down. */
    public boolean isCoolingDown(class_1799 stack) { return endTicks.containsKey(stack.method_7909()); }

    public void update() {
        tick++;
        endTicks.values().removeIf(end -> end <= tick);
    }
}
