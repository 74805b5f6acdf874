package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's RegistryEntryList (class_6885): a set of holders, either listed or named by a tag. */
public final class class_6885<T> {
    private final List<class_6880<T>> entries; // null when the list is a tag
    private final class_6862<T> tag;

    private class_6885(List<class_6880<T>> entries, class_6862<T> tag) {
        this.entries = entries;
        this.tag = tag;
    }

    @SafeVarargs
    public static <T> class_6885<T> of(class_6880<T>... entries) { return new class_6885<>(List.of(entries), null); }

    public static <T> class_6885<T> of(List<? extends class_6880<T>> entries) { return new class_6885<>(List.copyOf(entries), null); }

    /** The entries of a tag; membership follows the tag's current contents. */
    public static <T> class_6885<T> ofTag(class_6862<T> tag) { return new class_6885<>(null, tag); }

    public boolean method_40241(class_6880<T> entry) {
        return entries != null ? entries.contains(entry) : entry.method_40220(tag);
    }

    @Override public String toString() { return entries != null ? "Direct" + entries : "Named(" + tag + ")"; }
}
