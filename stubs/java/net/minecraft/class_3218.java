/** Stand-in for Minecraft's ServerWorld (class_3218): a world run by the server, with its chunk manager, saved data and Fabric's entity and chunk events. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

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

    /** One world tick: time, due block ticks, every entity's tick, then Fabric's END_WORLD_TICK. */
    public void tick() {
        advanceTime();
        runBlockTicks();
        for (class_1297 e : getEntities()) if (!e.method_31481()) e.method_5773();
        dropRemovedEntities();
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }

    @Override protected void onChunkCreated(class_2818 chunk) { ServerChunkEvents.CHUNK_GENERATE.invoker().onChunkGenerate(this, chunk); }

    /** Adds the entity, then tells Fabric's ENTITY_LOAD listeners. */
    @Override public boolean method_8649(class_1297 entity) {
        if (!super.method_8649(entity)) return false;
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    /** Adds the entity (stand-in entities carry no passengers). */
    @Override public void method_30771(class_1297 entity) { method_8649(entity); }

    @Nullable public class_1297 method_66347(UUID uuid) { return entityByUuid(uuid); }

    @Override public List<class_3222> method_18456() {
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
