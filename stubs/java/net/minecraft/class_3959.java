/** Stand-in for Minecraft's RaycastContext (class_3959): the ray, and which shapes and fluids stop it. */
package net.minecraft;

public class class_3959 {
    private final class_243 start, end;
    private final class_3960 shapeType;
    private final class_242 fluidHandling;
    private final class_1297 entity;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start; this.end = end; this.shapeType = shapeType; this.fluidHandling = fluidHandling; this.entity = entity;
    }

    public class_243 start() { return start; }
    public class_243 end() { return end; }

    /** Which block shape the ray tests: the collision shape (taken as a full cube). */
    public enum class_3960 { field_17558 }

    /** Whether fluids stop the ray: not at all. */
    public enum class_242 { field_1348 }
}
