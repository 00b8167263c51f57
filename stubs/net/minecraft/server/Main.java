// Stand-in for the game's start. Server: loads the mod as FML would, starts the server on <game>/world and
// reads console lines (commands, "join NAME", "leave NAME", "stop"). Client (--client --username NAME): loads
// the mod for the client, posts client setup and opens the mod's config screen as the Mods list does.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        List<String> rest = new ArrayList<>(List.of(args));
        boolean client = rest.remove("--client");
        int user = rest.indexOf("--username");
        String username = user < 0 ? "Dev" : rest.remove(user + 1);
        rest.remove("--username");
        Path gameDir = Path.of(rest.isEmpty() ? "run" : rest.get(0));
        if (client) {
            new Minecraft(new User(username));
            for (ModContainer mod : ModLoader.loadMods(gameDir, Dist.CLIENT)) {
                mod.getEventBus().post(new FMLClientSetupEvent());
                mod.getCustomExtension(IConfigScreenFactory.class)
                        .ifPresent(factory -> System.out.println("Opened " + factory.createScreen(mod, new Screen())));
            }
            // The client exits right after opening the screens, where the real client keeps
            // running its game loop.
            System.exit(0);
        }
        ModLoader.loadMods(gameDir, Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer(gameDir);
        server.start();
        Thread thread = new Thread(server::run, "Server thread");
        thread.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Here "stop" is caught before the dispatcher and never run as a command, and the end of
        // input stops the server as well.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String input = line.trim();
            server.execute(() -> console(server, input));
        }
        server.halt();
        thread.join();
        System.exit(0);
    }

    private static void console(MinecraftServer server, String input) {
        String[] words = input.split(" +", 2);
        try {
            if (words[0].equals("join") && words.length > 1) {
                server.join(words[1]);
            } else if (words[0].equals("leave") && words.length > 1) {
                server.leave(words[1]);
            } else if (!input.isEmpty()) {
                CommandSourceStack console = new CommandSourceStack(server, 4, message -> System.out.println(message.getString()));
                server.getCommands().getDispatcher().execute(input.startsWith("/") ? input.substring(1) : input, console);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
