/** Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, where, with which permission level, and where its output goes. */
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final Consumer<class_2561> output;
    private final class_243 position;
    private final class_3218 world;
    private final int level;
    private final String name;
    private final MinecraftServer server;
    private final class_1297 entity;

    /** {@code output} receives feedback and errors; {@code entity} may be null (console, command block). */
    public class_2168(Consumer<class_2561> output, class_243 position, class_3218 world, int level, String name, MinecraftServer server, class_1297 entity) {
        this.output = output;
        this.position = position;
        this.world = world;
        this.level = level;
        this.name = name;
        this.server = server;
        this.entity = entity;
    }

    public String getName() { return name; }
    public boolean method_9259(int level) { return this.level >= level; }
    public class_243 method_9222() { return position; }
    public class_3218 method_9225() { return world; }
    public MinecraftServer method_9211() { return server; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * The flag is ignored and feedback always reaches the output here, unlike Minecraft, which
     * also relays it to operators when the flag is set.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { output.accept(feedback.get()); }
    public void method_9213(class_2561 message) { output.accept(message.method_27661().method_27692(class_124.field_1061)); }
}
