package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's ContainerComponent (class_9288): the stacks stored in a container item. */
public final class class_9288 {
    private final List<class_1799> stacks;

    class_9288(List<class_1799> stacks) { this.stacks = List.copyOf(stacks); }

    public Iterable<class_1799> method_59714() { return stacks.stream().filter(s -> !s.method_7960()).toList(); }

    @Override public boolean equals(Object o) { return o instanceof class_9288 c && class_1799.listsEqual(stacks, c.stacks); }
    @Override public int hashCode() { return stacks.size(); }
}
