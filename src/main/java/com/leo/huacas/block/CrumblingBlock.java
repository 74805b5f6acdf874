/*
 * Makes a floor crumble in a chain. Stepping on the block only schedules a tick on the server.
 * That tick removes the block without drops, then schedules the same for each horizontal neighbour
 * that is still this block.
 */
package com.leo.huacas.block;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * A floor block that crumbles a short while after a player steps on it; when it
 * breaks, the crumbling spreads to matching blocks beside it on the same level.
 */
public class CrumblingBlock extends class_2248 {
    public CrumblingBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9591(class_1937 level, class_2338 pos, class_2680 state, class_1297 entity) {
        // The queued-tick check keeps a player standing on the block from replaying the sound on
        // every step before it breaks.
        if (!level.method_8608() && entity instanceof class_1657 player
                && !player.method_68878() && !player.method_7325()
                && !level.method_8397().method_8674(pos, this)) {
            level.method_8396(null, pos, class_3417.field_15211, class_3419.field_15245, 1.0f, 0.6f);
            level.method_64310(pos, this, 12);
        }
        super.method_9591(level, pos, state, entity);
    }

    @Override
    public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        level.method_22352(pos, false);
        for (class_2350 d : class_2350.class_2353.field_11062) {
            class_2338 n = pos.method_10093(d);
            if (level.method_8320(n).method_27852(this) && !level.method_14196().method_8674(n, this)) {
                // The delay is 3 to 6 ticks, since nextInt(4) gives 0 to 3. A broken block no
                // longer matches, so the chain cannot return to it and ends once no neighbour
                // matches.
                level.method_64310(n, this, 3 + random.method_43048(4));
            }
        }
    }
}
