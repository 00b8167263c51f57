/*
 * Registers the common config and listens on the NeoForge game bus for server start and stop,
 * command registration, ticks, and player logins and logouts. Every handler except the shutdown
 * one returns early when the enabled flag is off. The rest pass the work to the LeaderboardService
 * obtained for the event's server.
 */
package com.velrilor.numilb;

import com.mojang.logging.LogUtils;
import com.velrilor.numilb.command.LeaderboardCommands;
import com.velrilor.numilb.service.LeaderboardService;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

@Mod(CreateNumismaticsLeaderboard.MODID)
public class CreateNumismaticsLeaderboard
{
    public static final String MODID = "numilb";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CreateNumismaticsLeaderboard(IEventBus modEventBus, ModContainer modContainer)
    {
        // Runtime interactions
        NeoForge.EVENT_BUS.register(this);

        // Ties Config.SPEC to this mod so that Config's accessors have values to read.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event)
    {
        if (!Config.enabled()) return;
        // The service is only initialized if the mod is enabled when the server starts; the later
        // handlers reach it through the same get call.
        LeaderboardService.get(event.getServer()).initialize();
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event)
    {
        // Not gated by the enabled flag, so a service started before it was switched off is released.
        LeaderboardService.shutdown(event.getServer());
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event)
    {
        if (!Config.enabled()) return;
        LeaderboardCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event)
    {
        if (!Config.enabled()) return;
        // The Post phase fires after the server has processed each tick, so onServerTick is called
        // every tick, about 20 times per second.
        LeaderboardService.get(event.getServer()).onServerTick();
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event)
    {
        if (!Config.enabled()) return;
        // Skips client-side entities, so only server-side logins trigger a per-player refresh.
        if (event.getEntity().level().isClientSide()) return;
        LeaderboardService.get(event.getEntity().getServer()).refreshPlayerAsync(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event)
    {
        if (!Config.enabled()) return;
        if (event.getEntity().level().isClientSide()) return;
        // A logout also queues a refresh for the departing player, keyed by UUID.
        LeaderboardService.get(event.getEntity().getServer()).refreshPlayerAsync(event.getEntity().getUUID());
    }
}
