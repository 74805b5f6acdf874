package net.minecraft;

/** Stand-in for Minecraft's BlockItem (class_1747): the item that places a block; it becomes that block's item. */
public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        BLOCK_ITEMS.put(block, this);
    }

    public class_2248 method_7711() { return block; }

    /** Places the block where the context says, in its placement state, if that spot takes it; one item is used (not in creative). */
    @Override
    public class_1269 useOnBlock(class_1838 c) {
        class_1750 ctx = new class_1750(c.method_8045(), c.player(), c.hand(), c.stack(), c.clickedPos(), c.side());
        class_1937 world = ctx.method_8045();
        class_2338 pos = ctx.method_8037();
        if (!world.method_8320(pos).method_45474()) return class_1269.field_5811;
        class_2680 state = block.method_9605(ctx);
        if (state == null || !state.method_26204().canPlaceAt(state, world, pos)) return class_1269.field_5811;
        // No entity-collision check, placement sound or onPlaced call happens here, unlike
        // Minecraft.
        world.method_8652(pos, state, 11);
        if (c.player() == null || !c.player().method_31549().field_7477) c.stack().method_7934(1);
        return class_1269.field_5812;
    }
}
