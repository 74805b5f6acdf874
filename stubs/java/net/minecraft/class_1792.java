package net.minecraft;

import com.leo.huacas.fabric.HuacasItemExtensions;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's Item (class_1792): an item type built from its settings, with the hooks the game calls.
 * Implements the mod's injected interface, as Loom's interface injection does in the real build.
 */
public class class_1792 implements class_1935, HuacasItemExtensions {
    /** Block items by block; a block item adds itself when constructed. */
    static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();

    public static final class_2960 field_8006 = class_2960.method_60655("minecraft", "base_attack_damage");
    public static final class_2960 field_8001 = class_2960.method_60655("minecraft", "base_attack_speed");

    final class_5321<class_1792> key;
    final int maxCount;
    final int maxDamage;
    final class_1814 rarity;
    final class_4174 food;
    final class_10124 consumable;
    final class_1304 equipSlot;
    final class_9285 attributeModifiers;
    final boolean fireproof;
    final class_1741 armorMaterial;
    final class_8051 equipmentType;
    final class_9886 toolMaterial;
    final class_1299<?> spawnEggType;
    private final String translationKey;

    public class_1792(class_1793 settings) {
        if (settings.key == null) throw new IllegalStateException("Item id not set");
        this.key = settings.key;
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
        this.rarity = settings.rarity;
        this.food = settings.food;
        this.consumable = settings.consumable;
        this.equipSlot = settings.equipSlot;
        this.attributeModifiers = settings.attributeModifiers;
        this.fireproof = settings.fireproof;
        this.armorMaterial = settings.armorMaterial;
        this.equipmentType = settings.equipmentType;
        this.toolMaterial = settings.toolMaterial;
        this.spawnEggType = settings.spawnEggType;
        class_2960 id = key.method_29177();
        this.translationKey = settings.translationPrefix + "." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    @Override
    public class_1792 method_8389() { return this; }

    public String method_7876() { return translationKey; }

    /**
     * A consumable starts being eaten or drunk (food only when the player may eat it); an equippable item is
     * put on in its slot, what was worn coming back to the hand (or the inventory); anything else does nothing.
     */
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (consumable != null) {
            if (food != null && !user.canConsume(food.canAlwaysEat)) return class_1269.field_5811;
            user.startUsing(hand, Math.max(1, Math.round(consumable.consumeSeconds * 20.0f)));
            return class_1269.field_21466;
        }
        if (equipSlot != null) {
            class_1799 worn = user.method_6118(equipSlot);
            if (class_1799.method_31577(worn, stack)) return class_1269.field_5811;
            // No equip sound plays here, unlike Minecraft.
            user.method_5673(equipSlot, stack.method_7971(1));
            if (stack.method_7960()) user.method_6122(hand, worn);
            else if (!worn.method_7960() && !user.method_31548().method_7394(worn)) user.method_7328(worn, false);
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    /** Using the item on a block: nothing, unless the item says otherwise. */
    public class_1269 useOnBlock(class_1838 context) { return class_1269.field_5811; }

    /** A consumable feeds the player (food), applies its effects and is used up (one item, unless the user is a creative player). */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (consumable == null) return stack;
        if (food != null && user instanceof class_1657 p) p.eat(food);
        consumable.applyEffects(world, stack, user);
        // No use remainder comes back here; in Minecraft a stew, for example, leaves a bowl.
        if (!(user instanceof class_1657 p && p.method_31549().field_7477)) stack.method_7934(1);
        return stack;
    }

    public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {}

    /**
     * This is always false here; Minecraft shows a glint on enchanted stacks, or wherever the
     * stack's glint override says so.
     */
    public boolean method_7886(class_1799 stack) { return false; }

    public void method_7888(class_1799 stack, class_3218 world, class_1297 entity, class_1304 slot) {}

    public void method_67187(class_1799 stack, class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {}

    @Override
    public String toString() { return key.method_29177().toString(); }

    /** Stand-in for Item.Settings (class_1792$class_1793): what an item is built with. */
    public static class class_1793 {
        class_5321<class_1792> key;
        String translationPrefix = "item";
        int maxCount = 64;
        int maxDamage;
        class_1814 rarity = class_1814.COMMON;
        class_4174 food;
        class_10124 consumable;
        class_1304 equipSlot;
        class_9285 attributeModifiers;
        boolean fireproof;
        class_1741 armorMaterial;
        class_8051 equipmentType;
        class_9886 toolMaterial;
        class_1299<?> spawnEggType;

        public class_1793() {}

        public class_1793 method_63686(class_5321<class_1792> key) { this.key = key; return this; }
        public class_1793 method_63685() { this.translationPrefix = "block"; return this; }
        public class_1793 method_63687() { this.translationPrefix = "item"; return this; }
        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
        public class_1793 method_7894(class_1814 rarity) { this.rarity = rarity; return this; }
        public class_1793 method_24359() { this.fireproof = true; return this; }
        public class_1793 method_19265(class_4174 food) { return method_62833(food, class_10128.method_62858().method_62851()); }
        public class_1793 method_62833(class_4174 food, class_10124 consumable) { this.food = food; this.consumable = consumable; return this; }
        public class_1793 method_63682(class_1304 slot) { this.equipSlot = slot; return this; }
        public class_1793 method_57348(class_9285 modifiers) { this.attributeModifiers = modifiers; return this; }
        public class_1793 method_72499(class_1299<?> type) { this.spawnEggType = type; return this; }

        /** A sword of the material: its durability and the main-hand attack damage and speed modifiers. */
        public class_1793 method_66333(class_9886 material, float attackDamage, float attackSpeed) {
            this.toolMaterial = material;
            this.maxDamage = material.durability();
            this.maxCount = 1;
            // Only durability, stack size and the attack modifiers are set; Minecraft's sword
            // settings also add tool mining rules, a repair material and enchantability.
            return method_57348(class_9285.method_57480()
                    .method_57487(class_5134.field_23721, new class_1322(field_8006, attackDamage + material.comp_2933(), class_1322.class_1323.field_6328), class_9274.field_49217)
                    .method_57487(class_5134.field_23723, new class_1322(field_8001, attackSpeed, class_1322.class_1323.field_6328), class_9274.field_49217)
                    .method_57486());
        }

        /** Armour of the material for the type, worn in the type's slot (armour values and durability are not modelled). */
        public class_1793 method_66332(class_1741 material, class_8051 type) {
            this.armorMaterial = material;
            this.equipmentType = type;
            this.maxCount = 1;
            return method_63682(type.slot());
        }
    }

    /** Stand-in for Item.TooltipContext (class_1792$class_9635): where a tooltip is being built. */
    public interface class_9635 {}
}
