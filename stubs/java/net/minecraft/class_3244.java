package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a player's in-game connection. */
public class class_3244 extends class_8609 implements class_5629 {
    public final class_3222 field_14140;

    /**
     * Takes no network connection, unlike Minecraft's handler.
     */
    public class_3244(MinecraftServer server, class_3222 player) {
        super(server);
        this.field_14140 = player;
        player.field_13987 = this;
    }
}
