package net.minecraft;

/** Stand-in for Minecraft's EntityRendererFactory (class_5617): builds an entity renderer from the renderer context. */
@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T, ?> method_32166(class_5618 context);

    /** Stand-in for EntityRendererFactory.Context: what renderers are built with (the stand-in holds nothing). */
    final class class_5618 {
        /**
         * Unlike the game's context, which carries dispatchers, models and resources.
         */
        public class_5618() {}
    }
}
