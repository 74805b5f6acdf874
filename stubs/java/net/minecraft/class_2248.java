package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's Block (class_2248): a block type with its states and the hooks the level calls. */
public class class_2248 extends class_4970 implements class_1935 {
    private static final MapCodec<class_2248> CODEC = method_54094(class_2248::new);

    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        this.field_10647 = builder.build(class_2680::new);
        this.defaultState = field_10647.method_11664();
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() { return CODEC; }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {}

    public final class_2680 method_9564() { return defaultState; }

    protected final void method_9590(class_2680 state) { this.defaultState = state; }

    public class_2680 method_9605(class_1750 context) { return method_9564(); }

    public void method_9591(class_1937 world, class_2338 pos, class_2680 state, class_1297 entity) {}

    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {}

    public float method_9520() { return settings.resistance; }

    @Override
    public class_1792 method_8389() {
        class_1792 item = class_1792.BLOCK_ITEMS.get(this);
        return item != null ? item : class_1802.AIR;
    }

    public static class_265 method_9541(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return class_259.method_1081(minX / 16.0, minY / 16.0, minZ / 16.0, maxX / 16.0, maxY / 16.0, maxZ / 16.0);
    }

    /** The drops of a state from its block's loot table. */
    public static List<class_1799> method_9562(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity) {
        class_2248 block = state.method_26204();
        if (block.settings.dropsNothing) return List.of();
        return world.method_8503().method_58576().method_58295(block.lootTableKey()).generateDrops(state, world, pos, blockEntity);
    }

    /** Drops a stack as an item entity at the block's centre. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (world.method_8608() || stack.method_7960()) return;
        // The item lands exactly at the centre, with no random offset, pickup delay or doTileDrops
        // game rule check, unlike Minecraft, which jitters it by up to a quarter block.
        class_1542 item = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack);
        world.method_8649(item);
    }

    /** The state's number in the list of all states of all registered blocks (0 if unknown). */
    public static int method_9507(class_2680 state) {
        // States are numbered in the order the block registry is walked, so 0 need not be air's
        // state, unlike Minecraft, where air's default state is 0; an unknown state therefore maps
        // to whatever state comes first.
        stateIds();
        return stateIdByState.getOrDefault(state, 0);
    }

    /** The state with that number; air for an unknown number. */
    public static class_2680 method_9531(int id) {
        List<class_2680> ids = stateIds();
        return id >= 0 && id < ids.size() ? ids.get(id) : class_2246.field_10124.method_9564();
    }

    private static List<class_2680> stateIdList = List.of();
    private static Map<class_2680, Integer> stateIdByState = Map.of();
    private static int stateIdBlocks = -1;

    /** Rebuilt whenever blocks were registered since the last call. */
    private static synchronized List<class_2680> stateIds() {
        List<class_2248> blocks = new ArrayList<>();
        class_7923.BLOCK.forEach(blocks::add);
        if (blocks.size() != stateIdBlocks) {
            List<class_2680> all = new ArrayList<>();
            for (class_2248 b : blocks) all.addAll(b.field_10647.allStates());
            Map<class_2680, Integer> byState = new IdentityHashMap<>();
            for (int i = 0; i < all.size(); i++) byState.put(all.get(i), i);
            stateIdList = all;
            stateIdByState = byState;
            stateIdBlocks = blocks.size();
        }
        return stateIdList;
    }

    class_5321<class_2248> key() { return settings.key; }

    class_5321<class_52> lootTableKey() {
        class_2960 id = settings.key.method_29177();
        return class_5321.method_29179(class_7924.field_50079, class_2960.method_60655(id.method_12836(), "blocks/" + id.method_12832()));
    }

    boolean isInTag(class_6862<class_2248> tag) {
        return class_7923.BLOCK.getEntry(this).map(entry -> entry.method_40220(tag)).orElse(false);
    }

    /** The block entity a newly placed state of this block gets, or null when it has none. */
    class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return null; }

    @Override
    public String toString() { return "Block{" + settings.key.method_29177() + "}"; }
}
