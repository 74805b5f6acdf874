package net.minecraft;

/** Stand-in for Minecraft's LootableInventory (class_8934): an inventory filled from a loot table when first opened. */
public interface class_8934 extends class_1263 {
    void method_54867(class_5321<class_52> lootTable, long seed);
}
