/*
 * Registers the huacas command tree on RegisterCommandsEvent, gated by
 * class_2170.method_71774(field_31839). The locate branch takes a site word, suggested from each
 * Dungeon id, and an optional reach from 500 to 100000 that defaults to HuacaLocator.REACH. It
 * then starts an asynchronous search whose result is logged and sent back to the source later. The
 * journey branch prints the calling player's Journey state and returns the relic count as the
 * command result.
 */
package com.leo.huacas.command;

import com.leo.huacas.HuacasMod;
import com.leo.huacas.Journey;
import com.leo.huacas.fabric.neoforge.bus.api.SubscribeEvent;
import com.leo.huacas.fabric.neoforge.fml.common.EventBusSubscriber;
import com.leo.huacas.fabric.neoforge.neoforge.event.RegisterCommandsEvent;
import com.leo.huacas.world.Dungeon;
import com.leo.huacas.world.HuacaLocator;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Arrays;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Operator command: locate a site, inspect the relic journey. */
@EventBusSubscriber(modid = "huacas")
public final class HuacasCommand {
    private HuacasCommand() {}

    @SubscribeEvent
    public static void register(RegisterCommandsEvent e) {
        e.getDispatcher().register(class_2170.method_9247("huacas")
                .requires(class_2170.method_71774(class_2170.field_31839))
                .then(class_2170.method_9247("locate")
                        .then(class_2170.method_9244("site", StringArgumentType.word())
                                .suggests((c, b) -> class_2172.method_9264(
                                        Arrays.stream(Dungeon.values()).map(d -> d.id), b))
                                .executes(c -> locate(c.getSource(),
                                        StringArgumentType.getString(c, "site"), HuacaLocator.REACH))
                                .then(class_2170.method_9244("reach",
                                                IntegerArgumentType.integer(500, 100000))
                                        .executes(c -> locate(c.getSource(),
                                                StringArgumentType.getString(c, "site"),
                                                IntegerArgumentType.getInteger(c, "reach"))))))
                .then(class_2170.method_9247("journey").executes(c -> {
                    class_3222 p = c.getSource().method_9207();
                    // Masks print in binary, so a carried mask of 5 shows as carried=101, and next
                    // lists the site of each candidate.
                    c.getSource().method_9226(() -> class_2561.method_43470("carried="
                            + Integer.toBinaryString(Journey.carriedMask(p)) + " placed="
                            + Integer.toBinaryString(Journey.placedMask(p)) + " next="
                            + Journey.candidates(p).stream().map(s -> s.site()).toList()
                            + " inti=" + Journey.intiBeaten(p)), false);
                    return Journey.relicCount(p);
                })));
    }

    /**
     * Returns 1 at once, before the search finishes, so the command result says nothing about
     * whether the site was found.
     */
    private static int locate(class_2168 src, String site, int reach) {
        class_2338 from = class_2338.method_49638(src.method_9222());
        // t0 is taken before the search starts, so the reported ms covers both the search and the
        // hop back to the server thread.
        long t0 = System.nanoTime();
        MinecraftServer server = src.method_9211();
        // The search completes asynchronously; the reply is sent on the server thread.
        HuacaLocator.locate(src.method_9225(), site, from, reach).thenAccept(r -> server.execute(() -> {
            long ms = (System.nanoTime() - t0) / 1_000_000L;
            String msg = r.map(b -> {
                // Distance is horizontal only: dx 300 and dz 400 report 500 blocks at any height,
                // and the int cast truncates 499.9 to 499.
                double dx = b.method_10263() - from.method_10263();
                double dz = b.method_10260() - from.method_10260();
                return "[huacas] " + site + " at " + b.method_10263() + " " + b.method_10264()
                        + " " + b.method_10260() + " (" + (int) Math.sqrt(dx * dx + dz * dz)
                        + " blocks, " + ms + " ms)";
            }).orElse("[huacas] " + site + " not found within " + reach + " blocks (" + ms + " ms)");
            // The same text goes to the server log and back to the source.
            HuacasMod.LOG.info(msg);
            src.method_9226(() -> class_2561.method_43470(msg), false);
        }));
        return 1;
    }
}
