package net.minecraft;

/** Stand-in for Minecraft's ItemPlacementContext (class_1750): placing a block against a face; the position is where it goes. */
public class class_1750 extends class_1838 {
    private final class_2338 placePos;

    public class_1750(class_1937 world, class_1657 player, class_1268 hand, class_1799 stack, class_2338 pos, class_2350 side) {
        super(world, player, hand, stack, pos, side);
        // Only the block's replaceability decides here; in Minecraft the held item also counts, so
        // a slab can join a slab.
        this.placePos = world.method_8320(pos).method_45474() ? pos : pos.method_10093(side);
    }

    @Override
    public class_2338 method_8037() { return placePos; }
}
