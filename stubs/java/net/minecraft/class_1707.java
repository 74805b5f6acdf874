package net.minecraft;

/** Stand-in for Minecraft's GenericContainerScreenHandler (class_1707): the menu of a chest-like container. */
public class class_1707 extends class_1703 {
    private final class_1263 inventory;
    private final int rows;

    public class_1707(int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        // The player inventory is ignored and no slots are built, unlike Minecraft.
        super(syncId);
        this.inventory = inventory;
        this.rows = rows;
    }

    public class_1263 method_7629() { return inventory; }
}
