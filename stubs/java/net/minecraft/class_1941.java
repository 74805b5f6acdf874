/** Stand-in for Minecraft's CollisionView (class_1941): whether a box is free of solid blocks. */
package net.minecraft;

public interface class_1941 extends class_1922 {
    /** True when no block's collision shape meets the box. */
    default boolean method_8587(class_1297 entity, class_238 box) {
        // Only block shapes count here; Minecraft also checks entity collisions and the world
        // border.
        for (class_2338 pos : class_2338.method_10094(class_3532.method_15357(box.field_1323), class_3532.method_15357(box.field_1322),
                class_3532.method_15357(box.field_1321), class_3532.method_15357(box.field_1320 - 1e-7),
                class_3532.method_15357(box.field_1325 - 1e-7), class_3532.method_15357(box.field_1324 - 1e-7))) {
            class_2680 state = method_8320(pos);
            if (state.method_26215()) continue;
            class_243 corner = new class_243(pos.method_10263(), pos.method_10264(), pos.method_10260());
            for (class_238 b : state.method_26220(this, pos).boxes()) if (b.method_997(corner).method_994(box)) return false;
        }
        return true;
    }
}
