// Stand-in for Minecraft's dedicated server: the world folder <game>/world, the player list, the profile
// cache, the command dispatcher, and a server thread at 20 ticks a second that runs queued tasks.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.Commands;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache;
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile int tickCount;
    private volatile boolean running = true;

    public MinecraftServer(Path gameDir) throws IOException {
        this.worldDir = gameDir.resolve("world");
        this.profileCache = new GameProfileCache(gameDir.resolve("usercache.json"));
        this.overworld = new ServerLevel(new DimensionDataStorage(getWorldPath(LevelResource.DATA_DIR)));
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.id());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Queues a task for the server thread, which runs it at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** What a starting server posts: the commands are built, then the server is starting. */
    public void start() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    public void tickServer() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** The server thread: ticks every 50 ms until halted, then saves and posts that the server has stopped. */
    public void run() {
        try {
            while (running) {
                long next = System.nanoTime() + 50_000_000L;
                tickServer();
                Thread.sleep(Math.max(0L, (next - System.nanoTime()) / 1_000_000L));
            }
            saveAll();
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server thread once the tasks queued before this one have run. */
    public void halt() {
        execute(() -> running = false);
    }

    /** Connects an offline-mode player, with the inventory of its player file if it has one. */
    public ServerPlayer join(String name) throws IOException {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, new GameProfile(id, name));
        Path file = getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(id + ".dat");
        if (Files.exists(file)) {
            player.getInventory().load(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getList("Inventory", Tag.TAG_COMPOUND));
        }
        playerList.getPlayers().add(player);
        profileCache.add(player.getGameProfile());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leave(String name) {
        ServerPlayer player = playerList.getPlayerByName(name);
        if (player != null) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
            playerList.getPlayers().remove(player);
        }
    }

    public void saveAll() throws IOException {
        overworld.getDataStorage().save();
        profileCache.save();
    }
}
