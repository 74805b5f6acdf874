/** Stand-in for Minecraft's World (class_1937): one dimension's blocks (a map per chunk), block entities, entities, time and randomness. */
package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public abstract class class_1937 implements class_1936, AutoCloseable {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.WORLD, class_2960.method_60655("minecraft", "overworld"));
    /**
     * Every world here spans y -64 to 319, unlike Minecraft, where each dimension type sets its
     * own height, such as 0 to 255 in the Nether.
     */
    private static final int BOTTOM_Y = -64, TOP_Y = 319;

    public final class_5819 field_9229;
    private final class_5321<class_1937> registryKey;
    private final class_5455 registries;
    private final boolean client;
    private final Long2ObjectOpenHashMap<class_2818> chunks = new Long2ObjectOpenHashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final Map<Integer, class_1297> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, class_1297> entitiesByUuid = new HashMap<>();
    private final BlockTicks blockTicks = new BlockTicks();
    private long time, timeOfDay;
    private SpawnPoint spawnPoint;
    private class_8109 damageSources;
    private int updateDepth;

    protected class_1937(class_5321<class_1937> registryKey, class_5455 registries, boolean client, long seed) {
        this.registryKey = registryKey;
        this.registries = registries;
        this.client = client;
        this.field_9229 = class_5819.method_43049(seed);
        this.spawnPoint = new SpawnPoint(new GlobalPos(registryKey, class_2338.field_10980), 0f, 0f);
    }

    public class_5321<class_1937> method_27983() { return registryKey; }
    @Override public class_5455 method_30349() { return registries; }
    @Override public boolean method_8608() { return client; }
    @Override public int method_31607() { return BOTTOM_Y; }
    @Override public int method_31600() { return TOP_Y; }
    /** The server running this world; null on the client. */
    @Override @Nullable public MinecraftServer method_8503() { return null; }

    // ---- time and spawn

    public long method_75260() { return time; }
    public long method_8532() { return timeOfDay; }
    /** Advances the world clock and the time of day by one tick. */
    public void advanceTime() { time++; timeOfDay++; }
    public SpawnPoint method_74854() { return spawnPoint; }

    /**
     * This is built from the time of day alone, unlike Minecraft, which also uses the difficulty
     * setting, the chunk's inhabited time and the moon size.
     */
    @Override public class_1266 method_8404(class_2338 pos) { return new class_1266(timeOfDay); }

    public class_8109 method_48963() {
        if (damageSources == null) damageSources = new class_8109(registries);
        return damageSources;
    }

    // ---- chunks and blocks

    /** The chunk, generated whole: created when it is first touched, or finished when it was left unfinished. */
    public class_2818 getChunk(int chunkX, int chunkZ) {
        class_2818 chunk = chunkAt(chunkX, chunkZ);
        if (!chunk.isFull()) onChunkCreated(chunk);
        return chunk;
    }

    /** The chunk a block access reaches: created when it is first touched, taken as it is otherwise. */
    private class_2818 chunkAt(int chunkX, int chunkZ) {
        long key = new class_1923(chunkX, chunkZ).method_8324();
        class_2818 chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new class_2818(this, new class_1923(chunkX, chunkZ));
            chunks.put(key, chunk);
            onChunkCreated(chunk);
        }
        return chunk;
    }

    /** Called once a new chunk is stored, and again when a chunk left unfinished is asked for whole. */
    protected void onChunkCreated(class_2818 chunk) {}

    /** Whether a chunk is being generated: its writes then make no block updates (as in the game's generation). */
    protected boolean generating() { return false; }

    @Nullable public class_2818 getLoadedChunk(int chunkX, int chunkZ) { return chunks.get(new class_1923(chunkX, chunkZ).method_8324()); }

    private boolean outOfHeight(class_2338 pos) { return pos.method_10264() < BOTTOM_Y || pos.method_10264() > TOP_Y; }

    @Override public class_2680 method_8320(class_2338 pos) {
        if (outOfHeight(pos)) return class_2246.field_10124.method_9564();
        return chunkAt(pos.method_10263() >> 4, pos.method_10260() >> 4).getBlockState(pos);
    }

    @Override @Nullable public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** One above the highest block of the column that the type counts. */
    @Override public int method_8624(class_2902.class_2903 type, int x, int z) {
        return chunkAt(x >> 4, z >> 4).method_12005(type, x & 15, z & 15) + 1;
    }

    /**
     * Stores the state. When the block changes, the old block's replaced hook runs (server side) and its block entity
     * goes, and the new block gets its block entity. Without flag 16 the six neighbours then get their neighbour
     * update, and take the state it returns.
     */
    @Override public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (outOfHeight(pos)) return false;
        class_2680 old = chunkAt(pos.method_10263() >> 4, pos.method_10260() >> 4).setBlockState(pos, state);
        if (old == state) return false;
        if (old.method_26204() != state.method_26204()) {
            if (this instanceof class_3218 sw && !generating()) old.method_26204().method_66388(old, sw, pos, (flags & 64) != 0);
            blockEntities.remove(pos);
            class_2586 be = state.method_26204().createBlockEntity(pos, state);
            if (be != null) {
                be.world = this;
                blockEntities.put(pos, be);
            }
        } else {
            class_2586 be = blockEntities.get(pos);
            if (be != null) be.cachedState = state;
        }
        // Flags 1 and 2 are ignored here and the new block's onBlockAdded never runs, unlike
        // Minecraft, where flag 1 sends neighbour updates and flag 2 syncs clients.
        if ((flags & 16) == 0 && updateDepth < 512 && !generating()) {
            updateDepth++;
            try {
                for (class_2350 dir : class_2350.values()) {
                    class_2338 npos = pos.method_10093(dir);
                    class_2680 nstate = method_8320(npos);
                    if (nstate.method_26215()) continue;
                    class_2680 updated = nstate.method_26204().method_9559(nstate, this, this, npos, dir.method_10153(), pos, state, field_9229);
                    if (updated != nstate) method_8652(npos, updated, flags & ~32);
                }
            } finally {
                updateDepth--;
            }
        }
        return true;
    }

    @Override public boolean method_8650(class_2338 pos, boolean move) {
        return method_8652(pos, class_2246.field_10124.method_9564(), 3 | (move ? 64 : 0));
    }

    /** Replaces the block with air, dropping its loot when asked (server side). */
    @Override public boolean method_8651(class_2338 pos, boolean drop, @Nullable class_1297 breaker) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop && this instanceof class_3218 sw)
            for (class_1799 stack : class_2248.method_9562(state, sw, pos, method_8321(pos))) class_2248.method_9577(this, pos, stack);
        // This always leaves air, unlike Minecraft, which leaves the block's fluid, so a broken
        // waterlogged block stays water there; no break particles or sound are sent here either.
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    @Override public class_6762<class_2248> method_8397() { return blockTicks; }

    /** Runs the block ticks that are due: each block still in place gets its scheduled tick (server side). */
    public void runBlockTicks() {
        if (!(this instanceof class_3218 sw)) return;
        // Due ticks run in hash-map order, unlike Minecraft, which runs them by trigger time and
        // then by priority.
        for (var tick : blockTicks.takeDue()) {
            class_2680 state = method_8320(tick.getKey());
            if (state.method_27852(tick.getValue())) tick.getValue().method_9588(state, sw, tick.getKey(), field_9229);
        }
    }

    /** Random ticks: each randomly ticking block gets one with a chance of speed in 4096 (the game's 3 by default). */
    public void runRandomTicks(int speed) {
        if (!(this instanceof class_3218 sw) || speed <= 0) return;
        List<class_2818> ticking = new ArrayList<>();
        for (class_2818 chunk : chunks.values()) if (!chunk.randomTicking.isEmpty()) ticking.add(chunk);
        for (class_2818 chunk : ticking) {
            for (long packed : chunk.randomTicking.toLongArray()) {
                // Each block rolls on its own, unlike Minecraft, which picks speed random
                // positions in each 16x16x16 section; at speed 3 both average 3/4096 ticks per
                // block per tick, but here one block never gets two in a tick.
                if (field_9229.method_43048(4096) >= speed) continue;
                class_2338 pos = class_2338.method_10092(packed);
                class_2680 state = method_8320(pos);
                state.method_26204().randomTick(state, sw, pos, field_9229);
            }
        }
    }

    // ---- entities

    /** Adds the entity unless it is removed or already here. */
    @Override public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entitiesById.containsKey(entity.method_5628())) return false;
        entitiesById.put(entity.method_5628(), entity);
        entitiesByUuid.put(entity.method_5667(), entity);
        return true;
    }

    /** The entities added and not removed, in the order they were added. */
    public List<class_1297> getEntities() {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entitiesById.values()) if (!e.method_31481()) out.add(e);
        return out;
    }

    /** Takes the entity out of this world without removing it (it changes world). */
    public void removeEntity(class_1297 entity) {
        entitiesById.remove(entity.method_5628());
        entitiesByUuid.remove(entity.method_5667());
    }

    /** Forgets the entities that were removed. */
    public void dropRemovedEntities() {
        entitiesById.values().removeIf(class_1297::method_31481);
        entitiesByUuid.values().removeIf(class_1297::method_31481);
    }

    @Nullable public class_1297 method_8469(int id) {
        class_1297 e = entitiesById.get(id);
        return e == null || e.method_31481() ? null : e;
    }

    @Nullable protected class_1297 entityByUuid(UUID uuid) {
        class_1297 e = entitiesByUuid.get(uuid);
        return e == null || e.method_31481() ? null : e;
    }

    @Override public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entitiesById.values())
            if (!e.method_31481() && type.isInstance(e) && e.method_5829().method_994(box) && predicate.test(type.cast(e)))
                out.add(type.cast(e));
        return out;
    }

    @Override public List<? extends class_1657> method_18456() {
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entitiesById.values()) if (!e.method_31481() && e instanceof class_1657 p) out.add(p);
        return out;
    }

    // ---- what players see and hear (no clients are attached to the stand-in world)

    @Override public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {}

    public void method_8466(class_2394 particle, boolean force, boolean canSpawnOnMinimal, double x, double y, double z,
                            double vx, double vy, double vz) {}

    public void method_43128(@Nullable class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {}

    @Override public void method_8396(@Nullable class_1657 source, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(source, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    public void method_8421(class_1297 entity, byte status) {}

    @Override public void close() {}

    /** Where new players appear. */
    public record SpawnPoint(GlobalPos comp_4915, float yaw, float pitch) {}

    /** A position in a given dimension. */
    public record GlobalPos(class_5321<class_1937> dimension, class_2338 comp_2208) {}

    /** The block ticks waiting to run, each at its trigger time. */
    private final class BlockTicks implements class_6762<class_2248> {
        private final Map<class_2338, Map<class_2248, Long>> queued = new HashMap<>();

        @Override public boolean method_8674(class_2338 pos, class_2248 block) {
            Map<class_2248, Long> at = queued.get(pos);
            return at != null && at.containsKey(block);
        }

        @Override public void schedule(class_2338 pos, class_2248 block, int delay) {
            queued.computeIfAbsent(pos, p -> new HashMap<>()).putIfAbsent(block, time + delay);
        }

        /** Takes out the ticks due by now. */
        List<Map.Entry<class_2338, class_2248>> takeDue() {
            List<Map.Entry<class_2338, class_2248>> due = new ArrayList<>();
            for (var it = queued.entrySet().iterator(); it.hasNext(); ) {
                var e = it.next();
                e.getValue().entrySet().removeIf(t -> {
                    if (t.getValue() > time) return false;
                    due.add(Map.entry(e.getKey(), t.getKey()));
                    return true;
                });
                if (e.getValue().isEmpty()) it.remove();
            }
            return due;
        }
    }
}
