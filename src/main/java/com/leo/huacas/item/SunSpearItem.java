/*
 * Builds a sword whose attack damage, attack speed and reach come from one attribute-modifier set
 * written onto the item properties, then adds fire to its hits. The constructor fixes these values
 * once per item. The hit handler only adds an effect to the target, then hands on to the parent
 * class.
 */
package com.leo.huacas.item;

import com.leo.huacas.HuacasMod;

import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9886;

/** Sun Spear: a sword with its material's damage and speed plus 1 block of
 *  entity interaction range in the main hand. */
public class SunSpearItem extends LoreSwordItem {

    public SunSpearItem(class_9886 material, int dmg, float speed, class_1792.class_1793 properties) {
        // The material settings are applied first and this modifier set is written after them, so
        // the item keeps these modifiers. Damage adds dmg to the material's value: for example,
        // dmg 3 with a material value of 2 gives +5. Speed is used as given, and reach adds a flat
        // 1.0.
        super(properties.method_66333(material, dmg, speed)
                .method_57348(class_9285.method_57480()
                        .method_57487(class_5134.field_23721,
                                new class_1322(class_1792.field_8006, dmg + material.comp_2933(),
                                        class_1322.class_1323.field_6328), class_9274.field_49217)
                        .method_57487(class_5134.field_23723,
                                new class_1322(class_1792.field_8001, speed,
                                        class_1322.class_1323.field_6328), class_9274.field_49217)
                        .method_57487(class_5134.field_47759,
                                new class_1322(HuacasMod.id("sun_spear_reach"), 1.0,
                                        class_1322.class_1323.field_6328), class_9274.field_49217)
                        .method_57486()));
    }

    /** Sets the target on fire on every hit. */
    @Override
    public void method_7873(class_1799 st, class_1309 target, class_1309 attacker) {
        // The burn is applied before the parent handler runs, so it lands on every hit whatever
        // the parent does.
        target.method_5639(4.0F);
        super.method_7873(st, target, attacker);
    }
}
