/*
 * Gives each stone post a part value from whether posts sit directly below and above it. The part
 * is worked out on placement and again whenever the block above or below changes, so placing a
 * post on top can change the part of the one beneath. The outline is the same column for every
 * part.
 */
package com.leo.huacas.block;

/**
 * Lanzon stone post. Stacked posts pick their part from the posts below and
 * above them, and update when a vertical neighbour changes.
 */
public class LanzonBlock extends net.minecraft.class_2248 {
    /** 0 base, 1 shaft, 2 crown. */
    public static final net.minecraft.class_2758 PART = net.minecraft.class_2758.method_11867("part", 0, 2);

    public LanzonBlock(net.minecraft.class_4970.class_2251 settings) {
        super(settings);
        method_9590(field_10647.method_11664().method_11657(PART, 0));
    }

    @Override
    protected void method_9515(net.minecraft.class_2689.class_2690<net.minecraft.class_2248,
            net.minecraft.class_2680> builder) {
        builder.method_11667(PART);
    }

    /**
     * A 10 by 10 full-height column centred in the block, in sixteenths.
     */
    private static final net.minecraft.class_265 SHAPE =
            net.minecraft.class_2248.method_9541(3, 0, 3, 13, 16, 13);

    /**
     * With no post below, the part is base even if posts sit above. With a post below, it is shaft
     * if another post sits above, and crown otherwise. A stack of three reads 0, 1, 2, and a lone
     * post reads 0.
     */
    private net.minecraft.class_2680 compute(net.minecraft.class_2680 self, net.minecraft.class_1922 level,
                                              net.minecraft.class_2338 pos) {
        boolean below = level.method_8320(pos.method_10074()).method_27852(this);
        boolean above = level.method_8320(pos.method_10084()).method_27852(this);
        return self.method_11657(PART, !below ? 0 : (above ? 1 : 2));
    }

    @Override
    public net.minecraft.class_2680 method_9605(net.minecraft.class_1750 ctx) {
        return compute(method_9564(), ctx.method_8045(), ctx.method_8037());
    }

    @Override
    protected net.minecraft.class_2680 method_9559(net.minecraft.class_2680 state, net.minecraft.class_4538 level,
                                                    net.minecraft.class_10225 ticks, net.minecraft.class_2338 pos,
                                                    net.minecraft.class_2350 dir, net.minecraft.class_2338 otherPos,
                                                    net.minecraft.class_2680 other, net.minecraft.class_5819 random) {
        // A horizontal neighbour change cannot alter the part, so the state is kept.
        if (dir.method_10166() == net.minecraft.class_2350.class_2351.field_11052)
            return compute(state, level, pos);
        return state;
    }

    @Override
    public net.minecraft.class_265 method_9530(net.minecraft.class_2680 state, net.minecraft.class_1922 level,
                                                net.minecraft.class_2338 pos, net.minecraft.class_3726 ctx) {
        return SHAPE;
    }
}
