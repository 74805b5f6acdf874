package net.minecraft;

import java.util.function.Supplier;

/** Stand-in for Minecraft's ItemGroup (class_1761): a creative-inventory tab with its name, icon and entries. */
public class class_1761 {
    final class_2561 displayName;
    final Supplier<class_1799> iconSupplier;
    final class_7914 entryCollector;

    private class_1761(class_2561 displayName, Supplier<class_1799> iconSupplier, class_7914 entryCollector) {
        this.displayName = displayName;
        this.iconSupplier = iconSupplier;
        this.entryCollector = entryCollector;
    }

    /** Stand-in for ItemGroup.Builder (class_1761$class_7913). */
    public static class class_7913 {
        /**
         * The name stays null until it is set; Minecraft's builder starts with empty text.
         */
        private class_2561 displayName;
        private Supplier<class_1799> iconSupplier = () -> class_1799.field_8037;
        private class_7914 entryCollector = (context, entries) -> {};

        public class_7913() {}

        public class_7913 method_47321(class_2561 displayName) { this.displayName = displayName; return this; }
        public class_7913 method_47320(Supplier<class_1799> iconSupplier) { this.iconSupplier = iconSupplier; return this; }
        public class_7913 method_47317(class_7914 entryCollector) { this.entryCollector = entryCollector; return this; }
        public class_1761 method_47324() { return new class_1761(displayName, iconSupplier, entryCollector); }
    }

    /** Stand-in for ItemGroup.EntryCollector (class_1761$class_7914): adds a tab's entries. */
    @FunctionalInterface
    public interface class_7914 {
        void accept(DisplayContext context, class_7704 entries);
    }

    /** Stand-in for ItemGroup.Entries (class_1761$class_7704): receives a tab's items. */
    public interface class_7704 {
        void method_45421(class_1935 item);
    }

    /** What the tab contents are built for (nothing is modelled here). */
    public static final class DisplayContext {}
}
