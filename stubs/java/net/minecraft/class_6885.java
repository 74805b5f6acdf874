package net.minecraft;

/** Stand-in for Minecraft's RegistryEntryList (class_6885): the entries of a tag. */
public final class class_6885<T> {
    private final class_6862<T> tag;

    private class_6885(class_6862<T> tag) { this.tag = tag; }

    /** The entries of a tag; membership follows the tag's current contents. */
    public static <T> class_6885<T> ofTag(class_6862<T> tag) { return new class_6885<>(tag); }

    public boolean method_40241(class_6880<T> entry) { return entry.method_40220(tag); }

    @Override public String toString() { return "Named(" + tag + ")"; }
}
