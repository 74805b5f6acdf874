package net.minecraft;

/** Stand-in for Minecraft's BrushableBlockEntity (class_8174): suspicious sand/gravel with the loot table it yields. */
public class class_8174 extends class_2586 {
    class_5321<class_52> lootTable;
    long lootTableSeed;

    class_8174(class_2338 pos, class_2680 state) { super(pos, state); }

    /** The loot table the block yields (the host's view, for inspection). */
    public class_5321<class_52> lootTable() { return lootTable; }

    public void method_49216(class_5321<class_52> lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }
}
