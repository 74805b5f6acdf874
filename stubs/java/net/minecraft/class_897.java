package net.minecraft;

/** Stand-in for Minecraft's EntityRenderer (class_897): draws one entity type from its render state; the stand-in draws nothing. */
public abstract class class_897<T extends class_1297, S extends class_10017> {
    /** Shadow radius in blocks. */
    protected float field_4673;

    protected class_897(class_5617.class_5618 context) {}

    protected float method_55831(S state) { return field_4673; }
}
