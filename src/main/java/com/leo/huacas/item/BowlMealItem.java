/*
 * Finishes the meal through the superclass, then gives back a bowl. Players with
 * method_31549().field_7477 set get no bowl. An emptied stack is replaced by the bowl. A stack
 * with items left stays, and the bowl goes into the inventory, or to method_7328 when method_7394
 * refuses it.
 */
package com.leo.huacas.item;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;

/** Meal served in a bowl — leaves the bowl behind when finished. */
public class BowlMealItem extends LoreItem {
    public BowlMealItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 eater) {
        class_1799 rest = super.method_7861(stack, level, eater);
        if (eater instanceof class_1657 p && p.method_31549().field_7477) return rest;
        class_1799 bowl = new class_1799(class_1802.field_8428);
        // Non-player eaters with items left fall through and get no bowl.
        if (rest.method_7960()) return bowl;
        if (eater instanceof class_1657 p && !p.method_31548().method_7394(bowl)) {
            p.method_7328(bowl, false);
        }
        return rest;
    }
}
