package net.minecraft;

/** Stand-in for Minecraft's HostileEntity (class_1588): a mob with attack damage, heard in the hostile category. */
public class class_1588 extends class_1308 {
    protected class_1588(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 method_26918() {
        return createMobAttributes().add(class_5134.field_23721);
    }

    @Override public class_3419 method_5634() { return class_3419.field_15251; }
}
