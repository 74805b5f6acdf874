package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's EntityAttributeInstance (class_1324): an entity's base value plus modifiers for one attribute. */
public class class_1324 {
    private final class_6880<class_1320> attribute;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public class_1324(class_6880<class_1320> attribute, double baseValue) {
        this.attribute = attribute; this.baseValue = baseValue;
    }

    public double getBaseValue() { return baseValue; }
    public void method_6192(double baseValue) { this.baseValue = baseValue; }

    public void addModifier(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    public boolean removeModifier(class_2960 id) { return modifiers.remove(id) != null; }

    /** Base value plus every added amount, clamped to the attribute's range. */
    public double getValue() {
        double value = baseValue;
        // The modifier's operation is ignored and every amount is simply added; Minecraft applies
        // each kind of operation in its own pass.
        for (class_1322 m : modifiers.values()) value += m.value();
        return attribute.comp_349().clamp(value);
    }
}
