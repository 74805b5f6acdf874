package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Minecraft's PlayerInventory (class_1661): the 36 main slots and the selected hotbar slot. */
public class class_1661 {
    public static final int MAIN_SIZE = 36;
    private final class_1657 player;
    private final List<class_1799> main = new ArrayList<>(Collections.nCopies(MAIN_SIZE, class_1799.field_8037));
    private int selectedSlot;

    public class_1661(class_1657 player) { this.player = player; }

    public List<class_1799> method_67533() { return main; }
    public int getSelectedSlot() { return selectedSlot; }
    public class_1799 getSelectedStack() { return main.get(selectedSlot); }

    /**
     * Merges the stack into matching stacks, then fills empty slots; the given stack shrinks by what went
     * in. True if anything went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        // Merging scans the main slots from 0 upward; Minecraft tries the selected slot and the
        // offhand before the rest.
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            class_1799 s = main.get(i);
            if (!s.method_7960() && class_1799.method_31577(s, stack) && s.method_7947() < s.method_7914()) {
                int n = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
                s.method_7933(n);
                stack.method_7934(n);
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            if (main.get(i).method_7960()) {
                int n = Math.min(stack.method_7947(), stack.method_7914());
                main.set(i, stack.method_46651(n));
                stack.method_7934(n);
            }
        }
        return stack.method_7947() < before;
    }

    /** Empties the main slots and the player's armour and offhand. */
    public void method_5448() {
        Collections.fill(main, class_1799.field_8037);
        for (class_1304 slot : class_1304.values()) if (slot != class_1304.field_6173) player.method_5673(slot, class_1799.field_8037);
    }
}
