/** Stand-in for Minecraft's NbtList (class_2499): an ordered list of NBT values. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_2499 implements class_2520 {
    private final List<class_2520> list = new ArrayList<>();

    public class_2499() {}

    public boolean add(class_2520 e) { return list.add(java.util.Objects.requireNonNull(e)); }
    public class_2520 get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    public List<class_2520> elements() { return java.util.Collections.unmodifiableList(list); }

    @Override public class_2499 method_10707() {
        class_2499 c = new class_2499();
        for (class_2520 e : list) c.list.add(e.method_10707());
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof class_2499 l && list.equals(l.list); }
    @Override public int hashCode() { return list.hashCode(); }
    /**
     * Prints Java's list form, with ", " between elements, not the SNBT text Minecraft's NbtList
     * gives.
     */
    @Override public String toString() { return list.toString(); }
}
