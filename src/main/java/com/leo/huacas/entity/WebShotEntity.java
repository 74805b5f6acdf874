/*
 * A thrown projectile that hinders whatever living target it hits. method_7454 applies damage and
 * three timed effects to a class_1309 target other than method_24921(). Where method_8608() is
 * false, method_7488 then broadcasts status byte 3 and removes the shot. method_5711 answers byte
 * 3 by spawning ten item particles from a field_8786 stack, so the burst is drawn wherever that
 * status arrives.
 */
package com.leo.huacas.entity;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_3857;
import net.minecraft.class_3966;

public class WebShotEntity extends class_3857 {

    public WebShotEntity(class_1299<? extends WebShotEntity> type, class_1937 level) {
        super(type, level);
    }

    public WebShotEntity(class_1937 level, class_1309 owner) {
        super(ModEntities.WEB_SHOT.get(), owner, level, new class_1799(class_1802.field_8786));
    }

    @Override
    protected class_1792 method_16942() {
        return class_1802.field_8786;
    }

    @Override
    protected void method_7454(class_3966 result) {
        super.method_7454(result);
        if (result.method_17782() instanceof class_1309 e && e != method_24921()) {
            e.method_64420(method_48923().method_48811(this, method_24921()), 5.0F); // 2.5 hearts
            // All three effects last 60, with amplifiers 4, 128 and 0.
            e.method_6092(new class_1293(class_1294.field_5909, 60, 4));
            e.method_6092(new class_1293(class_1294.field_5913, 60, 128));
            e.method_6092(new class_1293(class_1294.field_5899, 60, 0));
        }
    }

    @Override
    protected void method_7488(class_239 hit) {
        super.method_7488(hit);
        if (!method_73183().method_8608()) {
            // Byte 3 must match the check in method_5711, or no burst is drawn.
            method_73183().method_8421(this, (byte) 3);
            method_31472();
        }
    }

    @Override
    public void method_5711(byte id) {
        if (id == 3) {
            for (int i = 0; i < 10; i++) {
                method_73183().method_8406(new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8786)),
                    method_23317(), method_23318(), method_23321(),
                    field_5974.method_43059() * 0.1D, 0.1D, field_5974.method_43059() * 0.1D);
            }
        }
    }
}
