/** Stand-in for Minecraft's PlayerManager (class_3324): the players on the server. */
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.Nullable;

public class class_3324 {
    private final List<class_3222> players = new CopyOnWriteArrayList<>();

    public List<class_3222> method_14571() { return players; }

    @Nullable public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    /** A player joined. */
    public void add(class_3222 player) { if (!players.contains(player)) players.add(player); }

    /** A player left. */
    public void remove(class_3222 player) { players.remove(player); }
}
