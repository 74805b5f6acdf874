package net.minecraft;

/** Stand-in for Minecraft's CampfireBlock (class_3922): lit or not, a signal fire or not. */
public class class_3922 extends class_2248 {
    public static final class_2746 field_17352 = new class_2746("lit");
    public static final class_2746 field_17353 = new class_2746("signal_fire");

    /**
     * Takes only settings; vanilla's constructor also takes a particle flag and fire damage.
     */
    public class_3922(class_4970.class_2251 settings) {
        super(settings);
        method_9590(field_10647.method_11664().method_11657(field_17352, true).method_11657(field_17353, false)
                .method_11657(class_2741.field_12508, false).method_11657(class_2383.field_11177, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_17352, field_17353, class_2741.field_12508, class_2383.field_11177);
    }
}
