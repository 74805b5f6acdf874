/** Stand-in for Minecraft's BlockView (class_1922): block states, fluids and block entities by position, plus raycasts. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_1922 extends class_5539 {
    @Nullable class_2586 method_8321(class_2338 pos);

    class_2680 method_8320(class_2338 pos);

    default class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

    /** Walks the blocks along the ray; a block with a collision shape counts as a full cube, fluids are passed through. */
    default class_3965 method_17742(class_3959 ctx) {
        // The context's shape and fluid settings are not read here, unlike Minecraft, where they
        // choose collision, outline or visual shapes and whether fluids stop the ray.
        class_243 a = ctx.start(), b = ctx.end();
        double dx = b.field_1352 - a.field_1352, dy = b.field_1351 - a.field_1351, dz = b.field_1350 - a.field_1350;
        int x = class_3532.method_15357(a.field_1352), y = class_3532.method_15357(a.field_1351), z = class_3532.method_15357(a.field_1350);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1 - (a.field_1352 - x) : a.field_1352 - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1 - (a.field_1351 - y) : a.field_1351 - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1 - (a.field_1350 - z) : a.field_1350 - z);
        class_2350 side = facing(-dx, -dy, -dz);
        double t = 0;
        boolean first = true;
        while (t <= 1.0) {
            class_2338 pos = new class_2338(x, y, z);
            class_2680 state = method_8320(pos);
            if (!state.method_26215() && !state.method_26220(this, pos).method_1110()) {
                // The hit point is where the ray enters the cube, not on the block's real shape as
                // in Minecraft.
                class_243 hit = first ? a : a.method_1019(new class_243(dx * t, dy * t, dz * t));
                return new class_3965(hit, side, pos, first);
            }
            first = false;
            if (tx < ty && tx < tz) { t = tx; tx += tdx; x += sx; side = sx > 0 ? class_2350.field_11039 : class_2350.field_11034; }
            else if (ty < tz) { t = ty; ty += tdy; y += sy; side = sy > 0 ? class_2350.field_11036.method_10153() : class_2350.field_11036; }
            else { t = tz; tz += tdz; z += sz; side = sz > 0 ? class_2350.field_11043 : class_2350.field_11035; }
        }
        return class_3965.method_17778(b, facing(dx, dy, dz), class_2338.method_49638(b));
    }

    /** The direction closest to the given vector. */
    private static class_2350 facing(double dx, double dy, double dz) {
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        if (ay >= ax && ay >= az) return dy >= 0 ? class_2350.field_11036 : class_2350.field_11036.method_10153();
        if (ax >= az) return dx >= 0 ? class_2350.field_11034 : class_2350.field_11039;
        return dz >= 0 ? class_2350.field_11035 : class_2350.field_11043;
    }
}
