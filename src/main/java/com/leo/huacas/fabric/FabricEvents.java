/*
 * Connects Fabric API callbacks to handlers written against NeoForge-style event classes. Each
 * callback builds the matching event object from com.leo.huacas.fabric.neoforge and passes it on.
 * Where a handler can cancel, the event's state is turned back into the callback's return value.
 * Entity attributes and trades are handed over during init itself. Every other hook is only
 * registered here and runs later, when its callback fires.
 */
package com.leo.huacas.fabric;

import com.leo.huacas.Economy;
import com.leo.huacas.Fx;
import com.leo.huacas.Progression;
import com.leo.huacas.command.HuacasCommand;
import com.leo.huacas.command.LocateFix;
import com.leo.huacas.entity.ModEntities;
import com.leo.huacas.entity.MummyLordEntity;
import com.leo.huacas.fabric.neoforge.neoforge.event.RegisterCommandsEvent;
import com.leo.huacas.fabric.neoforge.neoforge.event.entity.EntityAttributeCreationEvent;
import com.leo.huacas.fabric.neoforge.neoforge.event.entity.player.PlayerEvent;
import com.leo.huacas.fabric.neoforge.neoforge.event.level.BlockEvent;
import com.leo.huacas.fabric.neoforge.neoforge.event.level.ChunkEvent;
import com.leo.huacas.fabric.neoforge.neoforge.event.server.ServerStoppedEvent;
import com.leo.huacas.fabric.neoforge.neoforge.event.tick.LevelTickEvent;
import com.leo.huacas.fabric.neoforge.neoforge.event.tick.PlayerTickEvent;
import com.leo.huacas.fabric.neoforge.neoforge.event.village.VillagerTradesEvent;
import com.leo.huacas.fabric.neoforge.neoforge.event.village.WandererTradesEvent;
import com.leo.huacas.world.HuacaLocator;
import com.leo.huacas.world.MpSnowSweeper;
import com.leo.huacas.world.MpWeather;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_3853;
import net.minecraft.class_7923;

/** Fabric's glue: vanilla/fabric-api events -> the same handlers NeoForge bus events call. */
public final class FabricEvents {
    private FabricEvents() {}

    public static void init() {
        // entity attributes
        ModEntities.attributes(new EntityAttributeCreationEvent());

        // commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // One event instance is shared, so HuacasCommand registers before LocateFix on the
            // same dispatcher.
            RegisterCommandsEvent e = new RegisterCommandsEvent(dispatcher, registryAccess, environment);
            HuacasCommand.register(e);
            LocateFix.register(e);
        });

        // world ticks
        ServerTickEvents.END_WORLD_TICK.register(level -> {
            // The same event goes first to Fx.endOfTick and then to MpSnowSweeper.onTick, once for
            // each world that finishes a tick.
            LevelTickEvent.Post e = new LevelTickEvent.Post(level);
            Fx.endOfTick(e);
            MpSnowSweeper.onTick(e);
        });

        // per-player weather at the end of each server tick
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The loop walks a copy of the player list, so changes to the server's list during
            // MpWeather.tick don't disturb iteration.
            for (class_3222 p : List.copyOf(server.method_3760().method_14571())) {
                MpWeather.tick(new PlayerTickEvent.Post(p));
            }
        });

        // server stop
        ServerLifecycleEvents.SERVER_STOPPED.register(server ->
                HuacaLocator.stopped(new ServerStoppedEvent(server)));

        // newly generated chunks
        ServerChunkEvents.CHUNK_GENERATE.register((level, chunk) ->
                MpSnowSweeper.onLoad(new ChunkEvent.Load(chunk, level, true)));

        // block break (mummy lord offerings)
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, be) -> {
            BlockEvent.BreakEvent e = new BlockEvent.BreakEvent(level, pos, state, player);
            MummyLordEntity.Offerings.breakBlock(e);
            // Fabric stops the break when BEFORE returns false, so a cancel by
            // MummyLordEntity.Offerings.breakBlock keeps the block in place.
            return !e.isCanceled();
        });

        // player login, logout, dimension change and respawn
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                Progression.Events.onLogin(new PlayerEvent.PlayerLoggedInEvent(handler.field_14140)));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                MpWeather.logout(new PlayerEvent.PlayerLoggedOutEvent(handler.field_14140)));
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((p, from, to) ->
                MpWeather.changeDim(new PlayerEvent.PlayerChangedDimensionEvent(p)));
        // The alive flag is ignored, so the data is carried over in every copy, after death or
        // not.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            // carry the PlayerPersisted NBT over to the new player instance
            class_2487 old = oldPlayer.getPersistentData();
            // The value is copied only when the old player has the key; otherwise the new player's
            // data is left untouched.
            if (old.method_10545(HuacasEntityExtensions.PERSISTED_NBT_TAG))
                newPlayer.getPersistentData().method_10566(HuacasEntityExtensions.PERSISTED_NBT_TAG,
                        old.method_68568(HuacasEntityExtensions.PERSISTED_NBT_TAG).method_10553());
        });

        // item entities whose item supplies a custom replacement entity
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            // Requires an exact class match, so subclasses of class_1542 are never replaced.
            if (entity.getClass() != class_1542.class) return;
            class_1799 stack = ((class_1542) entity).method_6983();
            if (!stack.method_7909().hasCustomEntity(stack)) return;
            // The swap is deferred through method_8503().execute instead of happening inside the
            // load callback. By the time it runs the entity may already be gone, which
            // method_5805() guards against.
            level.method_8503().execute(() -> {
                if (!entity.method_5805()) return;
                class_1297 custom = stack.method_7909().createEntity(level, entity, stack);
                // A null from createEntity, which is the HuacasItemExtensions default, keeps the
                // original item entity.
                if (custom != null) {
                    entity.method_31472();
                    level.method_8649(custom);
                }
            });
        });

        // villager and wandering trader trades
        registerTrades();
    }

    /**
     * For every profession in class_7923.field_41195, collects Economy's villager trades per level
     * and registers them with Fabric, then fills the two wandering trader pools the same way.
     */
    private static void registerTrades() {
        for (var profession : class_7923.field_41195.method_42021()) {
            Int2ObjectMap<List<class_3853.class_1652>> map = new Int2ObjectOpenHashMap<>();
            // Levels 1 to 5 are pre-filled with empty lists so Economy.villagers can add to any of
            // them without a null check.
            for (int level = 1; level <= 5; level++) map.put(level, new ArrayList<>());
            Economy.villagers(new VillagerTradesEvent(map, profession));
            for (int level = 1; level <= 5; level++) {
                List<class_3853.class_1652> add = map.get(level);
                // Only non-empty levels are registered. If Economy adds two trades at level 3
                // alone, that profession gets a single registration.
                if (add.isEmpty()) continue;
                TradeOfferHelper.registerVillagerOffers(profession, level, factories -> factories.addAll(add));
            }
        }
        List<class_3853.class_1652> generic = new ArrayList<>();
        List<class_3853.class_1652> rare = new ArrayList<>();
        Economy.wanderer(new WandererTradesEvent(generic, rare));
        TradeOfferHelper.registerWanderingTraderOffers(b -> {
            // generic goes into the common sell pool and rare into the special one.
            b.addOffersToPool(TradeOfferHelper.WanderingTraderOffersBuilder.SELL_COMMON_ITEMS_POOL, generic);
            b.addOffersToPool(TradeOfferHelper.WanderingTraderOffersBuilder.SELL_SPECIAL_ITEMS_POOL, rare);
        });
    }
}
