/*
 * Entity types are registered through the builder when the class loads. Create only calls the
 * factory and does not check whether the type is enabled, unlike Minecraft, which returns null for
 * a type whose feature flags are off.
 */
package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft's EntityType (class_1299): how to build an entity, with its size, spawn group and id. */
public class class_1299<T extends class_1297> {
    /**
     * Every type listed here keeps the builder's default 0.6 by 1.8 size, tracking range 5 and
     * interval 3, unlike Minecraft, where, for example, the pig is 0.9 by 0.9 and the item entity
     * 0.25 by 0.25.
     */
    public static final class_1299<class_1588> field_6071 = vanilla("field_6071", class_1588::new, class_1311.field_6302);
    public static final class_1299<class_1501> field_6074 = vanilla("llama", class_1501::new, class_1311.field_6302);
    public static final class_1299<class_1549> field_6084 = vanilla("cave_spider", class_1549::new, class_1311.field_6302);
    public static final class_1299<class_1452> field_6093 = vanilla("pig", class_1452::new, class_1311.field_6302);
    public static final class_1299<class_1588> field_6098 = vanilla("field_6098", class_1588::new, class_1311.field_6302);
    public static final class_1299<class_1538> field_6112 = vanilla("lightning_bolt", class_1538::new, class_1311.field_17715);
    public static final class_1299<class_1588> field_6123 = vanilla("field_6123", class_1588::new, class_1311.field_6302);
    public static final class_1299<class_1588> field_6137 = vanilla("field_6137", class_1588::new, class_1311.field_6302);
    /** Players are not made by a factory; create gives null. */
    public static final class_1299<class_1657> PLAYER = vanilla("player", (type, world) -> null, class_1311.field_17715);
    public static final class_1299<class_1542> ITEM = vanilla("item", class_1542::new, class_1311.field_17715);
    public static final class_1299<class_1295> AREA_EFFECT_CLOUD = vanilla("area_effect_cloud", class_1295::new, class_1311.field_17715);

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final class_4048 dimensions;
    private final boolean fireImmune;
    private final int maxTrackingRange, trackingTickInterval;
    private final class_5321<class_1299<?>> key;

    private class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions, boolean fireImmune,
                       int maxTrackingRange, int trackingTickInterval, class_5321<class_1299<?>> key) {
        this.factory = factory; this.spawnGroup = spawnGroup; this.dimensions = dimensions; this.fireImmune = fireImmune;
        this.maxTrackingRange = maxTrackingRange; this.trackingTickInterval = trackingTickInterval; this.key = key;
    }

    /** Builds a vanilla type and registers it in the entity-type registry. */
    private static <T extends class_1297> class_1299<T> vanilla(String path, class_4049<T> factory, class_1311 group) {
        class_5321<class_1299<?>> key = class_5321.method_29179(class_7924.field_41266, class_2960.method_60655("minecraft", path));
        return class_2378.method_39197(class_7923.field_41177, key, class_1300.method_5903(factory, group).method_5905(key));
    }

    /** The id the type was built with. */
    public static class_2960 method_5890(class_1299<?> type) { return type.key.method_29177(); }

    /** A new entity of this type in the given level. */
    public T method_5883(class_1937 world, class_3730 reason) { return factory.create(this, world); }

    public class_4048 method_18386() { return dimensions; }
    public boolean isFireImmune() { return fireImmune; }

    public String getTranslationKey() {
        class_2960 id = key.method_29177();
        return "entity." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    public class_2561 getName() { return class_2561.method_43471(getTranslationKey()); }

    /** Entities drop from the loot table "<namespace>:entities/<path>". */
    public Optional<class_5321<class_52>> getLootTableKey() {
        class_2960 id = key.method_29177();
        return Optional.of(class_5321.method_29179(class_7924.field_50079,
                class_2960.method_60655(id.method_12836(), "entities/" + id.method_12832())));
    }

    @Override public String toString() { return "EntityType[" + key.method_29177() + "]"; }

    /**
     * Stand-in for EntityType.EntityFactory. The type parameter is raw so that a constructor reference to a
     * class with several constructors (StoneSerpentEntity::new) still infers T from the class it builds.
     */
    @FunctionalInterface
    @SuppressWarnings("rawtypes")
    public interface class_4049<T extends class_1297> {
        T create(class_1299 type, class_1937 world);
    }

    /** Stand-in for EntityType.Builder: collects the type's settings until it is built with its key. */
    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 spawnGroup;
        private class_4048 dimensions = new class_4048(0.6f, 1.8f, false);
        private boolean fireImmune;
        private int maxTrackingRange = 5, trackingTickInterval = 3;

        private class_1300(class_4049<T> factory, class_1311 spawnGroup) { this.factory = factory; this.spawnGroup = spawnGroup; }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory, spawnGroup);
        }

        public class_1300<T> method_17687(float width, float height) { dimensions = new class_4048(width, height, false); return this; }
        public class_1300<T> method_19947() { fireImmune = true; return this; }
        public class_1300<T> method_27299(int range) { maxTrackingRange = range; return this; }
        public class_1300<T> method_27300(int interval) { trackingTickInterval = interval; return this; }

        public class_1299<T> method_5905(class_5321<class_1299<?>> key) {
            return new class_1299<>(factory, spawnGroup, dimensions, fireImmune, maxTrackingRange, trackingTickInterval, key);
        }
    }
}
