package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player on the server with its network
 * handler; keeps what it was shown (chat and action bar) and opens/closes menus.
 */
public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public class_3244 field_13987;
    private final List<class_2561> messages = new ArrayList<>();
    private final List<class_2561> actionBars = new ArrayList<>();
    private int screenHandlerSyncId;

    public class_3222(MinecraftServer server, class_3218 world, String name, UUID uuid) {
        super(world, name, uuid);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    /** The player's server level. */
    public class_3218 method_51469() { return (class_3218) method_73183(); }

    public void method_64398(class_2561 message) { method_7353(message, false); }

    /**
     * Records the text rather than sending it to the client as Minecraft does; overlay true files
     * it as an action-bar message.
     */
    @Override public void method_7353(class_2561 message, boolean overlay) {
        (overlay ? actionBars : messages).add(message);
    }

    /** Chat messages shown to the player, oldest first. */
    public List<class_2561> messages() { return Collections.unmodifiableList(messages); }
    /** The last action-bar message. */
    public class_2561 actionBar() { return actionBars.isEmpty() ? null : actionBars.get(actionBars.size() - 1); }
    /** Action-bar messages shown to the player, oldest first. */
    public List<class_2561> actionBars() { return Collections.unmodifiableList(actionBars); }

    /** Opens the factory's menu and returns its sync id; empty when the factory makes none. */
    @Override
    public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        if (field_7512 != null) method_14247();
        screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
        class_1703 handler = factory.createMenu(screenHandlerSyncId, method_31548(), this);
        if (handler == null) return OptionalInt.empty();
        field_7512 = handler;
        // No screen-open packet is sent and no listener is attached, unlike Minecraft, which does
        // both before returning the sync id.
        return OptionalInt.of(screenHandlerSyncId);
    }

    /**
     * The player breaks the block (one of negative hardness only in creative): Fabric's BEFORE listeners may stop
     * it; otherwise the block is broken as by a survival player, with its drops.
     */
    public boolean breakBlock(class_2338 pos) {
        class_3218 world = method_51469();
        class_2680 state = world.method_8320(pos);
        if (state.method_26214(world, pos) < 0.0f && !method_68878()) return false;
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, this, pos, state, world.method_8321(pos))) return false;
        return world.method_8651(pos, true, this);
    }

    /** Closes the open menu. */
    @Override
    public void method_14247() { field_7512 = null; }
}
