package com.leo.huacas.block;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * Decorative blocks with a custom outline shape built from one or more boxes,
 * for props that are not full cubes.
 */
public class ShapedDecoBlock extends class_2248 {
    private final class_265 shape;

    /**
     * The shape is computed once from the boxes and shared by every state. Each box needs six
     * values. An empty array gives an empty outline, and a null array throws.
     */
    public ShapedDecoBlock(class_4970.class_2251 properties, double[][] boxes) {
        super(properties);
        class_265 s = class_259.method_1073();
        for (double[] b : boxes) {
            s = class_259.method_1084(s, class_2248.method_9541(b[0], b[1], b[2], b[3], b[4], b[5]));
        }
        this.shape = s;
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 ctx) {
        return shape;
    }
}
