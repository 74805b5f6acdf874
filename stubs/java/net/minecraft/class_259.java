/** Stand-in for Minecraft's VoxelShapes (class_259): the empty and full shapes, boxes and unions. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_259 {
    private static final class_265 EMPTY = new class_265(List.of());
    private static final class_265 FULL = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));

    private class_259() {}

    public static class_265 method_1073() { return EMPTY; }

    public static class_265 method_1077() { return FULL; }

    /** One box, in block-local units (0..1). */
    public static class_265 method_1081(double x0, double y0, double z0, double x1, double y1, double z1) {
        // Inverted bounds give the empty shape here, where Minecraft's VoxelShapes throws
        // IllegalArgumentException; the union below only drops exactly equal boxes, while
        // Minecraft merges shapes on a voxel grid.
        return x0 < x1 && y0 < y1 && z0 < z1 ? new class_265(List.of(new class_238(x0, y0, z0, x1, y1, z1))) : EMPTY;
    }

    public static class_265 method_1084(class_265 a, class_265 b) {
        if (a.method_1110()) return b;
        if (b.method_1110()) return a;
        List<class_238> all = new ArrayList<>(a.boxes());
        for (class_238 box : b.boxes()) if (!all.contains(box)) all.add(box);
        return new class_265(all);
    }
}
