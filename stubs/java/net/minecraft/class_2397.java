package net.minecraft;

/** Stand-in for Minecraft's LeavesBlock (class_2397): persistent leaves never decay (decay itself is not modelled). */
public class class_2397 extends class_2248 {
    public static final class_2746 field_11200 = new class_2746("persistent");

    public class_2397(class_4970.class_2251 settings) {
        super(settings);
        method_9590(field_10647.method_11664().method_11657(field_11200, false).method_11657(class_2741.field_12508, false));
    }

    /**
     * Unlike the game's leaves, no distance property (1 to 7) is declared.
     */
    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11200, class_2741.field_12508); }
}
