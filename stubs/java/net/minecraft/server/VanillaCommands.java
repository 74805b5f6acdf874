/**
 * Stand-in for the game's own commands that the start uses: {@code /tp <x> <y> <z>} moves the player running it
 * (block coordinates, centred on the block as the game centres whole numbers); the chunks around the player then
 * generate as the world ticks.
 */
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class VanillaCommands {
    private VanillaCommands() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        IntegerArgumentType any = IntegerArgumentType.integer(Integer.MIN_VALUE, Integer.MAX_VALUE);
        // Only /tp with three whole coordinates exists; the game's tp also takes entity targets,
        // relative and decimal coordinates, and rotation.
        dispatcher.register(class_2170.method_9247("tp").requires(class_2170.method_71774(class_2170.field_31839))
                .then(class_2170.method_9244("x", any).then(class_2170.method_9244("y", any).then(class_2170.method_9244("z", any)
                        .executes(c -> {
                            class_1297 e = c.getSource().method_9207();
                            double x = IntegerArgumentType.getInteger(c, "x") + 0.5, y = IntegerArgumentType.getInteger(c, "y"),
                                    z = IntegerArgumentType.getInteger(c, "z") + 0.5;
                            e.method_5814(x, y, z);
                            c.getSource().method_9226(() -> class_2561.method_43470("Teleported " + c.getSource().getName()
                                    + " to " + x + ", " + y + ", " + z), true);
                            return 1;
                        })))));
    }
}
