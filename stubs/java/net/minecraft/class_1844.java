package net.minecraft;

import java.util.List;
import java.util.Optional;

/** Stand-in for Minecraft's PotionContentsComponent (class_1844): a potion, a custom colour, extra effects and a custom name. */
public record class_1844(Optional<class_6880<class_1842>> potion, Optional<Integer> customColor, List<class_1293> customEffects,
                         Optional<String> customName) {
    /** A stack of the item holding the potion. */
    public static class_1799 method_57400(class_1792 item, class_6880<class_1842> potion) {
        class_1799 stack = new class_1799(item);
        stack.setComponent(class_9334.POTION_CONTENTS, new class_1844(Optional.of(potion), Optional.empty(), List.of(), Optional.empty()));
        return stack;
    }
}
