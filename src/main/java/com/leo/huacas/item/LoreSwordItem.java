/*
 * Gives blades an italic gray ".desc" tooltip line. The public constructor builds sword properties
 * from a class_9886 tier, damage and speed via method_66333. The protected one accepts properties
 * already prepared.
 */
package com.leo.huacas.item;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_9886;

/**
 * A lore blade: sword stats from the given material, plus an italic gray
 * lore description in the tooltip.
 */
public class LoreSwordItem extends class_1792 {
    public LoreSwordItem(class_9886 tier, int attackDamage, float attackSpeed, class_1792.class_1793 properties) {
        super(properties.method_66333(tier, attackDamage, attackSpeed));
    }

    protected LoreSwordItem(class_1792.class_1793 withSword) {
        super(withSword);
    }

    /**
     * There is no ".use" lookup here, unlike LoreItem. Subclasses such as GearItem.Cutter append
     * their own use line after calling this.
     */
    public void method_67187(class_1799 stack, class_1792.class_9635 ctx, class_10712 display,
            Consumer<class_2561> tip, class_1836 flag) {
        tip.accept(class_2561.method_43471(this.method_7876() + ".desc")
            .method_27695(class_124.field_1080, class_124.field_1056));
    }
}
