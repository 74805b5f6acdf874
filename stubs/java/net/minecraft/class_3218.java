/** Stand-in for Minecraft's ServerWorld (class_3218): a world run by the server, with its chunk manager, saved data and Fabric's entity and chunk events. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlainChunkGenerator;

import org.jetbrains.annotations.Nullable;

public class class_3218 extends class_1937 implements class_5281 {
    private final MinecraftServer server;
    private final long seed;
    private final class_3215 chunkManager;
    private final class_26 persistentStateManager = new class_26();
    private final class_3485 structureTemplateManager = new class_3485();

    /** Creates the world and adds it to the server. */
    public class_3218(MinecraftServer server, class_5321<class_1937> registryKey, long seed, class_2794 generator,
                      class_7869 placementCalculator) {
        super(registryKey, server.getRegistryManager(), false, seed);
        this.server = server;
        this.seed = seed;
        this.chunkManager = new class_3215(this, generator, placementCalculator);
        server.addWorld(this);
    }

    @Override public MinecraftServer method_8503() { return server; }
    @Override public class_3218 method_8410() { return this; }
    @Override public long method_8412() { return seed; }
    public class_3215 method_14178() { return chunkManager; }
    public class_26 method_17983() { return persistentStateManager; }
    public class_3485 method_14183() { return structureTemplateManager; }
    public class_1863 method_64577() { return server.getRecipeManager(); }
    public class_6762<class_2248> method_14196() { return method_8397(); }

    /** The game rule randomTickSpeed: random ticks per 4096 blocks per tick. */
    public int randomTickSpeed = 3;

    /** One world tick: time, due block ticks, every entity's tick (its age counted up first), then Fabric's END_WORLD_TICK. */
    public void tick() {
        advanceTime();
        loadAroundPlayers();
        runBlockTicks();
        runRandomTicks(randomTickSpeed);
        for (class_1297 e : getEntities()) if (!e.method_31481()) { e.field_6012++; e.method_5773(); }
        dropRemovedEntities();
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }

    /** The generator lays the chunk's terrain and places the structures reaching it; Fabric's CHUNK_GENERATE once it is full. */
    @Override protected void onChunkCreated(class_2818 chunk) {
        if (!(chunkManager.method_12129() instanceof PlainChunkGenerator generator) || generator.generate(this, chunk))
            ServerChunkEvents.CHUNK_GENERATE.invoker().onChunkGenerate(this, chunk);
    }

    @Override protected boolean generating() {
        return chunkManager.method_12129() instanceof PlainChunkGenerator generator && generator.generating();
    }

    /** How many chunks around each player are kept generated (the stand-in's view distance). */
    public static final int VIEW_DISTANCE = 1;

    /** Generates the chunks around each player, as the game loads them. */
    private void loadAroundPlayers() {
        for (class_3222 p : method_18456()) {
            class_1923 c = p.method_31476();
            for (int dx = -VIEW_DISTANCE; dx <= VIEW_DISTANCE; dx++)
                for (int dz = -VIEW_DISTANCE; dz <= VIEW_DISTANCE; dz++) getChunk(c.field_9181 + dx, c.field_9180 + dz);
        }
    }

    /** Adds the entity, then tells Fabric's ENTITY_LOAD listeners. */
    @Override public boolean method_8649(class_1297 entity) {
        if (!super.method_8649(entity)) return false;
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    /** Takes in an entity read from a saved chunk: it joins the world and ENTITY_LOAD's listeners hear of it (no spawn). */
    public boolean loadEntity(class_1297 entity) {
        if (!super.method_8649(entity)) return false;
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    /** Adds the entity (stand-in entities carry no passengers). */
    @Override public void method_30771(class_1297 entity) { method_8649(entity); }

    @Nullable public class_1297 method_66347(UUID uuid) { return entityByUuid(uuid); }

    @Override public List<class_3222> method_18456() {
        // Builds a new list from the entities on every call, where the game's ServerWorld returns
        // its own live player list.
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : getEntities()) if (e instanceof class_3222 p) out.add(p);
        return out;
    }

    /** Sends the particles to the players within 32 blocks; gives how many that is (no clients watch the stand-in world). */
    public <T extends class_2394> int method_65096(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int n = 0;
        for (class_3222 p : method_18456()) {
            double ox = p.method_23317() - x, oy = p.method_23318() - y, oz = p.method_23321() - z;
            if (ox * ox + oy * oy + oz * oz < 32 * 32) n++;
        }
        return n;
    }
}
