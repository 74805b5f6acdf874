package com.leo.huacas.item;

import net.minecraft.class_1792;

/** Lore drink; behaves as a plain lore item. */
public class DrinkItem extends LoreItem {
    public DrinkItem(class_1792.class_1793 properties) {
        super(properties);
    }
}
