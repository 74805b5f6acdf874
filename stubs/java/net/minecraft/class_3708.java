package net.minecraft;

/** Stand-in for Minecraft's BarrelBlock (class_3708): a container that faces any direction. */
public class class_3708 extends class_2248 {
    public static final class_2754<class_2350> field_16320 = class_2315.field_10918;

    public class_3708(class_4970.class_2251 settings) {
        super(settings);
        method_9590(field_10647.method_11664().method_11657(field_16320, class_2350.field_11043));
    }

    /**
     * Declares only the facing property; Minecraft's barrel also has an open property.
     */
    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_16320); }

    @Override
    class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_2621(pos, state, 27, "container.barrel"); }
}
