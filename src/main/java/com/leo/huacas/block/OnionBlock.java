/*
 * Crop block for onions whose seed item is ModItems.ONION. Its outline grows with the state by
 * picking one of eight boxes at the index method_9829 returns.
 */
package com.leo.huacas.block;

import com.leo.huacas.item.ModItems;

import net.minecraft.class_1922;
import net.minecraft.class_1935;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

public class OnionBlock extends class_2302 {
    /**
     * Full-width boxes whose height rises one step per index, from 2 at index 0 to 9 at index 7.
     */
    private static final class_265[] SHAPE = {
            method_9541(0, 0, 0, 16, 2, 16), method_9541(0, 0, 0, 16, 3, 16),
            method_9541(0, 0, 0, 16, 4, 16), method_9541(0, 0, 0, 16, 5, 16),
            method_9541(0, 0, 0, 16, 6, 16), method_9541(0, 0, 0, 16, 7, 16),
            method_9541(0, 0, 0, 16, 8, 16), method_9541(0, 0, 0, 16, 9, 16)};

    public OnionBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected class_1935 method_9832() {
        return ModItems.ONION.get();
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 ctx) {
        // method_9829 must return 0 through 7 here, the eight entries of SHAPE.
        return SHAPE[method_9829(state)];
    }
}
