package net.minecraft;

/** Stand-in for Minecraft's SlabBlock (class_2482): a half block (only its waterlogging is modelled). */
public class class_2482 extends class_2248 {
    public class_2482(class_4970.class_2251 settings) {
        super(settings);
        // Minecraft's slab also has a type property (top, bottom or double) and defaults it to
        // bottom; no such property exists here.
        method_9590(field_10647.method_11664().method_11657(class_2741.field_12508, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12508); }
}
