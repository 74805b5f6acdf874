package net.minecraft;

/** Stand-in for Minecraft's CropBlock (class_2302): a plant on farmland that ages 0..7. */
public class class_2302 extends class_2261 {
    public static final class_2758 field_10835 = class_2758.method_11867("age", 0, 7);

    public class_2302(class_4970.class_2251 settings) {
        super(settings);
        method_9590(field_10647.method_11664().method_11657(field_10835, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10835); }

    @Override
    public boolean method_9695(class_2680 floor, class_1922 world, class_2338 pos) { return floor.method_27852(class_2246.field_10362); }

    public int method_9829(class_2680 state) { return state.method_11654(field_10835); }

    /**
     * Grows one age, with a chance of 1 in (25 / moisture) + 1: moisture is 1, plus 1 for farmland below and
     * 1/4 for each farmland beside that (farmland is taken as dry; light is not modelled).
     */
    @Override
    void randomTick(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        int age = method_9829(state);
        if (age >= 7) return;
        float moisture = 1.0f;
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                if (world.method_8320(pos.method_10074().method_10069(dx, 0, dz)).method_27852(class_2246.field_10362))
                    moisture += dx == 0 && dz == 0 ? 1.0f : 0.25f;
        // Neighbouring crops of the same kind never halve the moisture here, unlike Minecraft,
        // where crowded or unrowed crops grow slower.
        if (random.method_43048((int) (25.0f / moisture) + 1) == 0) world.method_8652(pos, state.method_11657(field_10835, age + 1), 2);
    }

    protected class_1935 method_9832() { throw new UnsupportedOperationException("stand-in: the vanilla crop seeds are not modelled"); }
}
