package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.impl.gametest.GameTestRunner;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Fabric Loader's launcher main (run after the MixinAgent premain): calls the mods'
 * main and client entrypoints, starts the stand-in server with one operator player, then runs each
 * line of standard input as that player's command while the server ticks 20 times a second. What
 * the player is shown goes to standard output. "stop" or the end of input stops the server.
 */
public final class Main {
    private Main() {}

    /** The entrypoint instances of every mod for the key ("main", "client", "fabric-gametest"). */
    public static <T> List<T> entrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : MixinAgent.MODS) {
            JsonObject points = mod.getAsJsonObject("entrypoints");
            if (points == null || !points.has(key)) continue;
            for (JsonElement e : points.getAsJsonArray(key)) {
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                try {
                    // Only a class name with a no-argument constructor works: an object entry's
                    // adapter is ignored, and the Class::method and Class::field forms that
                    // Fabric's default adapter accepts fail here.
                    out.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, ex);
                }
            }
        }
        return out;
    }

    /** The loader's start: the main entrypoints, then the client ones (one JVM, as with an integrated server). */
    public static void initMods() {
        entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    public static void main(String[] args) throws Exception {
        if (MixinAgent.MODS.isEmpty()) throw new IllegalStateException("Start with -javaagent: the loader jar");
        // The log goes to standard output with what the player is shown.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        initMods();
        MinecraftServer server = MinecraftServer.start(Long.getLong("level-seed", 0L));
        if (System.getProperty("fabric-api.gametest") != null) {
            int failed = GameTestRunner.run(server);
            server.stop();
            System.exit(failed == 0 ? 0 : 1);
        }
        class_3222 player = server.join("Player");
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
        int[] shown = {0};
        String[] bar = {null};
        Runnable show = () -> {
            List<class_2561> messages = player.messages();
            for (; shown[0] < messages.size(); shown[0]++) System.out.println(messages.get(shown[0]).getString());
            // An action-bar line is printed when its text changes.
            if (player.actionBar() != null && !player.actionBar().getString().equals(bar[0])) {
                bar[0] = player.actionBar().getString();
                System.out.println("[action bar] " + bar[0]);
            }
        };
        thread.scheduleAtFixedRate(() -> {
            try {
                server.tick();
                show.run();
            } catch (Throwable t) {
                // A failed tick is printed and ticking goes on, unlike the game's server, which
                // stops with a crash report; catching here also keeps the executor from cancelling
                // every later tick.
                t.printStackTrace();
            }
        }, 0, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String command = line.trim();
            if (!command.isEmpty()) server.execute(() -> server.getCommandManager().method_44252(server.source(player, 4), command));
        }
        CountDownLatch stopped = new CountDownLatch(1);
        server.execute(() -> {
            show.run();
            server.disconnect(player);
            server.stop();
            stopped.countDown();
        });
        stopped.await();
        thread.shutdownNow();
        System.out.println("Server stopped");
    }
}
