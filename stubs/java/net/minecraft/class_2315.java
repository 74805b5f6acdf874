package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's DispenserBlock (class_2315): faces any direction and holds a dispenser inventory. */
public class class_2315 extends class_2248 {
    public static final class_2754<class_2350> field_10918 = new class_2754<>("facing", class_2350.class, List.of(class_2350.values()));

    public class_2315(class_4970.class_2251 settings) {
        super(settings);
        method_9590(field_10647.method_11664().method_11657(field_10918, class_2350.field_11043));
    }

    /**
     * Unlike Minecraft's DispenserBlock, the state has only facing and no triggered property.
     */
    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10918); }

    @Override
    class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_2601(pos, state); }
}
