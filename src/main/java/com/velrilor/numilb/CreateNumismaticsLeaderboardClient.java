package com.velrilor.numilb;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

// This class will not load on dedicated servers. Accessing client side code from here is safe.
@Mod(value = CreateNumismaticsLeaderboard.MODID, dist = Dist.CLIENT)
// EventBusSubscriber registers all static methods in the class annotated with @SubscribeEvent
@EventBusSubscriber(modid = CreateNumismaticsLeaderboard.MODID, value = Dist.CLIENT)
public class CreateNumismaticsLeaderboardClient
{
    /**
     * Only constructed on the physical client because of dist = Dist.CLIENT.
     */
    public CreateNumismaticsLeaderboardClient(ModContainer container)
    {
        // Allows NeoForge to create a config screen for this mod's configs.
        // The config screen is accessed by going to the Mods screen > clicking on your mod > clicking on config.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    /**
     * Static because the subscriber annotation registers only static handlers.
     */
    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event)
    {
        // Some client setup code
        CreateNumismaticsLeaderboard.LOGGER.info("HELLO FROM CLIENT SETUP");
        // getUser() is client-only, which is fine here since this class never loads on a dedicated
        // server.
        CreateNumismaticsLeaderboard.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }
}
