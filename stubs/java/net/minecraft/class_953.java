package net.minecraft;

/** Stand-in for Minecraft's FlyingItemEntityRenderer (class_953): draws a thrown entity as its item sprite (here nothing). */
public class class_953<T extends class_1297> extends class_897<T, class_10017> {
    private final float scale;
    private final boolean lit;

    public class_953(class_5617.class_5618 context) { this(context, 1.0F, false); }

    /** lit: drawn full-bright. */
    public class_953(class_5617.class_5618 context, float scale, boolean lit) {
        super(context);
        this.scale = scale;
        this.lit = lit;
    }

}
