package net.minecraft;

import java.util.OptionalInt;
import java.util.UUID;

/**
 * Stand-in for Minecraft's PlayerEntity (class_1657): a named living entity with an inventory, ender
 * chest, abilities, game mode, item cooldowns and the screen handler it has open.
 */
public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661(this);
    private final class_1730 enderChest = new class_1730();
    private final class_1656 abilities = new class_1656();
    private final class_1796 itemCooldownManager = new class_1796();
    private class_1934 gameMode = class_1934.field_9215;
    /** The open screen handler; null while no menu is open. */
    public class_1703 field_7512;

    protected class_1657(class_1937 world, String name, UUID uuid) {
        super(class_1299.PLAYER, world);
        this.name = name;
        setUuid(uuid);
    }

    public class_1661 method_31548() { return inventory; }
    public class_1730 method_7274() { return enderChest; }
    public class_1656 method_31549() { return abilities; }
    public class_1796 method_7357() { return itemCooldownManager; }

    public void changeGameMode(class_1934 mode) {
        gameMode = mode;
        // Only the creative flag follows the mode here; Minecraft also sets flying and
        // invulnerability from the game mode.
        abilities.field_7477 = mode == class_1934.field_9220;
    }
    public boolean method_68878() { return gameMode == class_1934.field_9220; }
    @Override public boolean method_7325() { return gameMode == class_1934.field_9219; }

    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }
    @Override public class_3419 method_5634() { return class_3419.field_15248; }

    /** The main hand is the selected hotbar slot. */
    @Override public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.getSelectedStack() : super.method_6118(slot);
    }
    @Override public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) inventory.method_67533().set(inventory.getSelectedSlot(), stack);
        else super.method_5673(slot, stack);
    }

    /** Only a player on the server opens menus. */
    public OptionalInt method_17355(class_3908 factory) { return OptionalInt.empty(); }
    public void method_14247() { field_7512 = null; }

    /** Shows a message in chat, or above the hotbar when overlay is set. */
    public void method_7353(class_2561 message, boolean overlay) { }

    /** Throws the stack from eye height; retainOwnership marks the player as its thrower. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        // The item keeps the constructor's small random toss; Minecraft throws a dropped item
        // along the player's look direction.
        class_1542 item = new class_1542(method_73183(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        item.method_6982(40);
        if (retainOwnership) item.method_6981(this);
        method_73183().method_8649(item);
        return item;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        itemCooldownManager.update();
        if (method_73183() instanceof class_3218 world) {
            tickUsing(world);
            // Inventory ticks: each main slot (the selected one as the main hand), then armour and offhand.
            for (int i = 0; i < class_1661.MAIN_SIZE; i++) {
                class_1799 s = inventory.method_67533().get(i);
                if (!s.method_7960()) s.method_7909().method_7888(s, world, this, i == inventory.getSelectedSlot() ? class_1304.field_6173 : null);
            }
            for (class_1304 slot : class_1304.values()) {
                class_1799 s = method_6118(slot);
                if (slot != class_1304.field_6173 && !s.method_7960()) s.method_7909().method_7888(s, world, this, slot);
            }
            updateEquipmentModifiers();
        }
    }

    // ---- using an item over time (eating, drinking), hunger, sneaking

    private class_1268 usingHand;
    private class_1799 usingStack = class_1799.field_8037;
    private int useTicksLeft;
    private int foodLevel = 20;
    private float saturation = 5.0f;
    private boolean sneaking;

    /** Starts using the stack in the hand; it is finished (Item.method_7861) after the given ticks. */
    public void startUsing(class_1268 hand, int ticks) { usingHand = hand; usingStack = method_5998(hand); useTicksLeft = ticks; }

    private void tickUsing(class_3218 world) {
        if (usingHand == null) return;
        class_1799 s = method_5998(usingHand);
        if (s != usingStack || s.method_7960()) { usingHand = null; return; }
        if (--useTicksLeft > 0) return;
        class_1268 hand = usingHand;
        usingHand = null;
        class_1799 rest = s.method_7909().method_7861(s, world, this);
        if (rest != s) method_6122(hand, rest);
    }

    /** Whether the player may eat: when not full, or always for food that says so. */
    public boolean canConsume(boolean always) { return always || abilities.field_7477 || foodLevel < 20; }
    public int foodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = level; }
    void eat(class_4174 food) {
        foodLevel = Math.min(20, foodLevel + food.nutrition);
        saturation = Math.min(foodLevel, saturation + food.saturation);
    }

    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    @Override public boolean method_5715() { return sneaking; }

    // ---- attribute modifiers of what is held and worn

    private final java.util.EnumMap<class_1304, class_1799> lastEquipment = new java.util.EnumMap<>(class_1304.class);

    /** When a slot's stack changed, the old stack's modifiers go and the new one's apply (main-hand modifiers only in the main hand). */
    private void updateEquipmentModifiers() {
        for (class_1304 slot : class_1304.values()) {
            class_1799 now = method_6118(slot), before = lastEquipment.getOrDefault(slot, class_1799.field_8037);
            if (class_1799.method_7973(now, before)) continue;
            for (class_9285.Entry e : modifiers(before, slot)) {
                class_1324 a = method_5996(e.attribute());
                if (a != null) a.removeModifier(e.modifier().id());
            }
            for (class_9285.Entry e : modifiers(now, slot)) {
                class_1324 a = method_5996(e.attribute());
                if (a != null) { a.removeModifier(e.modifier().id()); a.addModifier(e.modifier()); }
            }
            lastEquipment.put(slot, now.method_7972());
        }
    }

    private static java.util.List<class_9285.Entry> modifiers(class_1799 stack, class_1304 slot) {
        class_9285 m = stack.method_7909().attributeModifiers;
        // No slot but the main hand gets modifiers, so worn armour changes no attribute; Minecraft
        // applies each modifier in the slots that its group names.
        if (m == null || slot != class_1304.field_6173) return java.util.List.of();
        return m.modifiers();
    }

    @Override public boolean method_5747(double fallDistance, float damageMultiplier, class_1282 source) {
        return !abilities.field_7477 && super.method_5747(fallDistance, damageMultiplier, source);
    }
}
