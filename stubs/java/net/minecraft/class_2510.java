package net.minecraft;

/** Stand-in for Minecraft's StairsBlock (class_2510): stairs made from a base block state. */
public class class_2510 extends class_2248 {
    public static final class_2754<class_2350> field_11571 = class_2383.field_11177;
    public static final class_2754<class_2760> field_11572 = new class_2754<>("half", class_2760.class, java.util.List.of(class_2760.values()));

    private final class_2680 baseState;

    public class_2510(class_2680 baseState, class_4970.class_2251 settings) {
        super(settings);
        this.baseState = baseState;
        method_9590(field_10647.method_11664().method_11657(field_11571, class_2350.field_11043)
                .method_11657(field_11572, class_2760.field_12617).method_11657(class_2741.field_12508, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Minecraft's stairs also register a shape property (straight, inner or outer corners),
        // which this stub leaves out.
        builder.method_11667(field_11571, field_11572, class_2741.field_12508);
    }
}
