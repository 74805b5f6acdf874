package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's BundleContentsComponent (class_9276): the stacks inside a bundle. */
public final class class_9276 {
    private final List<class_1799> stacks;

    class_9276(List<class_1799> stacks) { this.stacks = List.copyOf(stacks); }

    public Iterable<class_1799> method_57421() { return stacks; }

    @Override public boolean equals(Object o) { return o instanceof class_9276 c && class_1799.listsEqual(stacks, c.stacks); }
    /**
     * The hash is only the stack count, unlike the game's.
     */
    @Override public int hashCode() { return stacks.size(); }
}
