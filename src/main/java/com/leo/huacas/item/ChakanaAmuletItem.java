/*
 * Adds a gold ".use2" tooltip line and a use action with a long cooldown. On the side where
 * level.method_8608() is false, using the item applies two 300-tick effects and plays a sound at
 * the player's position. The cooldown is set on both sides.
 */
package com.leo.huacas.item;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Tablet of the stepped cross (chakana): on use grants two short effects,
 * plays a sound and goes on a long cooldown.
 */
public class ChakanaAmuletItem extends LoreItem {
	public ChakanaAmuletItem(class_1792.class_1793 properties) {
		super(properties);
	}

	@Override
	public void method_67187(class_1799 stack, class_1792.class_9635 ctx, class_10712 display,
			Consumer<class_2561> tip, class_1836 flag) {
		super.method_67187(stack, ctx, display, tip, flag);
		// Goes after the superclass lines, so the tooltip reads ".desc", then ".use" if it is
		// translated, then ".use2".
		tip.accept(class_2561.method_43471(this.method_7876() + ".use2").method_27692(class_124.field_1065));
	}

	public class_1269 method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Effects and sound run only when method_8608() is false, so they are applied once and not
        // mirrored.
        if (!level.method_8608()) {
            player.method_6092(new class_1293(class_1294.field_5924, 300, 0));
            player.method_6092(new class_1293(class_1294.field_5907, 300, 0));
            level.method_8396(null, player.method_24515(),
                class_3417.field_26980, class_3419.field_15248, 1.0F, 0.8F);
        }
        // Set outside the branch so both sides block reuse for 2400 ticks.
        player.method_7357().method_62835(stack, 2400);
        return class_1269.field_5812;
    }
}
