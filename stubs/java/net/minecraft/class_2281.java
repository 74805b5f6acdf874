package net.minecraft;

/** Stand-in for Minecraft's ChestBlock (class_2281): a horizontal-facing container. */
public class class_2281 extends class_2248 {
    public static final class_2754<class_2350> field_10768 = class_2383.field_11177;

    public class_2281(class_4970.class_2251 settings) {
        super(settings);
        method_9590(field_10647.method_11664().method_11657(field_10768, class_2350.field_11043).method_11657(class_2741.field_12508, false));
    }

    /**
     * Unlike Minecraft's ChestBlock, there is no chest-type property, so chests never pair into
     * double chests.
     */
    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10768, class_2741.field_12508); }

    @Override
    class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_2621(pos, state, 27, "container.chest"); }
}
