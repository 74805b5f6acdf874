package net.minecraft;

/** Stand-in for Minecraft's ScreenHandler (class_1703): an open menu. */
public abstract class class_1703 {
    /**
     * Only a sync id is held; Minecraft's screen handler also holds its slots and menu type.
     */
    final int syncId;

    protected class_1703(int syncId) { this.syncId = syncId; }
}
