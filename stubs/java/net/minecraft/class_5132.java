package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's DefaultAttributeContainer (class_5132): an entity type's attributes and base values. */
public class class_5132 {
    private final Map<class_6880<class_1320>, Double> baseValues;

    private class_5132(Map<class_6880<class_1320>, Double> baseValues) { this.baseValues = Collections.unmodifiableMap(baseValues); }

    public Map<class_6880<class_1320>, Double> getBaseValues() { return baseValues; }

    public static class_5133 builder() { return new class_5133(); }

    /** Stand-in for DefaultAttributeContainer.Builder. */
    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> baseValues = new LinkedHashMap<>();

        public class_5133 method_26868(class_6880<class_1320> attribute, double baseValue) {
            baseValues.put(attribute, baseValue);
            return this;
        }

        public class_5133 add(class_6880<class_1320> attribute) {
            return method_26868(attribute, attribute.comp_349().getDefaultValue());
        }

        /**
         * Copies the map, so the builder stays usable after building; vanilla's builder throws on
         * any change once built.
         */
        public class_5132 method_26866() { return new class_5132(new LinkedHashMap<>(baseValues)); }
    }
}
