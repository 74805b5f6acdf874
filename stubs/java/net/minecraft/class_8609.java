package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerCommonNetworkHandler (class_8609): a server connection; sent packets are kept as a record. */
public abstract class class_8609 {
    protected final MinecraftServer server;
    private final List<class_2596<?>> sentPackets = new ArrayList<>();

    protected class_8609(MinecraftServer server) { this.server = server; }

    /**
     * Only records the packet; Minecraft sends it over the connection.
     */
    public void method_14364(class_2596<?> packet) { sentPackets.add(packet); }

    public List<class_2596<?>> sentPackets() { return Collections.unmodifiableList(sentPackets); }
}
