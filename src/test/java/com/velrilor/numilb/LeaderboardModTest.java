package com.velrilor.numilb;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.velrilor.numilb.command.NumberFormatters;
import com.velrilor.numilb.model.LeaderboardEntry;
import com.velrilor.numilb.model.LeaderboardSnapshot;
import com.velrilor.numilb.service.CurrencyValueResolver;
import com.velrilor.numilb.service.LeaderboardService;

import java.io.BufferedReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the mod as the stand-in host loads it: one load per JVM, a fresh server on a temporary world per test.
 */
class LeaderboardModTest {
    @TempDir
    static Path game;
    static ModContainer mod;
    @TempDir
    Path dir;
    MinecraftServer server;

    @BeforeAll
    static void loadMod() throws Exception {
        mod = ModLoader.loadMods(game, Dist.DEDICATED_SERVER).get(0);
    }

    @BeforeEach
    void defaults() throws Exception {
        config("");
    }

    static void config(String toml) throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/numilb-common.toml"), toml);
        mod.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    static UUID id(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    static CompoundTag item(int slot, String id, int count) {
        CompoundTag tag = new CompoundTag();
        tag.putByte("Slot", (byte) slot);
        tag.putString("id", id);
        tag.putInt("count", count);
        return tag;
    }

    static void write(Path file, String listKey, CompoundTag... elements) throws Exception {
        ListTag list = new ListTag();
        for (CompoundTag element : elements) list.add(element);
        CompoundTag root = new CompoundTag();
        root.put(listKey, list);
        Files.createDirectories(file.getParent());
        NbtIo.writeCompressed(root, file);
    }

    void player(String name, CompoundTag... items) throws Exception {
        write(dir.resolve("world/playerdata/" + id(name) + ".dat"), "Inventory", items);
    }

    /** Alice 640 + 5 coins and 1000 in the bank, Bob 1024 and 250, Carol 24 (armor not counted), Dave 0 and 9000. */
    void world() throws Exception {
        player("Alice", item(0, "numismatics:cog", 10), item(1, "minecraft:stone", 64), item(-106, "numismatics:spur", 5));
        player("Bob", item(3, "create_numismatics:crown", 2));
        player("Carol", item(102, "numismatics:sun", 1), item(8, "numismatics:bevel", 3));
        player("Dave");
        CompoundTag bank = new CompoundTag();
        ListTag accounts = new ListTag();
        Map.of("Alice", 1000L, "Bob", 250L, "Dave", 9000L).forEach((name, balance) -> {
            CompoundTag account = new CompoundTag();
            account.putString("uuid", id(name).toString());
            account.putLong("balance", balance);
            accounts.add(account);
        });
        bank.put("accounts", accounts);
        write(dir.resolve("world/data/numismatics_bank.dat"), "x", new CompoundTag());
        CompoundTag root = new CompoundTag();
        root.put("data", bank);
        NbtIo.writeCompressed(root, dir.resolve("world/data/numismatics_bank.dat"));
    }

    LeaderboardSnapshot snapshot() {
        return LeaderboardService.get(server).currentSnapshot();
    }

    LeaderboardEntry entry(String name) {
        return snapshot().findByPlayer(id(name).toString());
    }

    /** Starts a server on the test's world and waits for the refresh that the start runs. */
    void start() throws Exception {
        server = new MinecraftServer(dir);
        server.start();
        awaitNewSnapshot(LeaderboardSnapshot.empty());
    }

    void awaitNewSnapshot(LeaderboardSnapshot before) throws Exception {
        for (int i = 0; i < 500 && snapshot() == before || snapshot().lastRefreshEpochMillis() == 0; i++) {
            server.tickServer();
            Thread.sleep(10);
        }
        assertNotSame(before, snapshot());
        // Lets the worker finish the refresh, so that the next one is not dropped.
        Thread.sleep(100);
    }

    List<MutableComponent> run(String command, int permissionLevel) throws CommandSyntaxException {
        List<MutableComponent> out = new ArrayList<>();
        server.getCommands().getDispatcher().execute(command, new CommandSourceStack(server, permissionLevel, c -> out.add((MutableComponent) c)));
        return out;
    }

    static String runMain(Path gameDir, boolean awaitRefresh, String input, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main", gameDir.toString()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        BufferedReader reader = process.inputReader();
        for (String line; awaitRefresh && (line = reader.readLine()) != null && !line.contains("Players processed"); ) {
            out.append(line).append('\n');
        }
        try (Writer writer = process.outputWriter()) {
            writer.write(input);
        }
        reader.lines().forEach(line -> out.append(line).append('\n'));
        assertEquals(0, process.waitFor());
        return out.toString().replaceAll(" +", " ");
    }

    @Test
    void serverStartRankedFromFilesAndBankThenRestartShowsStoredRowsAtOnce() throws Exception {
        world();
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/numilb-common.toml"), "defaultPageSize = 2\n[numberFormat]\nshort = true\n");
        String first = runMain(dir, true, "join Alice\nnumilb leaderboard 2\nstop\n");
        assertTrue(first.contains("Page 2 | Size 2"), first);
        assertTrue(first.contains("#3 " + id("Bob").toString().substring(0, 15) + "~ 1.3k 250 1.0k"), first);
        String second = runMain(dir, false, "numilb leaderboard\nstop\n");
        assertTrue(second.contains("#2 Alice 1.6k 1.0k 645"), second);
    }

    @Test
    void clientLogsUserAndOpensConfigScreen() throws Exception {
        String out = runMain(dir, false, "", "--client", "--username", "Steve");
        assertTrue(out.contains("MINECRAFT NAME >> Steve"), out);
        assertTrue(out.contains("Opened ConfigurationScreen for mod numilb"), out);
    }

    @Test
    void disabledModRegistersNoCommandAndNeverRefreshes() throws Exception {
        world();
        config("enabled = false");
        server = new MinecraftServer(dir);
        server.start();
        server.join("Alice");
        for (int i = 0; i < 30; i++) {
            server.tickServer();
            Thread.sleep(5);
        }
        assertThrows(CommandSyntaxException.class, () -> run("numilb leaderboard", 4));
        assertEquals("empty", snapshot().sourceVersion());
    }

    @Test
    void startRefreshesThenTheTimerRefreshesAtItsTick() throws Exception {
        world();
        config("refreshIntervalSeconds = 10");
        start();
        assertEquals("1", snapshot().sourceVersion());
        assertEquals(4, snapshot().entries().size());
        LeaderboardSnapshot before = snapshot();
        while (server.getTickCount() < 199) server.tickServer();
        Thread.sleep(100);
        server.tickServer();
        assertSame(before, snapshot());
        awaitNewSnapshot(before);
    }
}
