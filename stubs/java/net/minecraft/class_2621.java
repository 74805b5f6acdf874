package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Minecraft's LootableContainerBlockEntity (class_2621): a chest-like inventory with an optional loot table. */
public class class_2621 extends class_2586 implements class_8934, class_3908 {
    private final List<class_1799> stacks;
    private final String titleKey;
    class_5321<class_52> lootTable;
    long lootTableSeed;

    class_2621(class_2338 pos, class_2680 state, int size, String titleKey) {
        super(pos, state);
        this.stacks = new ArrayList<>(Collections.nCopies(size, class_1799.field_8037));
        this.titleKey = titleKey;
    }

    @Override public int method_5439() { return stacks.size(); }
    /**
     * Never rolls the loot table; Minecraft's container fills its slots from a pending loot table,
     * then clears it, before a slot is read.
     */
    @Override public class_1799 method_5438(int slot) { return stacks.get(slot); }
    @Override public void method_5447(int slot, class_1799 stack) { stacks.set(slot, stack); }
    @Override public void method_5448() { Collections.fill(stacks, class_1799.field_8037); }

    @Override
    public void method_54867(class_5321<class_52> lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    /** The loot table the container will fill from (the host's view, for inspection). */
    public class_5321<class_52> lootTable() { return lootTable; }

    @Override public class_2561 method_5476() { return class_2561.method_43471(titleKey); }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new class_1707(syncId, playerInventory, this, stacks.size() / 9);
    }
}
