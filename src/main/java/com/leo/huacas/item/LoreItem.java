package com.leo.huacas.item;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2477;
import net.minecraft.class_2561;

/**
 * Lore item base: italic gray description plus a gold use hint when one is
 * translated.
 */
public class LoreItem extends class_1792 {
    public LoreItem(class_1792.class_1793 properties) {
        super(properties);
    }

    public void method_67187(class_1799 stack, class_1792.class_9635 ctx, class_10712 display,
            Consumer<class_2561> tip, class_1836 flag) {
        // The description is always added, even when its key is untranslated.
        tip.accept(class_2561.method_43471(this.method_7876() + ".desc")
            .method_27695(class_124.field_1080, class_124.field_1056));
        // Items without a lang key for the use hint get none, rather than a
        // raw translation key in the tooltip.
        if (!class_2477.method_10517().method_4678(this.method_7876() + ".use")) return;
        // Keys are the item's translation key plus ".desc" or ".use". Subclasses call this first
        // and then append their own lines.
        tip.accept(class_2561.method_43471(this.method_7876() + ".use").method_27692(class_124.field_1065));
    }
}
