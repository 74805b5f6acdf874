package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's GoalSelector (class_1355): a mob's goals by priority; this stand-in only keeps them. */
public class class_1355 {
    /** A goal with the priority it was added at (lower runs first). */
    public record PrioritizedGoal(int priority, class_1352 goal) { }

    private final List<PrioritizedGoal> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) { goals.add(new PrioritizedGoal(priority, goal)); }
}
