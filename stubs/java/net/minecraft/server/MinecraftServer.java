/** Stand-in for Minecraft's MinecraftServer: its worlds, players, registries and task queue. */
package net.minecraft.server;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1297;
import net.minecraft.class_1860;
import net.minecraft.class_1863;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_638;
import net.minecraft.class_6544;
import net.minecraft.class_6874;
import net.minecraft.class_6875;
import net.minecraft.class_6880;
import net.minecraft.class_7059;
import net.minecraft.class_7138;
import net.minecraft.class_7151;
import net.minecraft.class_7157;
import net.minecraft.class_7869;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8786;
import net.minecraft.class_9383;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer implements Executor {
    private final class_5455 registries;
    private final class_9383.class_9385 reloadableRegistries;
    private final class_1863 recipeManager;
    private final class_3324 playerManager = new class_3324();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final class_2170 commands = new class_2170();
    /** Each player's saved data, written when they leave and read when they join again. */
    private final Map<UUID, class_2487> playerData = new LinkedHashMap<>();

    public MinecraftServer(class_5455 registries, class_9383.class_9385 reloadableRegistries, class_1863 recipeManager) {
        this.registries = registries;
        this.reloadableRegistries = reloadableRegistries;
        this.recipeManager = recipeManager;
    }

    /**
     * Starts a server as the game does: data packs into the registries, the overworld (and the
     * nether, for world changes) from the plain generator, then the commands.
     */
    public static MinecraftServer start(long seed) {
        class_5455 registries = new class_5455();
        DataPacks.load(registries.add(new class_2378<>(class_7924.field_50079)), net.minecraft.class_52.CODEC);
        class_2378<class_1860<?>> recipes = DataPacks.load(new class_2378<>(class_7924.field_52178), class_1860.CODEC);
        class_2378<net.minecraft.class_1959> biomes = registries.add(new class_2378<>(class_7924.BIOME));
        for (class_2378<?> builtIn : class_7923.field_41167) DataPacks.loadTags(builtIn);
        DataPacks.loadTags(biomes);
        class_2378<class_3195> structures = DataPacks.load(registries.add(new class_2378<>(class_7924.field_41246)),
                DataPacks.byId(class_7923.STRUCTURE_TYPE).dispatch(class_3195::method_41618, class_7151::codec));
        class_2378<class_7059> structureSets = DataPacks.load(registries.add(new class_2378<>(class_7924.field_41248)),
                structureSetCodec(structures));
        List<class_6880<class_7059>> overworldSets = new ArrayList<>();
        for (class_5321<class_7059> key : structureSets.method_42021()) overworldSets.add(structureSets.getEntry(key.method_29177()).orElseThrow());
        DataPacks.loadTags(registries.add(net.minecraft.class_8111.createRegistry()));
        Map<class_5321<class_1860<?>>, class_8786<?>> byKey = new LinkedHashMap<>();
        for (class_5321<class_1860<?>> key : recipes.method_42021())
            byKey.put(key, new class_8786<>(key, recipes.method_63535(key.method_29177())));
        MinecraftServer server = new MinecraftServer(registries, new class_9383.class_9385(registries), new class_1863(byKey));
        for (class_5321<class_1937> key : List.of(class_1937.field_25179, NETHER)) {
            // Both worlds, the nether included, get this flat generator with the same seed and
            // overworld biomes, and the nether gets no structure sets; the game gives the nether
            // its own generator and biomes.
            PlainChunkGenerator generator = new PlainChunkGenerator(seed, biomes);
            new class_3218(server, key, seed, generator,
                    new class_7869(new class_7138(new class_6544.class_6552()), seed,
                            key == class_1937.field_25179 ? overworldSets : List.of()));
        }
        // The spawn area is generated before anyone joins, as the game prepares it.
        for (int dx = -class_3218.VIEW_DISTANCE; dx <= class_3218.VIEW_DISTANCE; dx++)
            for (int dz = -class_3218.VIEW_DISTANCE; dz <= class_3218.VIEW_DISTANCE; dz++) server.method_30002().getChunk(dx, dz);
        // Of the game's own commands, only those VanillaCommands registers exist here; Fabric's
        // callback then adds the mods' commands.
        VanillaCommands.register(server.commands.method_9235());
        CommandRegistrationCallback.EVENT.invoker().register(server.commands.method_9235(), new class_7157() {},
                class_2170.class_5364.field_25421);
        return server;
    }

    /** A structure set as data: its weighted structures, and its placement by the placement's registered type. */
    private static Codec<class_7059> structureSetCodec(class_2378<class_3195> structures) {
        Codec<class_7059.class_7060> entry = RecordCodecBuilder.create(i -> i.group(
                DataPacks.holder(structures).fieldOf("structure").forGetter(class_7059.class_7060::comp_512),
                Codec.intRange(1, Integer.MAX_VALUE).fieldOf("weight").forGetter(class_7059.class_7060::comp_513))
                .apply(i, class_7059.class_7060::new));
        return RecordCodecBuilder.create(i -> i.group(
                entry.listOf().fieldOf("structures").forGetter(class_7059::comp_510),
                DataPacks.byId(class_7923.STRUCTURE_PLACEMENT).<class_6874>dispatch(class_6874::method_40166, class_6875::codec)
                        .fieldOf("placement").forGetter(class_7059::comp_511))
                .apply(i, class_7059::new));
    }

    /** The second world, where a player's world change goes. */
    public static final class_5321<class_1937> NETHER =
            class_5321.method_29179(class_7924.WORLD, class_2960.method_60655("minecraft", "the_nether"));

    public class_2170 getCommandManager() { return commands; }

    /** A player joins the overworld at its spawn: added to the world and the player list, then Fabric's JOIN. */
    public class_3222 join(String name) { return join(name, class_310.method_1551().field_1724 == null); }

    /** A player joins from a vanilla client (one without the mod, not the client in this JVM). */
    public class_3222 joinVanilla(String name) { return join(name, false); }

    private class_3222 join(String name, boolean localClient) {
        // The UUID comes from the bare name's bytes, so a rejoin under the same name finds its
        // saved data; the game's offline mode hashes the name with an "OfflinePlayer:" prefix
        // instead.
        class_3222 player = new class_3222(this, method_30002(), name, UUID.nameUUIDFromBytes(name.getBytes()));
        new class_3244(this, player);
        player.method_5814(0.5, PlainChunkGenerator.SEA_LEVEL + 2, 0.5);
        class_2487 saved = playerData.get(player.method_5667());
        if (saved != null) player.method_5651(new class_11368(saved));
        method_30002().method_8649(player);
        playerManager.add(player);
        // The first player is the one at this JVM's client, as on an integrated server.
        if (localClient)
            class_310.method_1551().joinWorld(new class_638(class_310.method_1551(), class_1937.field_25179, registries,
                    method_30002().method_8412()), player);
        // The packet sender is null here, where the game passes a real one.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, this);
        return player;
    }

    /** The player's connection ends: Fabric's DISCONNECT, then the player leaves the list and the world. */
    public void disconnect(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
        class_2487 saved = new class_2487();
        player.method_5647(new class_11372(saved));
        playerData.put(player.method_5667(), saved);
        playerManager.remove(player);
        player.method_5650(class_1297.class_5529.field_26999);
        if (class_310.method_1551().field_1724 == player) class_310.method_1551().disconnect();
    }

    /** Respawn: a new player object takes the old one's place, and Fabric's COPY_FROM links the two. */
    public class_3222 respawn(class_3222 old, boolean alive) {
        class_3222 player = new class_3222(this, old.method_51469(), old.method_5477().getString(), old.method_5667());
        new class_3244(this, player);
        // Only Fabric's listeners carry state over: the game's own copy of inventory, experience
        // and the like is skipped, and no AFTER_RESPAWN follows.
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, player, alive);
        playerManager.remove(old);
        old.method_5650(class_1297.class_5529.field_26999);
        player.method_5814(old.method_23317(), old.method_23318(), old.method_23321());
        player.method_51469().method_8649(player);
        playerManager.add(player);
        // The client in this JVM goes on with the new player object, as the game's client does after a respawn.
        if (class_310.method_1551().field_1724 == old) class_310.method_1551().field_1724 = player;
        return player;
    }

    /** Moves the player to another world, then Fabric's AFTER_PLAYER_CHANGE_WORLD. */
    public void changeWorld(class_3222 player, class_3218 to) {
        class_3218 from = player.method_51469();
        from.removeEntity(player);
        player.setWorld(to);
        to.method_8649(player);
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(player, from, to);
    }

    /** The player's command source: at the player's position, with the given permission level. */
    public class_2168 source(class_3222 player, int level) {
        return new class_2168(msg -> player.method_7353(msg, false), player.method_73189(), player.method_51469(),
                level, player.method_5477().getString(), this, player);
    }

    public class_5455 getRegistryManager() { return registries; }

    public class_9383.class_9385 method_58576() { return reloadableRegistries; }

    public class_1863 getRecipeManager() { return recipeManager; }

    public class_3324 method_3760() { return playerManager; }

    /** Called by each new server world. */
    public void addWorld(class_3218 world) { worlds.put(world.method_27983(), world); }

    @Nullable public class_3218 getWorld(class_5321<class_1937> key) { return worlds.get(key); }


    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }

    /** One server tick: the queued tasks, each world's tick, then Fabric's END_SERVER_TICK. */
    public void tick() {
        // No START_SERVER_TICK is fired before this, only the end event after the worlds.
        runTasks();
        for (class_3218 world : worlds.values()) world.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Runs what is still queued, then tells Fabric's SERVER_STOPPED listeners. */
    public void stop() {
        // SERVER_STOPPING is not fired and nothing is saved, though the game does both on
        // shutdown.
        runTasks();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    /** Queues the task for the server thread. */
    @Override public void execute(Runnable task) { synchronized (tasks) { tasks.add(task); } }

    /** Runs the queued tasks, including those they queue. */
    public void runTasks() {
        // Tasks given to execute never run at once, even on the server thread, unlike the game's
        // server; they wait for this loop at the next tick or at stop.
        for (Runnable task; (task = poll()) != null; ) task.run();
    }

    private Runnable poll() { synchronized (tasks) { return tasks.poll(); } }
}
