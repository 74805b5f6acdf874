package net.minecraft;

/** Stand-in for Minecraft's ReloadableRegistries (class_9383); only its Lookup is used. */
public final class class_9383 {
    private class_9383() {}

    /** Stand-in for ReloadableRegistries.Lookup: loot tables by key, from the server's loot-table registry. */
    public static class class_9385 {
        private final class_5455 registries;

        public class_9385(class_5455 registries) { this.registries = registries; }

        /** The table under the key; an unknown key gives the empty table, as in the game. */
        public class_52 method_58295(class_5321<class_52> key) {
            return registries.<class_52>getOptional(class_7924.field_50079)
                    .map(tables -> tables.method_63535(key.method_29177()))
                    .orElse(class_52.field_948);
        }
    }
}
