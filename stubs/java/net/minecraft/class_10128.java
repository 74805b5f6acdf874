package net.minecraft;

/** Stand-in for Minecraft's ConsumableComponents (class_10128): builders for eating and drinking. */
public final class class_10128 {
    private class_10128() {}

    public static class_10124.class_10125 method_62858() { return new class_10124.class_10125("eat", 1.6f); }

    public static class_10124.class_10125 method_62859() { return new class_10124.class_10125("drink", 1.6f); }
}
