/*
 * Exercises the leaderboard mod end to end: each test writes player inventories and a bank file
 * into a fresh temporary world, starts a MinecraftServer on it, and checks the published
 * LeaderboardSnapshot and the chat lines of the numilb command. Refreshes finish asynchronously,
 * so tests tick the server and wait on a change of snapshot identity through awaitNewSnapshot
 * instead of reading results right after a start. The loaded mod and its config directory are
 * static and shared by every test, so a test's settings must be written with config before the
 * start they should affect. Two tests instead launch net.minecraft.server.Main in a child JVM and
 * check its console output.
 */
package com.velrilor.numilb;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.velrilor.numilb.command.NumberFormatters;
import com.velrilor.numilb.model.LeaderboardEntry;
import com.velrilor.numilb.model.LeaderboardSnapshot;
import com.velrilor.numilb.service.CurrencyValueResolver;
import com.velrilor.numilb.service.LeaderboardService;

import dev.ithundxr.createnumismatics.content.backend.BankAccount;
import dev.ithundxr.createnumismatics.content.backend.BankSavedData;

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
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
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
    /**
     * Static, so JUnit creates one directory for the whole class; it is the game directory the mod
     * was loaded from and where config writes numilb-common.toml.
     */
    @TempDir
    static Path game;
    /**
     * The first container that loadMods returns; config registers the spec on it again whenever
     * the settings change.
     */
    static ModContainer mod;
    /**
     * Per-test world root; the server reads world/playerdata and world/data under it, so no world
     * data leaks between tests.
     */
    @TempDir
    Path dir;
    /**
     * The server from the latest start; restart tests overwrite it with a new server on the same
     * directory.
     */
    MinecraftServer server;

    @BeforeAll
    static void loadMod() throws Exception {
        mod = ModLoader.loadMods(game, Dist.DEDICATED_SERVER).get(0);
    }

    /**
     * Writing an empty file before each test drops the settings an earlier test wrote, since the
     * config file and mod are shared across tests.
     */
    @BeforeEach
    void defaults() throws Exception {
        config("");
    }

    /**
     * Rewrites the whole file and registers the spec again so the new values are read; keys not
     * named fall back to their defaults, so each call replaces rather than adds to the previous
     * settings.
     */
    static void config(String toml) throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/numilb-common.toml"), toml);
        mod.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    /**
     * Gives the name-based (version 3) UUID of "OfflinePlayer:" plus the name, so player files and
     * snapshot lookups agree on the id for a name.
     */
    static UUID id(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One inventory slot as stored in a player file; the tests treat 0 to 35 as main, 100 to 103
     * as armor and -106 as the offhand slot.
     */
    static CompoundTag item(int slot, String id, int count) {
        CompoundTag tag = new CompoundTag();
        tag.putByte("Slot", (byte) slot);
        tag.putString("id", id);
        tag.putInt("count", count);
        return tag;
    }

    /**
     * Each add records its element type, so a call with no elements gives the empty list Dave's
     * file needs.
     */
    static ListTag list(CompoundTag... elements) {
        ListTag list = new ListTag();
        for (CompoundTag element : elements) list.add(element);
        return list;
    }

    /**
     * The tag is wrapped under key in a new root and written as compressed NBT, creating missing
     * parent folders first.
     */
    static void write(Path file, String key, Tag tag) throws Exception {
        CompoundTag root = new CompoundTag();
        root.put(key, tag);
        Files.createDirectories(file.getParent());
        NbtIo.writeCompressed(root, file);
    }

    /**
     * Player files are named by the UUID from id, so deleting or corrupting this path affects
     * exactly one player.
     */
    Path playerFile(String name) {
        return dir.resolve("world/playerdata/" + id(name) + ".dat");
    }

    void player(String name, CompoundTag... items) throws Exception {
        write(playerFile(name), "Inventory", list(items));
    }

    /** Alice 640 + 5 coins and 1000 in the bank, Bob 1024 and 250, Carol 24 (armor not counted), Dave 0 and 9000. */
    void world() throws Exception {
        // Stone is not a currency, so Alice's inventory is 10 × 64 + 5 × 1 = 645, which with 1000
        // banked gives the 1645 later tests assert.
        player("Alice", item(0, "numismatics:cog", 10), item(1, "minecraft:stone", 64), item(-106, "numismatics:spur", 5));
        // The create_numismatics namespace still counts: 2 crowns give Bob's 1024.
        player("Bob", item(3, "create_numismatics:crown", 2));
        // Slot 102 is armor and off by default, so Carol counts only 3 bevels, 24.
        player("Carol", item(102, "numismatics:sun", 1), item(8, "numismatics:bevel", 3));
        player("Dave");
        // Carol gets no account, so her bank value is 0.
        BankSavedData bank = new BankSavedData();
        Map.of("Alice", 1000L, "Bob", 250L, "Dave", 9000L).forEach((name, balance) -> bank.getAccounts().put(id(name), new BankAccount(balance)));
        // The save here ignores its registries argument, so null is passed; the tag goes under
        // "data" in world/data/numismatics_bank.dat.
        write(dir.resolve("world/data/numismatics_bank.dat"), "data", bank.save(new CompoundTag(), null));
    }

    /**
     * Tests compare snapshots by identity, so each call must fetch the service's current object
     * rather than a cached one.
     */
    LeaderboardSnapshot snapshot() {
        return LeaderboardService.get(server).currentSnapshot();
    }

    /**
     * Looks up by UUID string; null means the player has no row in the current snapshot.
     */
    LeaderboardEntry entry(String name) {
        return snapshot().findByPlayer(id(name).toString());
    }

    /** Starts a server on the test's world and waits for the refresh that the start runs. */
    void start() throws Exception {
        server = new MinecraftServer(dir);
        server.start();
        // The snapshot present right after start can be a stored one, so the wait requires a
        // different object before the test reads anything.
        awaitNewSnapshot(snapshot());
    }

    /** Ticks until the snapshot has changed and then stayed the same for a while, so no refresh is still running. */
    void awaitNewSnapshot(LeaderboardSnapshot before) throws Exception {
        // Example: if the refresh publishes on pass 3, quiet resets to 0 there and counts 1 to 15
        // on passes 4 to 18, and the loop stops after pass 18; without a change it gives up after
        // 500 passes of about 10 ms.
        LeaderboardSnapshot seen = before;
        for (int i = 0, quiet = 0; i < 500 && (seen == before || quiet < 15); i++) {
            server.tickServer();
            Thread.sleep(10);
            quiet = snapshot() == seen ? quiet + 1 : 0;
            seen = snapshot();
        }
        // Identity, not equality: a refresh that yields equal rows still counts as new.
        assertNotSame(before, seen);
    }

    /**
     * Every reply is collected in order as a chat line; unknown commands, missing permission and
     * rejected arguments throw CommandSyntaxException instead of adding output.
     */
    List<MutableComponent> run(String command, int permissionLevel) throws CommandSyntaxException {
        List<MutableComponent> out = new ArrayList<>();
        server.getCommands().getDispatcher().execute(command, new CommandSourceStack(server, permissionLevel, c -> out.add((MutableComponent) c)));
        return out;
    }

    /**
     * Counts live threads by the mod's refresh thread name, so a test can check that stopping the
     * server leaves none behind.
     */
    static long refreshThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("numilb-refresh")).count();
    }

    /**
     * Starts a child JVM on the same classpath with gameDir as the first argument to Main, then
     * the extra args.
     */
    static String runMain(Path gameDir, boolean awaitRefresh, String input, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main", gameDir.toString()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        BufferedReader reader = process.inputReader();
        // With awaitRefresh, stdin stays open until a line containing "Players processed" appears,
        // so the typed commands run after the first refresh; that line itself is consumed by the
        // check and not kept in the output.
        for (String line; awaitRefresh && (line = reader.readLine()) != null && !line.contains("Players processed"); ) {
            out.append(line).append('\n');
        }
        // Closing the writer ends the child's input after the given lines.
        try (Writer writer = process.outputWriter()) {
            writer.write(input);
        }
        reader.lines().forEach(line -> out.append(line).append('\n'));
        assertEquals(0, process.waitFor());
        // Runs of spaces collapse to one so padded table columns can be matched with single
        // spaces.
        return out.toString().replaceAll(" +", " ");
    }

    @Test
    void serverRanksFilesAndBankByItsConfigFileAndStoresTheSnapshot() throws Exception {
        world();
        Files.createDirectories(dir.resolve("config"));
        // Written into the child's game directory, not the shared one config uses.
        Files.writeString(dir.resolve("config/numilb-common.toml"), "defaultPageSize = 2\n[numberFormat]\nshort = true\n");
        String first = runMain(dir, true, "numilb leaderboard 2\nstop\n");
        assertTrue(first.contains("snapshot version mismatch, forcing refresh") && first.contains("Page 2 | Size 2"), first);
        // Bob has no known name, so his UUID is cut to 15 characters plus "~"; 1274 total, 250
        // bank and 1024 inventory print as 1.3k, 250 and 1.0k in short form.
        assertTrue(first.contains("#3 " + id("Bob").toString().substring(0, 15) + "~ 1.3k 250 1.0k"), first);
        String second = runMain(dir, false, "stop\n");
        // The second run does not wait for a refresh, so the 4 entries must come from the snapshot
        // the first run stored.
        assertTrue(second.contains("Loaded leaderboard snapshot with 4 entries"), second);
    }

    @Test
    void restartShowsTheStoredRowsBeforeTheNextRefreshEnds() throws Exception {
        world();
        start();
        server.saveAll();
        // Bob's bank account stays, so his later absence shows that rows come from player files
        // and not from bank accounts alone.
        Files.delete(playerFile("Bob"));
        server = new MinecraftServer(dir);
        server.start();
        // 8 lines: title, page line, column header, the 4 stored rows and the control line, shown
        // before the new server's refresh ends.
        assertEquals(8, run("numilb leaderboard", 0).size());
        assertEquals(1274, entry("Bob").totalValue());
        awaitNewSnapshot(snapshot());
        // After the refresh Bob is gone because his player file was deleted.
        assertNull(entry("Bob"));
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
        // Written before the server starts, so the mod sees the disabled setting from the outset.
        config("enabled = false");
        server = new MinecraftServer(dir);
        server.start();
        server.join("Alice");
        for (int i = 0; i < 30; i++) {
            server.tickServer();
            Thread.sleep(5);
        }
        // Even level 4 fails, since no numilb command was registered at all.
        assertThrows(CommandSyntaxException.class, () -> run("numilb leaderboard", 4));
        // "empty" is the source version of a snapshot that no refresh has replaced.
        assertEquals("empty", snapshot().sourceVersion());
    }

    @Test
    void startRefreshesThenTheTimerRefreshesAtItsTick() throws Exception {
        world();
        // 10 seconds at 20 ticks a second puts the timer refresh at tick 200.
        config("refreshIntervalSeconds = 10");
        long threads = refreshThreads();
        start();
        // The start refresh produces source version "1" and one row for each of the 4 player
        // files.
        assertEquals("1", snapshot().sourceVersion());
        assertEquals(4, snapshot().entries().size());
        LeaderboardSnapshot before = snapshot();
        while (server.getTickCount() < 199) server.tickServer();
        // The pause lets any refresh started during the first 199 ticks publish, so the same
        // snapshot after the next tick shows the timer had not fired early; that 200th tick starts
        // the refresh awaited next, which has not published yet.
        Thread.sleep(100);
        server.tickServer();
        assertSame(before, snapshot());
        awaitNewSnapshot(before);
        // run blocks, so it gets its own thread while halt stops it from here.
        Thread serverThread = new Thread(server::run);
        serverThread.start();
        server.halt();
        serverThread.join();
        // Waits up to about 5 seconds for the refresh thread count to fall back to what it was
        // before this test started a server.
        for (int i = 0; i < 500 && refreshThreads() > threads; i++) Thread.sleep(10);
        assertEquals(threads, refreshThreads());
    }

    @Test
    void loginAndLogoutRefreshWithTheOnlineThenTheCachedName() throws Exception {
        world();
        start();
        LeaderboardSnapshot before = snapshot();
        server.join("Alice");
        awaitNewSnapshot(before);
        // Joining triggers a refresh that takes the name from the online player.
        assertEquals("Alice", entry("Alice").playerName());
        before = snapshot();
        server.leave("Alice");
        awaitNewSnapshot(before);
        // After logout the refresh keeps the name it cached, while Bob, never online, is still
        // shown by his UUID string.
        assertEquals("Alice", entry("Alice").playerName());
        assertEquals(id("Bob").toString(), entry("Bob").playerName());
    }

    @Test
    void inventoryCountsTheToggledSlotsOfFilesAndLiveInventories() throws Exception {
        // Carries both keys, count 0 and Count 2; the expected 16 = 2 × 8 shows that Count is used
        // when count is 0.
        CompoundTag oldFormat = item(8, "numismatics:bevel", 0);
        oldFormat.putByte("Count", (byte) 2);
        oldFormat.putByte("count", (byte) 0);
        player("Alice", item(0, "numismatics:cog", 10), item(35, "numismatics:spur", 1), item(100, "numismatics:sun", 1),
                item(-106, "numismatics:crown", 1), item(2, "minecraft:dirt", 9), oldFormat);
        start();
        // Defaults count main and offhand: cog 640, spur in slot 35 1, crown in the offhand 512,
        // old-format bevels 16; the sun in armor slot 100 and the dirt add nothing.
        assertEquals(640 + 1 + 512 + 16, entry("Alice").inventoryValue());
        config("[inventory]\nincludeMain = false\nincludeArmor = true\nincludeOffhand = false");
        start();
        // Only armor now, so just the sun's 4096.
        assertEquals(4096, entry("Alice").inventoryValue());
        LeaderboardSnapshot before = snapshot();
        ServerPlayer alice = server.join("Alice");
        awaitNewSnapshot(before);
        alice.getInventory().armor.set(3, new ItemStack("numismatics:sun", 1));
        before = snapshot();
        // The command has to start a refresh that reads the live inventory before the next line
        // empties armor index 3; the expected 2 × 4096 counts that sun as well.
        run("numilb leaderboard", 0);
        alice.getInventory().armor.set(3, ItemStack.EMPTY);
        awaitNewSnapshot(before);
        assertEquals(2 * 4096, entry("Alice").inventoryValue());
    }

    @Test
    void onlineOnlyOrNoOfflineLeavesOutPlayerFiles() throws Exception {
        world();
        // Each setting starts its own server on the same world, and both must leave every player
        // file out.
        for (String toml : List.of("includeOnlineOnly = true", "includeOffline = false")) {
            config(toml);
            start();
            assertTrue(snapshot().entries().isEmpty());
            LeaderboardSnapshot before = snapshot();
            server.join("Bob");
            awaitNewSnapshot(before);
            // Only Bob, who is online, is listed, with his online name.
            assertEquals(List.of("Bob"), snapshot().entries().stream().map(LeaderboardEntry::playerName).toList());
        }
    }

    @Test
    void unreadableBankIsFlaggedAndABadPlayerFileIsSkipped() throws Exception {
        world();
        start();
        assertFalse(snapshot().bankUnavailable());
        assertEquals(1645, entry("Alice").totalValue());
        // Text that is not NBT makes the bank file unreadable, and Eve's file is written the same
        // way.
        Files.writeString(dir.resolve("world/data/numismatics_bank.dat"), "not nbt");
        Files.writeString(playerFile("Eve"), "not nbt");
        start();
        assertTrue(snapshot().bankUnavailable());
        // Eve's bad file is skipped, leaving the 4 good players.
        assertEquals(4, snapshot().entries().size());
        assertEquals(0, entry("Dave").totalValue());
        // Without bank data the totals fall back to inventory: Dave 0 and Alice 645.
        assertEquals(645, entry("Alice").totalValue());
        assertEquals("[numilb] Bank data unavailable: showing inventory-only totals where necessary.",
                run("numilb leaderboard", 0).get(0).getString());
    }

    @Test
    void leaderboardPagesRanksColoursAndControls() throws Exception {
        world();
        // View needs level 1, and page size 2 splits the 4 rows over pages 1 and 2.
        config("defaultPageSize = 2\npermissions.view = 1");
        start();
        assertThrows(CommandSyntaxException.class, () -> run("numilb leaderboard", 0));
        List<MutableComponent> first = run("numilb leaderboard", 1);
        assertEquals("=== Numismatics Leaderboard ===", first.get(0).getString());
        // The default interval appears as "Auto 120s"; the time is checked only for its shape.
        assertTrue(first.get(1).getString().matches("Page 1 \\| Size 2 \\| Last \\d\\d:\\d\\d:\\d\\d \\| Auto 120s"));
        assertEquals("Rank Player                Total        Bank         Inv", first.get(2).getString());
        // Dave leads with 9000, all in the bank; his name is his UUID cut to 15 characters plus
        // "~".
        assertEquals("#1   " + id("Dave").toString().substring(0, 15) + "~      9,000       9,000           0", first.get(3).getString());
        assertTrue(((MutableComponent) first.get(3).getStyle().hoverEvent().value()).getString().startsWith("UUID: " + id("Dave")));
        assertEquals(ChatFormatting.GOLD.getColor(), first.get(3).getStyle().color());
        assertEquals(ChatFormatting.WHITE.getColor(), first.get(4).getStyle().color());
        // Page 1 has no previous page, so [Prev] has no click event, while [Next] runs the page 2
        // command.
        assertEquals("[Prev] [Next] [Refresh]", first.get(5).getString());
        List<Component> controls = first.get(5).getSiblings();
        assertNull(((MutableComponent) controls.get(0)).getStyle().clickEvent());
        assertEquals("/numilb leaderboard 2", ((MutableComponent) controls.get(2)).getStyle().clickEvent().value());
        List<MutableComponent> second = run("numilb leaderboard 2", 1);
        assertTrue(second.get(3).getString().startsWith("#3   " + id("Bob").toString().substring(0, 15)));
        // Ranks 1 to 4 are expected in GOLD, WHITE, RED and GREEN.
        assertEquals(ChatFormatting.RED.getColor(), second.get(3).getStyle().color());
        assertEquals(ChatFormatting.GREEN.getColor(), second.get(4).getStyle().color());
        List<Component> controls2 = second.get(5).getSiblings();
        assertEquals("/numilb leaderboard 1", ((MutableComponent) controls2.get(0)).getStyle().clickEvent().value());
        assertEquals("/numilb leaderboard 3", ((MutableComponent) controls2.get(2)).getStyle().clickEvent().value());
        // Page 3 is past the 4 rows, so a single message replaces the table.
        assertEquals("No entries for page 3.", run("numilb leaderboard 3", 1).get(0).getString());
        // Page 0 is refused by the argument before the command runs.
        assertThrows(CommandSyntaxException.class, () -> run("numilb leaderboard 0", 1));
    }

    @Test
    void snapshotRanksByMetricWithTiesAndFindsPlayers() {
        UUID low = new UUID(0, 1);
        UUID high = new UUID(0, 2);
        LeaderboardEntry a = new LeaderboardEntry(high, "Ann", 50, 10, 40, 0);
        LeaderboardEntry b = new LeaderboardEntry(low, "Ben", 30, 10, 20, 0);
        LeaderboardEntry c = new LeaderboardEntry(new UUID(0, 3), "Cy", 50, 50, 0, 0);
        LeaderboardEntry d = new LeaderboardEntry(new UUID(0, 0), "Di", 50, 10, 40, 0);
        LeaderboardSnapshot snapshot = new LeaderboardSnapshot(List.of(a, b, c, d), 1, "1", false);
        // The expected orders fit metric descending, then total descending, then ascending UUID:
        // d, a and c all total 50 and fall in by UUID 0, 2, 3.
        assertEquals(List.of(d, a, c, b), snapshot.page(Config.Metric.TOTAL, 1, 10));
        // Bank ties d, a and b at 10 are ordered by totals 50, 50 and 30, then d before a by UUID.
        assertEquals(List.of(c, d, a, b), snapshot.page(Config.Metric.BANK, 1, 10));
        assertEquals(List.of(d, a, b, c), snapshot.page(Config.Metric.INVENTORY, 1, 10));
        // Page 0 gives the same rows as page 1.
        assertEquals(List.of(d, a), snapshot.page(Config.Metric.TOTAL, 0, 2));
        assertEquals(List.of(c, b), snapshot.page(Config.Metric.TOTAL, 2, 2));
        assertEquals(List.of(), snapshot.page(Config.Metric.TOTAL, 3, 2));
        // Names match regardless of case, and so do UUID strings.
        assertSame(b, snapshot.findByPlayer("bEN"));
        assertSame(a, snapshot.findByPlayer(high.toString().toUpperCase()));
        assertNull(snapshot.findByPlayer("Zed"));
    }

    @Test
    void configParsesMetricsPageSizesCurrenciesAndNumberFormats() throws Exception {
        assertEquals(Config.Metric.BANK, Config.Metric.parse("bank", Config.Metric.TOTAL));
        assertEquals(Config.Metric.INVENTORY, Config.Metric.parse(null, Config.Metric.INVENTORY));
        assertEquals(Config.Metric.TOTAL, Config.Metric.parse("coins", Config.Metric.TOTAL));
        // A non-positive size falls back to the default page size, 10 here, and any size is capped
        // at 50.
        assertEquals(10, Config.boundedPageSize(0));
        assertEquals(50, Config.boundedPageSize(75));
        assertEquals("1,234,567", NumberFormatters.format(1_234_567));
        config("defaultPageSize = 100\n[numberFormat]\nuseGroupingSeparators = false");
        // Entries are trimmed and lowercased; entries with no "=" or blank are dropped, a value
        // that doesn't parse as one number becomes 0, and the later cog=65 replaces the earlier
        // 64.
        Config.CURRENCY_MAP.set(List.of(" Numismatics:Cog = 64 ", "nothing", " ", "a:b=x", "c:d=1=2", "numismatics:cog=65"));
        // With defaultPageSize 100, -1 falls back to 100 and is then capped at 50.
        assertEquals(50, Config.boundedPageSize(-1));
        assertEquals(Map.of("numismatics:cog", 65L, "a:b", 0L, "c:d", 0L), Config.currencyValues());
        // Namespace and path match regardless of case and create_numismatics counts as
        // numismatics: 65 × 2 = 130.
        assertEquals(130, CurrencyValueResolver.valueOf("Create_Numismatics:COG", 2));
        assertEquals(0, CurrencyValueResolver.valueOf("numismatics:cog", 0));
        assertEquals(0, CurrencyValueResolver.valueOf("minecraft:cog", 5));
        assertEquals("1234567", NumberFormatters.format(1_234_567));
        config("[numberFormat]\nshort = true");
        // Rewriting the config drops the grouping setting; short form expects 1000 as "1.0k",
        // 1,234,567 as "1.2m", while 999 and -5000 stay plain digits.
        assertEquals(List.of("999", "-5000", "1.0k", "1.2m", "1.5b"),
                List.of(999L, -5000L, 1000L, 1_234_567L, 1_500_000_000L).stream().map(NumberFormatters::format).toList());
    }
}
