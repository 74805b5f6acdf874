/*
 * Defines passive gear whose inventory ticks forward the player and the item to Gear.upkeep.
 * Upkeep picks a branch by item identity and runs only on every 20th player tick on the side where
 * method_8608 is false. GearItem, Mask, Helm and Cutter each forward this way. SPONDYLUS supplies
 * the armor material that Helm's constructor uses.
 */
package com.leo.huacas.item;

import com.leo.huacas.HuacasMod;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_10191;
import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_8051;
import net.minecraft.class_9886;

import org.jetbrains.annotations.Nullable;

/**
 * Passive gear: effects quietly maintain themselves through inventoryTick —
 * no right-click ritual. Whether the item must be worn or held is decided in
 * Gear.upkeep.
 */
public class GearItem extends LoreItem {
	public GearItem(class_1792.class_1793 properties) {
		super(properties);
	}

	@Override
	public void method_7888(class_1799 stack, class_3218 serverLevel, class_1297 entity, @Nullable class_1304 slot) {
		// Non-player holders are ignored, and Gear.upkeep then decides whether worn, held or
		// carried matters.
		if (entity instanceof class_1657 player) Gear.upkeep(player, this);
	}

	/** Wearable gear: equippable in the head slot. */
	public static class Mask extends GearItem {
		public Mask(class_1792.class_1793 properties) {
			// Gear.wears checks only the head slot, so a head-slot-equippable item is what lets
			// upkeep's worn branches fire.
			super(properties.method_63682(class_1304.field_6169));
		}
	}

	/** Spondylus helmet: armor stats plus the shell's breath underwater. */
	public static class Helm extends class_1792 {
		public Helm(class_1792.class_1793 properties) {
			// Extends class_1792 directly rather than LoreItem, so armor comes from method_66332
			// with SPONDYLUS and the tooltip below is written out here.
			super(properties.method_66332(SPONDYLUS, class_8051.field_41934));
		}

		@Override
		public void method_7888(class_1799 stack, class_3218 serverLevel, class_1297 entity, @Nullable class_1304 slot) {
			if (entity instanceof class_1657 player) Gear.upkeep(player, this);
		}

		/**
		 * Unlike LoreItem, this adds the ".use" line without checking that a translation exists.
		 */
		public void method_67187(class_1799 stack, class_1792.class_9635 ctx, class_10712 display,
				Consumer<class_2561> tip, class_1836 flag) {
			tip.accept(class_2561.method_43471(this.method_7876() + ".desc")
					.method_27695(class_124.field_1080, class_124.field_1056));
			tip.accept(class_2561.method_43471(this.method_7876() + ".use").method_27692(class_124.field_1065));
		}
	}

	/** Cord cutter: a blade that cuts serpents for extra harm. */
	public static class Cutter extends LoreSwordItem {
		public Cutter(class_9886 tier, class_1792.class_1793 properties) {
			// Passes 3 and -2.0F to method_66333 through LoreSwordItem. Gear.onHurt separately
			// multiplies damage by 1.6 when it is in the main hand against an AmaruEntity.
			super(tier, 3, -2.0F, properties);
		}

		@Override
		public void method_7888(class_1799 stack, class_3218 serverLevel, class_1297 entity, @Nullable class_1304 slot) {
			if (entity instanceof class_1657 player) Gear.upkeep(player, this);
		}

		@Override
		public void method_67187(class_1799 stack, class_1792.class_9635 ctx, class_10712 display,
				Consumer<class_2561> tip, class_1836 flag) {
			super.method_67187(stack, ctx, display, tip, flag);
			tip.accept(class_2561.method_43471(this.method_7876() + ".use").method_27692(class_124.field_1065));
		}
	}

	/**
	 * A static field of the outer class, so it is initialised before Helm's constructor reads it.
	 * Its repair tag and key come from HuacasMod.id.
	 */
	public static final class_1741 SPONDYLUS = new class_1741(
			20,
			Map.of(
					class_8051.field_41934, 2,
					class_8051.field_41935, 2,
					class_8051.field_41936, 2,
					class_8051.field_41937, 2,
					class_8051.field_48838, 2
			),
			15,
			class_3417.field_14684,
			0.0F,
			0.0F,
			class_6862.method_40092(class_7924.field_41197, HuacasMod.id("repairs_spondylus_helm")),
			class_5321.method_29179(class_10191.field_55214, HuacasMod.id("spondylus"))
	);
}
