package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's DefaultAttributeRegistry (class_5135): the default attributes of each living entity type.
 * The vanilla mobs here get the generic mob (or hostile) set; players get the player set.
 */
public final class class_5135 {
    private static final Map<class_1299<?>, class_5132> REGISTRY = new HashMap<>();

    static {
        // This player set has only the living attributes plus attack damage, movement speed,
        // attack speed and entity interaction range. The game's player set also has luck, block
        // interaction range and others.
        REGISTRY.put(class_1299.PLAYER, class_1309.createLivingAttributes().method_26868(class_5134.field_23721, 1.0)
                .method_26868(class_5134.field_23719, 0.1).add(class_5134.field_23723).add(class_5134.field_47759).method_26866());
        for (class_1299<?> type : new class_1299<?>[]{class_1299.field_6074, class_1299.field_6093})
            REGISTRY.put(type, class_1308.createMobAttributes().method_26866());
        for (class_1299<?> type : new class_1299<?>[]{class_1299.field_6071, class_1299.field_6084, class_1299.field_6098, class_1299.field_6123, class_1299.field_6137})
            REGISTRY.put(type, class_1588.method_26918().method_26866());
    }

    private class_5135() { }

    /** Where FabricDefaultAttributeRegistry.register puts its entries. */
    public static void register(class_1299<? extends class_1309> type, class_5132 container) { REGISTRY.put(type, container); }

    public static class_5132 get(class_1299<?> type) { return REGISTRY.get(type); }
}
