/** Stand-in for Minecraft's MinecraftServer: its worlds, players, registries and task queue. */
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1863;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_9383;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer implements Executor {
    private final class_5455 registries;
    private final class_9383.class_9385 reloadableRegistries;
    private final class_1863 recipeManager;
    private final class_3324 playerManager = new class_3324();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(class_5455 registries, class_9383.class_9385 reloadableRegistries, class_1863 recipeManager) {
        this.registries = registries;
        this.reloadableRegistries = reloadableRegistries;
        this.recipeManager = recipeManager;
    }

    public class_5455 getRegistryManager() { return registries; }

    public class_9383.class_9385 method_58576() { return reloadableRegistries; }

    public class_1863 getRecipeManager() { return recipeManager; }

    public class_3324 method_3760() { return playerManager; }

    /** Called by each new server world. */
    public void addWorld(class_3218 world) { worlds.put(world.method_27983(), world); }

    @Nullable public class_3218 getWorld(class_5321<class_1937> key) { return worlds.get(key); }

    public Collection<class_3218> getWorlds() { return Collections.unmodifiableCollection(worlds.values()); }

    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }

    /** One server tick: the queued tasks, each world's tick, then Fabric's END_SERVER_TICK. */
    public void tick() {
        runTasks();
        for (class_3218 world : worlds.values()) world.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Runs what is still queued, then tells Fabric's SERVER_STOPPED listeners. */
    public void stop() {
        runTasks();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    /** Queues the task for the server thread. */
    @Override public void execute(Runnable task) { synchronized (tasks) { tasks.add(task); } }

    /** Runs the queued tasks, including those they queue. */
    public void runTasks() {
        for (Runnable task; (task = poll()) != null; ) task.run();
    }

    private Runnable poll() { synchronized (tasks) { return tasks.poll(); } }
}
