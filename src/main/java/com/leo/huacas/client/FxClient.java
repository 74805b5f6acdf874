/*
 * Plays Fx entries on the client: each entry's particle goes to method_8466 on the level from
 * class_310.method_1551(), either once or count times.
 */
package com.leo.huacas.client;

import com.leo.huacas.Fx;
import com.leo.huacas.HuacasMod;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_5819;
import net.minecraft.class_638;

/** Client-side particle playback for {@link Fx} entries. */
public final class FxClient {
    private FxClient() {}

    public static void play(List<Fx.Entry> entries) {
        class_638 level = class_310.method_1551().field_1687;
        if (level == null) return;
        class_5819 r = level.field_9229;
        for (Fx.Entry e : entries) {
            // Each entry has its own try, so a failing entry is logged and the remaining entries
            // still play.
            try {
                // Count zero spawns one particle exactly at x, y, z with velocity dx, dy, dz times
                // speed; for example, speed 0.5 and dx 2 give an x velocity of 1.0.
                if (e.count() == 0) {
                    level.method_8466(e.particle(), false, false, e.x(), e.y(), e.z(),
                            e.speed() * e.dx(), e.speed() * e.dy(), e.speed() * e.dz());
                    continue;
                }
                for (int i = 0; i < e.count(); i++) {
                    // Otherwise dx, dy, dz scale a per-axis offset and speed scales each velocity
                    // component, using six draws from r per particle; a negative count skips the
                    // loop and spawns nothing.
                    double ox = r.method_43059() * e.dx();
                    double oy = r.method_43059() * e.dy();
                    double oz = r.method_43059() * e.dz();
                    double vx = r.method_43059() * e.speed();
                    double vy = r.method_43059() * e.speed();
                    double vz = r.method_43059() * e.speed();
                    level.method_8466(e.particle(), false, false, e.x() + ox, e.y() + oy, e.z() + oz, vx, vy, vz);
                }
            } catch (Throwable t) {
                // A broken particle effect must not kill the client.
                HuacasMod.LOG.warn("Could not spawn particle effect {}", e.particle());
            }
        }
    }
}
