/*
 * Defines a feather-item thrown projectile with zero gravity that flies straight, leaves a
 * particle trail on the client and is discarded by the server after 40 ticks. On collision it
 * ignores Owl Priests and Condor Warriors and keeps flying. Any other hit goes through the
 * superclass and damages living targets other than the thrower. The server then broadcasts status
 * 3 so clients burst feather particles, and removes the dart.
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

// A feather projectile. It passes through Owl Priests and Condor Warriors without hurting them.
public class FeatherDartEntity extends class_3857 {

    public FeatherDartEntity(class_1299<? extends FeatherDartEntity> type, class_1937 level) {
        super(type, level);
    }

    public FeatherDartEntity(class_1937 level, class_1309 owner) {
        // Used when a mob fires the dart; this owner is the one the damage source and the self-hit
        // check in method_7454 refer to.
        super(ModEntities.FEATHER_DART.get(), owner, level, new class_1799(class_1802.field_8153));
    }

    @Override
    protected class_1792 method_16942() {
        return class_1802.field_8153;
    }

    @Override
    protected double method_7490() {
        return 0.0; // no gravity: it flies in a straight line
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_73183().method_8608() && field_6012 % 2 == 0) {
            method_73183().method_8406(class_2398.field_11205,
                    method_23317(), method_23318(), method_23321(), 0, 0, 0);
        }
        // With age > 40, an unobstructed dart is removed on its 41st tick.
        if (!method_73183().method_8608() && field_6012 > 40) {
            method_31472(); // expires after 40 ticks
        }
    }

    @Override
    protected void method_7454(class_3966 hit) {
        super.method_7454(hit);
        if (hit.method_17782() instanceof OwlPriestEntity
                || hit.method_17782() instanceof CondorWarriorEntity) {
            return; // the feathers do not hurt the condor's own kind
        }
        // Deals 4 damage plus a 40-tick effect at amplifier 1, and skips the thrower itself.
        if (hit.method_17782() instanceof class_1309 target && target != method_24921()) {
            target.method_64420(method_48923().method_48811(this, method_24921()), 4.0f);
            target.method_6092(new class_1293(class_1294.field_5909, 40, 1));
        }
    }

    @Override
    protected void method_7488(class_239 result) {
        if (result instanceof class_3966 entityHit) {
            if (entityHit.method_17782() instanceof OwlPriestEntity
                    || entityHit.method_17782() instanceof CondorWarriorEntity) {
                // Returning before super skips both the hit handling and the removal below, so the
                // dart passes through and keeps flying.
                return;
            }
        }
        super.method_7488(result);
        if (!method_73183().method_8608()) {
            // Status 3 reaches method_5711 on clients, which draws the burst; removal happens only
            // on the server.
            method_73183().method_8421(this, (byte) 3);
            method_31472();
        }
    }

    @Override
    public void method_5711(byte id) {
        if (id == 3) {
            for (int i = 0; i < 6; i++) {
                // Six feather item particles with a small Gaussian horizontal spread and a 0.1
                // upward push.
                method_73183().method_8406(
                        new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8153)),
                        method_23317(), method_23318(), method_23321(),
                        field_5974.method_43059() * 0.08, 0.1, field_5974.method_43059() * 0.08);
            }
        }
    }
}
