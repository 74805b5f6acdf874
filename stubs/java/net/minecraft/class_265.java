/** Stand-in for Minecraft's VoxelShape (class_265): a block shape, kept as a list of boxes in block-local units (0..1). */
package net.minecraft;

import java.util.List;

public final class class_265 {
    private final List<class_238> boxes;

    class_265(List<class_238> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean method_1110() { return boxes.isEmpty(); }

    /** The boxes making up the shape. */
    public List<class_238> boxes() { return boxes; }

    @Override public boolean equals(Object o) { return o instanceof class_265 s && boxes.equals(s.boxes); }
    @Override public int hashCode() { return boxes.hashCode(); }
    @Override public String toString() { return "VoxelShape" + boxes; }
}
