package net.minecraft;

/** Stand-in for Minecraft's EntityDimensions (class_4048): an entity's width and height. */
public final class class_4048 {
    public final float width, height;
    public final boolean fixed;

    public class_4048(float width, float height, boolean fixed) {
        this.width = width; this.height = height; this.fixed = fixed;
    }

    /** Eyes sit at 85% of the height, as for most vanilla entities. */
    public float eyeHeight() { return height * 0.85f; }

    /** The box of this size standing centred on the given feet position. */
    public class_238 method_30757(class_243 pos) {
        double w = width / 2.0;
        return new class_238(pos.field_1352 - w, pos.field_1351, pos.field_1350 - w,
                pos.field_1352 + w, pos.field_1351 + height, pos.field_1350 + w);
    }
}
