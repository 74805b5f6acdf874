package com.leo.huacas.client;

import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_4184;
import net.minecraft.class_5636;

/** Pushes the terrain fog start far out while the camera is high up in the overworld. */
public final class MountainFog {
    private MountainFog() {}

    // Disable with -Dhuacas.mountainFog=false.
    static final boolean ON = !"false".equalsIgnoreCase(System.getProperty("huacas.mountainFog", "true"));

    /**
     * Returns vanillaStart unless every check passes. Otherwise fog starts at 94% of the end
     * distance, never nearer than vanilla: end 192 gives start 180.48.
     */
    public static float terrainStart(class_4184 camera, float vanillaStart, float vanillaEnd) {
        if (!ON) return vanillaStart;
        if (camera.method_19331() == null) return vanillaStart;
        if (camera.method_19334() != class_5636.field_27888) return vanillaStart;
        // Applies only with the camera at y 100 or above.
        if (camera.method_71156().field_1351 < 100.0) return vanillaStart;
        // Blindness and darkness keep their own fog.
        if (camera.method_19331() instanceof class_1309 le
                && (le.method_6059(class_1294.field_5919) || le.method_6059(class_1294.field_38092))) return vanillaStart;
        // Overworld only.
        if (camera.method_19331().method_73183().method_27983() != class_1937.field_25179) return vanillaStart;
        return Math.max(vanillaStart, vanillaEnd * 0.94f);
    }
}
