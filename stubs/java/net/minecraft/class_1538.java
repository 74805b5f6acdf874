package net.minecraft;

/** Stand-in for Minecraft's LightningEntity (class_1538): a bolt, possibly only for show. */
public class class_1538 extends class_1297 {
    private boolean cosmetic;

    public class_1538(class_1299<? extends class_1538> type, class_1937 world) { super(type, world); }

    /**
     * Nothing reads this flag here; in Minecraft a cosmetic bolt neither starts fires nor strikes
     * entities.
     */
    public void method_29498(boolean cosmetic) { this.cosmetic = cosmetic; }

    @Override protected void method_5693(class_2945.class_9222 builder) { }
    @Override protected void method_5749(class_11368 view) { }
    @Override protected void method_5652(class_11372 view) { }
    @Override public boolean method_64397(class_3218 world, class_1282 source, float amount) { return false; }
}
