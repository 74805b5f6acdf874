/*
 * Runs /huacas journey two ways: typed at the console of a child JVM, and executed through the
 * shared server's dispatcher for a joined player at two permission levels.
 */
package com.leo.huacas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** /huacas journey, typed at the start command and run through the server's dispatcher. */
class StartCommandTest {
    @Test
    void journeyTypedAtTheStartThenStop() throws Exception {
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(a -> a.startsWith("-javaagent:")).findFirst().orElseThrow();
        // No gametest flag, so the child starts normally and reads commands from stdin.
        Process start = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), agent,
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.launch.Main")
                .redirectErrorStream(true).start();
        // Both commands are written and stdin closed before output is read, and stop ends the
        // server so the output reaches its end.
        try (OutputStream in = start.getOutputStream()) {
            in.write("huacas journey\nstop\n".getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(start.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(start.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, start.exitValue(), out);
        // A fresh world gives zero carried and placed and a next list.
        assertTrue(out.contains("carried=0 placed=0 next=["), out);
        assertTrue(out.endsWith("Server stopped\n"), out);
    }

    @Test
    void journeyReturnsTheRelicCountAndNeedsPermission() throws CommandSyntaxException {
        MinecraftServer server = Host.server();
        class_3222 p = Host.join("Journeyer");
        // 0b101 has two bits set, and the command returns 2 as its count.
        Journey.data(p).method_10569("huacas_placed", 0b101);
        int count = server.getCommandManager().method_9235().execute("huacas journey", server.source(p, 2));
        assertEquals(2, count);
        // At level 0 the same command throws, while level 2 ran it above.
        assertThrows(CommandSyntaxException.class,
                () -> server.getCommandManager().method_9235().execute("huacas journey", server.source(p, 0)));
        server.disconnect(p);
    }
}
