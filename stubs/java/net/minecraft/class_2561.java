package net.minecraft;

/** Stand-in for Minecraft's Text (class_2561): chat text, literal or translated through {@link class_2477}. */
public interface class_2561 {
    /** The plain text shown, with translations resolved and siblings appended. */
    String getString();

    class_5250 method_27661();

    static class_5250 method_43470(String text) { return class_5250.literal(text); }

    static class_5250 method_43471(String key) { return class_5250.translatable(key, new Object[0]); }

    static class_5250 method_43469(String key, Object... args) { return class_5250.translatable(key, args); }
}
