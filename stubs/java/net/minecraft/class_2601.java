package net.minecraft;

/** Stand-in for Minecraft's DispenserBlockEntity (class_2601): the nine slots of a dispenser. */
public class class_2601 extends class_2621 {
    class_2601(class_2338 pos, class_2680 state) { super(pos, state, 9, "container.dispenser"); }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        throw new UnsupportedOperationException("stand-in: the dispenser's 3x3 menu is not modelled");
    }
}
