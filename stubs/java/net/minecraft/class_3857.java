package net.minecraft;

/** Stand-in for Minecraft's ThrownItemEntity (class_3857): a thrown projectile shown as an item. */
public abstract class class_3857 extends class_1676 {
    private class_1799 stack = class_1799.field_8037;

    protected class_3857(class_1299<? extends class_3857> type, class_1937 world) { super(type, world); }

    /** Starts at the owner's eyes, owned by it, showing the given stack. */
    protected class_3857(class_1299<? extends class_3857> type, class_1309 owner, class_1937 world, class_1799 stack) {
        this(type, world);
        method_5814(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
        setOwner(owner);
        this.stack = stack;
    }

    protected abstract class_1792 method_16942();

    @Override protected double method_7490() { return 0.03; }
}
