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
    }

    @Override public boolean method_5747(double fallDistance, float damageMultiplier, class_1282 source) {
        return !abilities.field_7477 && super.method_5747(fallDistance, damageMultiplier, source);
    }
}
