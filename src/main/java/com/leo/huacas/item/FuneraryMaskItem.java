/*
 * Constructs the mask through method_63682 with the head slot. Each inventory tick, it reapplies a
 * 320-tick effect to a player wearing this exact stack there. The refresh happens only when
 * method_75260 is a multiple of 100, so between refreshes the effect never drops below 220 ticks.
 */
package com.leo.huacas.item;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

/** Golden funerary mask — refreshes a Night Vision effect while worn on the head. */
public class FuneraryMaskItem extends LoreItem {
	public FuneraryMaskItem(class_1792.class_1793 properties) {
		super(properties.method_63682(class_1304.field_6169));
	}

	@Override
	public void method_7888(class_1799 stack, class_3218 serverLevel, class_1297 entity, @Nullable class_1304 slot) {
		// The check uses identity (==), so a second mask elsewhere in the inventory does not also
		// trigger it.
		if (entity instanceof class_1657 player && player.method_6118(class_1304.field_6169) == stack
				&& serverLevel.method_75260() % 100L == 0L) {
			player.method_6092(new class_1293(class_1294.field_5925, 320, 0, true, false, true));
		}
	}
}
