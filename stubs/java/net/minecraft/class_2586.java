package net.minecraft;

/** Stand-in for Minecraft's BlockEntity (class_2586): extra data kept by the level at one block position. */
public abstract class class_2586 {
    final class_2338 pos;
    class_2680 cachedState;
    class_1937 world;

    protected class_2586(class_2338 pos, class_2680 state) {
        this.pos = pos;
        this.cachedState = state;
    }

    /** Stand-in for BlockEntity.ComponentsAccess (class_2586$class_9473): reads data components. */
    public interface class_9473 {
        <T> T method_58694(class_9331<? extends T> type);

        <T> T method_58695(class_9331<? extends T> type, T fallback);
    }
}
