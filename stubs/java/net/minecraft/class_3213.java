package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/** Stand-in for Minecraft's ServerBossBar (class_3213): a boss bar with its viewing players and visibility. */
public class class_3213 extends class_1259 {
    private final Set<class_3222> players = new LinkedHashSet<>();
    private boolean visible = true;

    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        super(UUID.randomUUID(), name, color, style);
    }

    /**
     * Only the set of players changes. The game's ServerBossBar also sends the add or remove
     * packet to that player while the bar is visible.
     */
    public void method_14088(class_3222 player) { players.add(player); }
    public void method_14089(class_3222 player) { players.remove(player); }
    public void method_14094() { players.clear(); }
    public Collection<class_3222> method_14092() { return Collections.unmodifiableSet(players); }
    public void method_14091(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
}
