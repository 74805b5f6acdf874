package net.minecraft;

/** Stand-in for Minecraft's HorizontalFacingBlock (class_2383): a block facing one of the four horizontal directions. */
public abstract class class_2383 extends class_2248 {
    public static final class_2754<class_2350> field_11177 = new class_2754<>("facing", class_2350.class, java.util.Arrays.stream(class_2350.values()).filter(d -> d.method_10166() != class_2350.class_2351.field_11052).toList());

    protected class_2383(class_4970.class_2251 settings) { super(settings); }
}
