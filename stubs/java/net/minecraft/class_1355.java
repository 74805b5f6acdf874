package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Minecraft's GoalSelector (class_1355): a mob's goals by priority (lower first). Each tick the
 * running goals that should not go on stop, then each goal that can start does, unless a running goal of the
 * same or a higher priority (or one that cannot stop) holds one of its controls; then the running goals tick.
 */
public class class_1355 {
    private static final class Entry {
        final int priority;
        final class_1352 goal;
        boolean running;

        Entry(int priority, class_1352 goal) { this.priority = priority; this.goal = goal; }
    }

    private final List<Entry> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        // Entries are kept sorted by priority, so lower numbers get first pick within a tick;
        // Minecraft's GoalSelector keeps goals in the order they were added.
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    public void tick() {
        for (Entry e : goals) if (e.running && !e.goal.shouldContinue()) stop(e);
        for (Entry e : goals) {
            if (e.running || !free(e) || !e.goal.canStart()) continue;
            for (Entry o : goals) if (o.running && !Collections.disjoint(o.goal.getControls(), e.goal.getControls())) stop(o);
            e.running = true;
            e.goal.start();
        }
        for (Entry e : goals) if (e.running) e.goal.tick();
    }

    private boolean free(Entry e) {
        for (Entry o : goals)
            if (o.running && !Collections.disjoint(o.goal.getControls(), e.goal.getControls())
                    && (o.priority <= e.priority || !o.goal.canStop())) return false;
        return true;
    }

    private static void stop(Entry e) {
        e.running = false;
        e.goal.stop();
    }
}
