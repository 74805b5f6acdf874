/** Stand-in for Minecraft's CommandManager (class_2170): the server's command dispatcher and the node helpers commands are built with. */
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

public class class_2170 {
    /** The game-master permission level (2). */
    public static final int field_31839 = 2;

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public CommandDispatcher<class_2168> method_9235() { return dispatcher; }

    /** Runs a command line (a leading '/' is dropped); a parse or run error goes to the source as an error message. */
    public void method_44252(class_2168 source, String command) {
        // Only syntax errors are caught here, so any other exception from a command reaches the
        // caller; Minecraft reports it to the source as a failed command.
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    /** Passes sources with at least this permission level. */
    public static Predicate<class_2168> method_71774(int level) { return s -> s.method_9259(level); }

    /** RegistrationEnvironment: which kind of server the commands are registered for. */
    public enum class_5364 { field_25419, field_25420, field_25421 }
}
