package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's Camera (class_4184): where the frame is seen from. Plain: first person at the focused
 * entity's eyes (no third person, no smoothing between ticks).
 */
public class class_4184 {
    private @Nullable class_1922 area;
    private @Nullable class_1297 focusedEntity;
    private class_243 pos = new class_243(0, 0, 0);

    /** Moves the camera to the entity's eyes in the given world. */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.area = area;
        this.focusedEntity = focusedEntity;
        this.pos = focusedEntity.method_33571();
    }

    public @Nullable class_1297 method_19331() { return focusedEntity; }

    public class_243 method_71156() { return pos; }

    /** The fluid the camera is in: none when its block holds no fluid, water when it holds water. */
    public class_5636 method_19334() {
        if (area == null) return class_5636.field_27888;
        class_3610 fluid = area.method_8316(class_2338.method_49638(pos));
        if (fluid.method_15769()) return class_5636.field_27888;
        if (fluid.method_39360(class_3612.field_15910)) return class_5636.field_27886;
        // Lava, or any fluid other than water, throws here; the game's camera reports lava as its
        // own submersion type.
        throw new UnsupportedOperationException("stand-in: camera inside " + fluid);
    }
}
