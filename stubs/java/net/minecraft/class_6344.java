package net.minecraft;

/** Stand-in for Minecraft's EmptyEntityRenderer (class_6344): a renderer that draws nothing. */
public class class_6344<T extends class_1297> extends class_897<T, class_10017> {
    public class_6344(class_5617.class_5618 context) { super(context); }
}
