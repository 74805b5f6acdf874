package net.minecraft;

/** Stand-in for Minecraft's PlantBlock (class_2261): a plant that needs suitable ground below. */
public abstract class class_2261 extends class_2248 {
    protected class_2261(class_4970.class_2251 settings) { super(settings); }

    public boolean method_9695(class_2680 floor, class_1922 world, class_2338 pos) {
        // Always throws here, unlike Minecraft, where a plant stands on dirt-tagged blocks or
        // farmland.
        throw new UnsupportedOperationException("stand-in: only crops (on farmland) are modelled");
    }

    /** A plant stands only on ground it grows on. */
    @Override
    boolean canPlaceAt(class_2680 state, class_1922 world, class_2338 pos) {
        return method_9695(world.method_8320(pos.method_10074()), world, pos.method_10074());
    }
}
