/*
 * Builds one outline per horizontal facing in the constructor by rotating the north-facing boxes
 * and joining them. At lookup it picks the outline from the state's FACING. Placement sets FACING
 * opposite to the player's horizontal facing. CODEC builds instances with no boxes, so they get a
 * full cube.
 */
package com.leo.huacas.block;

/**
 * A decorative block whose outline follows its FACING. It takes the boxes of the
 * north-facing model, in sixteenths, and rotates them for the other horizontal
 * facings. No boxes means a full cube.
 */
public class FacingDecoBlock extends net.minecraft.class_2383 {
    /**
     * Indexed by each facing's horizontal index, 0 to 3, both here and in the outline lookup.
     */
    private final net.minecraft.class_265[] shapes = new net.minecraft.class_265[4];
    public static final com.mojang.serialization.MapCodec<FacingDecoBlock> CODEC =
            method_54094(settings -> new FacingDecoBlock(settings, null));

    @Override
    protected com.mojang.serialization.MapCodec<? extends net.minecraft.class_2383> method_53969() {
        return CODEC;
    }

    public FacingDecoBlock(net.minecraft.class_4970.class_2251 settings, double[][] northBoxes) {
        super(settings);
        method_9590(field_10647.method_11664().method_11657(field_11177, net.minecraft.class_2350.field_11043));
        for (net.minecraft.class_2350 d : net.minecraft.class_2350.class_2353.field_11062) {
            net.minecraft.class_265 s = net.minecraft.class_259.method_1073();
            if (northBoxes == null) {
                s = net.minecraft.class_259.method_1077();
            } else {
                // Each rotated box is joined onto the shape, starting from an empty one.
                for (double[] b : northBoxes) s = net.minecraft.class_259.method_1084(s, rotated(b, d));
            }
            shapes[d.method_10161()] = s;
        }
    }

    // Rotates a north-facing box (in sixteenths) to the given facing.
    private static net.minecraft.class_265 rotated(double[] b, net.minecraft.class_2350 d) {
        // Only x and z move; the y bounds b[1] and b[4] pass through unchanged. In the field_11034
        // case, a box spanning x 2..6 and z 1..5 becomes x 11..15 and z 2..6.
        double x0 = b[0], z0 = b[2], x1 = b[3], z1 = b[5], nx0, nx1, nz0, nz1;
        switch (d) {
            case field_11034 -> { nx0 = 16 - z1; nx1 = 16 - z0; nz0 = x0; nz1 = x1; }
            case field_11035 -> { nx0 = 16 - x1; nx1 = 16 - x0; nz0 = 16 - z1; nz1 = 16 - z0; }
            case field_11039 -> { nx0 = z0; nx1 = z1; nz0 = 16 - x1; nz1 = 16 - x0; }
            // North, and any non-horizontal direction, keeps the box as given.
            default -> { nx0 = x0; nx1 = x1; nz0 = z0; nz1 = z1; }
        }
        return net.minecraft.class_2248.method_9541(nx0, b[1], nz0, nx1, b[4], nz1);
    }

    @Override
    protected void method_9515(net.minecraft.class_2689.class_2690<net.minecraft.class_2248,
            net.minecraft.class_2680> builder) {
        // FACING must be registered here, or setting it on the default state in the constructor
        // fails.
        builder.method_11667(net.minecraft.class_2383.field_11177);
    }

    @Override
    public net.minecraft.class_2680 method_9605(net.minecraft.class_1750 ctx) {
        return method_9564().method_11657(field_11177, ctx.method_8042().method_10153());
    }

    @Override
    public net.minecraft.class_265 method_9530(net.minecraft.class_2680 state, net.minecraft.class_1922 level,
            net.minecraft.class_2338 pos, net.minecraft.class_3726 ctx) {
        return shapes[state.method_11654(field_11177).method_10161()];
    }
}
