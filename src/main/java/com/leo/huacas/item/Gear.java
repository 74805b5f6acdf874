package com.leo.huacas.item;

import com.leo.huacas.entity.AiApaecEntity;
import com.leo.huacas.entity.AmaruEntity;
import com.leo.huacas.entity.IntiEntity;
import com.leo.huacas.entity.NaylampEntity;
import com.leo.huacas.entity.StoneSerpentEntity;
import com.leo.huacas.entity.SupayEntity;
import com.leo.huacas.fabric.neoforge.bus.api.SubscribeEvent;
import com.leo.huacas.fabric.neoforge.fml.common.EventBusSubscriber;
import com.leo.huacas.fabric.neoforge.neoforge.event.entity.living.LivingIncomingDamageEvent;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

/**
 * The passive gear relics: checks for an item anywhere in the player's
 * hands/armor/inventory, head-slot "is it worn" checks, the wind/sea scales,
 * and the damage hook.
 */
@EventBusSubscriber(modid = "huacas")
public final class Gear {
	private Gear() {
	}

	/** True if the item sits anywhere in the player's off hand, armor slots or main inventory. */
	public static boolean has(class_1297 entity, class_1792 item) {
		// Non-players never count as carrying anything.
		if (!(entity instanceof class_1657 player)) return false;
		// Checks the off hand, then the main inventory list, then the four armor slots.
		if (player.method_6079().method_31574(item)) return true;
		for (class_1799 stack : player.method_31548().method_67533()) {
			if (stack.method_31574(item)) return true;
		}
		for (class_1304 slot : new class_1304[]{class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
			if (player.method_6118(slot).method_31574(item)) return true;
		}
		return false;
	}

	/** Strict check: item worn in the head slot. */
	public static boolean wears(class_1297 entity, class_1792 item) {
		// Any living entity qualifies here, unlike has, which needs a player.
		return entity instanceof class_1309 living
				&& living.method_6118(class_1304.field_6169).method_31574(item);
	}

	/** Fraction of normal wind push; carrying the chakana amulet reduces it. */
	public static double windScale(class_1297 entity) {
		// A multiplier, so a push of 1.0 becomes 0.35 while the amulet is anywhere on the player.
		return has(entity, ModItems.CHAKANA_AMULET.get()) ? 0.35 : 1.0;
	}

	/** Fraction of the normal sea effect; wearing the spondylus helm reduces it. */
	public static double seaScale(class_1297 entity) {
		// Only the head slot counts, so a push of 1.0 becomes 0.4.
		return wears(entity, ModItems.SPONDYLUS_HELM.get()) ? 0.4 : 1.0;
	}

	@SubscribeEvent
	public static void onHurt(LivingIncomingDamageEvent ev) {
		class_1309 victim = ev.getEntity();
		class_1297 attacker = ev.getSource().method_5529();
		if (victim instanceof class_1657 player) {
			// Factors multiply and only those matching the attacker apply. For example, an Inti
			// hit of 8 with the plume becomes 6.
			float mult = 1.0F;
			if (attacker instanceof AiApaecEntity && has(player, ModItems.JAGUAR_FANG.get())) {
				mult *= 0.75F;
			}
			if (attacker instanceof NaylampEntity && wears(player, ModItems.SPONDYLUS_HELM.get())) {
				mult *= 0.8F;
			}
			if (attacker instanceof SupayEntity && wears(player, ModItems.OWL_MASK.get())) {
				mult *= 0.8F;
			}
			if ((attacker instanceof AmaruEntity || ev.getSource().method_5526() instanceof StoneSerpentEntity)
					&& has(player, ModItems.CORD_CUTTER.get())) {
				mult *= 0.85F;
			}
			if (attacker instanceof IntiEntity && has(player, ModItems.CONDOR_PLUME.get())) {
				mult *= 0.75F;
			}
			// The amount is left untouched when no factor matched.
			if (mult < 1.0F) ev.setAmount(ev.getAmount() * mult);
		} else if (attacker instanceof class_1657 player
				&& player.method_6047().method_31574(ModItems.CORD_CUTTER.get())
				&& victim instanceof AmaruEntity) {
			// This applies only when a player holding the cutter in the main hand hits an Amaru,
			// so a hit of 5 becomes 8. A player victim never takes this branch.
			ev.setAmount(ev.getAmount() * 1.6F);
		}
	}

	/** Shared per-second effect maintenance for the passive gear items. */
	static void upkeep(class_1657 player, class_1792 item) {
		// Runs only on the server, once every 20 ticks. The 60-tick refresh below therefore
		// outlasts each cycle.
		if (player.method_73183().method_8608() || player.field_6012 % 20 != 0) return;
		// Only the first matching branch runs, and each one re-checks its own worn or held rule.
		if (item == ModItems.SPONDYLUS_HELM.get() && wears(player, item)) {
			player.method_6092(new class_1293(class_1294.field_5923, 60, 0, true, false, true));
			if (player.method_5799()) {
				player.method_6016(class_1294.field_5909);
			}
		} else if (item == ModItems.OWL_MASK.get() && wears(player, item)) {
			player.method_6092(new class_1293(class_1294.field_5925, 320, 0, true, false, true));
			player.method_6016(class_1294.field_38092);
			player.method_6016(class_1294.field_5919);
		} else if (item == ModItems.CORD_CUTTER.get()
				&& (player.method_6047().method_31574(item) || player.method_6079().method_31574(item))) {
			player.method_6016(class_1294.field_5899);
		} else if (item == ModItems.CONDOR_PLUME.get() && !player.method_6128()
				&& (player.field_6017 > 3.0 || player.method_6059(class_1294.field_5906) && !player.method_24828())) {
			// A soft feather float instead of a hard fall, unless gliding.
			player.method_6092(new class_1293(class_1294.field_5906, 40, 0, true, false, true));
		}
	}
}
