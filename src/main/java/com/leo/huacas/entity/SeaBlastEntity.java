/*
 * A thrown projectile that does its damage as an area blast instead of a single hit. On the side
 * where method_8608() is true, method_5773 only draws a trail. On the other side it removes the
 * entity once field_6012 passes 100. On impact, method_7488 plays particles and sounds, then
 * damages and pushes each class_1309 found around the hit, except method_24921(), and finally
 * removes the projectile.
 */
package com.leo.huacas.entity;

import com.leo.huacas.Fx;
import com.leo.huacas.item.Gear;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3857;

public class SeaBlastEntity extends class_3857 {

    public SeaBlastEntity(class_1299<? extends SeaBlastEntity> type, class_1937 level) {
        super(type, level);
    }

    public SeaBlastEntity(class_1937 level, class_1309 owner) {
        // Built from SEA_BLAST and a stack of class_1802.field_8207, the same item that
        // method_16942 returns.
        super(ModEntities.SEA_BLAST.get(), owner, level, new class_1799(class_1802.field_8207));
    }

    @Override
    protected class_1792 method_16942() {
        return class_1802.field_8207;
    }

    // flies straight, unaffected by gravity
    @Override
    protected double method_7490() {
        return 0.0D;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_73183().method_8608()) {
            // Each call draws three particles, each offset by a random amount scaled by 0.15 on
            // every coordinate, then one unjittered particle 0.1 above the position.
            for (int i = 0; i < 3; i++) {
                method_73183().method_8406(class_2398.field_28479,
                    method_23317() + field_5974.method_43059() * 0.15D,
                    method_23318() + 0.1D + field_5974.method_43059() * 0.15D,
                    method_23321() + field_5974.method_43059() * 0.15D,
                    0.0D, 0.0D, 0.0D);
            }
            method_73183().method_8406(class_2398.field_11222, method_23317(), method_23318() + 0.1D, method_23321(), 0.0D, 0.0D, 0.0D);
        } else if (field_6012 > 100) {
            method_31472();
        }
    }

    @Override
    protected void method_7488(class_239 hit) {
        super.method_7488(hit);
        // Everything below runs only where method_8608() is false, so damage, knockback and
        // removal are not applied on the other side.
        if (method_73183().method_8608()) return;

        var pos = hit.method_17784();
        if (method_73183() instanceof class_3218 sl) {
            Fx.send(sl, class_2398.field_11202, pos.field_1352, pos.field_1351 + 0.2D, pos.field_1350,
                    40, 1.0D, 0.3D, 1.0D, 0.2D);
            Fx.send(sl, class_2398.field_28479, pos.field_1352, pos.field_1351 + 0.3D, pos.field_1350,
                    20, 0.8D, 0.4D, 0.8D, 0.05D);
        }
        method_5783(class_3417.field_14737, 1.5F, 0.7F);
        method_5783(class_3417.field_14896.comp_349(), 0.5F, 1.8F);

        // Targets are the class_1309 in method_5829().method_1014(2.2), excluding method_24921().
        // Removal waits until the whole loop is done.
        for (class_1309 e : method_73183().method_8390(class_1309.class,
                method_5829().method_1014(2.2D), en -> en != method_24921())) {
            boolean wet = e.method_5799();
            // A target for which method_5799() is true takes 10 damage; any other target takes 6.
            e.method_64420(method_48923().method_48815(this, method_24921()), wet ? 10.0F : 6.0F);
            class_243 dir = e.method_73189().method_1020(pos).method_1029();
            double k = Gear.seaScale(e); // knockback scale from the target's gear
            // k scales every push. With k = 1 the target gets 0.6 times dir on the first and third
            // components and 0.35 on the second. With k = 0.5 these become 0.3 times dir and
            // 0.175.
            e.method_5762(dir.field_1352 * 0.6D * k, 0.35D * k, dir.field_1350 * 0.6D * k);
            // The effect is added only when the target is wet and k is exactly 1.0, so any gear
            // scale other than 1 skips it.
            if (wet && k == 1.0D) e.method_6092(new class_1293(class_1294.field_5909, 40, 2));
        }
        method_31472();
    }
}
