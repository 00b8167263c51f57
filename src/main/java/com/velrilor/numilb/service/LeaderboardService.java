/*
 * Builds and periodically refreshes a per-server leaderboard snapshot kept in overworld saved
 * data. A refresh starts on the calling thread, which reads every online player's inventory value
 * into a completed future. It then hands off to a single worker thread that lists player UUIDs,
 * reads offline inventories from save files and bank balances, and builds a snapshot. The worker
 * posts that snapshot back through server.execute, which stores it in saved data. An atomic flag
 * lets only one refresh run at a time, and onServerTick compares the tick count with
 * nextRefreshTick to start periodic refreshes.
 */
package com.velrilor.numilb.service;

import com.mojang.authlib.GameProfile;
import com.velrilor.numilb.Config;
import com.velrilor.numilb.CreateNumismaticsLeaderboard;
import com.velrilor.numilb.data.LeaderboardSavedData;
import com.velrilor.numilb.model.LeaderboardEntry;
import com.velrilor.numilb.model.LeaderboardSnapshot;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public final class LeaderboardService {
    /**
     * Stored in each snapshot this service builds. initialize forces a refresh when the saved
     * snapshot carries any other version.
     */
    private static final String SNAPSHOT_VERSION = "1";

    /**
     * Keyed weakly by server, and an entry is removed by shutdown when its server stops, so a stopped
     * server can be collected. Access is synchronized because WeakHashMap is not thread-safe.
     */
    private static final Map<MinecraftServer, LeaderboardService> INSTANCES = new WeakHashMap<>();

    private final MinecraftServer server;
    /**
     * A single worker thread, so refresh jobs never run at the same time as each other.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "numilb-refresh"));
    private final AtomicBoolean refreshRunning = new AtomicBoolean(false);
    private final InventoryValueScanner inventoryScanner = new InventoryValueScanner();
    private final BankValueProvider bankValueProvider = new NumismaticsBankValueProvider();
    private long nextRefreshTick = 0L;

    private LeaderboardService(MinecraftServer server) {
        this.server = server;
    }

    public static LeaderboardService get(MinecraftServer server) {
        synchronized (INSTANCES) {
            // Creates the service for a server on first request and returns that same instance
            // until shutdown removes it.
            return INSTANCES.computeIfAbsent(server, LeaderboardService::new);
        }
    }

    /**
     * Called once the server has stopped: drops its instance and lets the worker thread end after the
     * refresh it may be running.
     */
    public static void shutdown(MinecraftServer server) {
        LeaderboardService service;
        synchronized (INSTANCES) {
            service = INSTANCES.remove(server);
        }
        if (service != null) {
            service.executor.shutdown();
        }
    }

    public void initialize() {
        LeaderboardSavedData savedData = savedData();
        // A fresh world's empty snapshot has version "empty", so it always takes this branch.
        if (!SNAPSHOT_VERSION.equals(savedData.snapshot().sourceVersion())) {
            CreateNumismaticsLeaderboard.LOGGER.info("Leaderboard snapshot version mismatch, forcing refresh.");
            refreshAsync(false);
        } else {
            CreateNumismaticsLeaderboard.LOGGER.info("Loaded leaderboard snapshot with {} entries.", savedData.snapshot().entries().size());
        }
        scheduleNextPeriodicRefresh();
        // This requests a refresh in both branches. After a mismatch it is skipped if the first
        // request is still running.
        refreshAsync(false);
    }

    public void onServerTick() {
        // With an interval of 6000 ticks and a refresh scheduled at tick 1000, the next one starts
        // at the first tick at or past 7000.
        if (server.getTickCount() >= nextRefreshTick) {
            refreshAsync(false);
            scheduleNextPeriodicRefresh();
        }
    }

    public LeaderboardSnapshot currentSnapshot() {
        return savedData().snapshot();
    }

    public void refreshAsync(boolean announce) {
        // A request made while another refresh is running is dropped, not queued.
        if (!refreshRunning.compareAndSet(false, true)) {
            return;
        }
        long start = System.currentTimeMillis();
        if (announce) {
            CreateNumismaticsLeaderboard.LOGGER.info("Starting leaderboard refresh...");
        }
        // The player list and live inventories belong to the server thread, so they are read here and
        // the worker reads only files. A read that throws fails that player once the worker gets to it.
        Map<ServerPlayer, CompletableFuture<Long>> online = new LinkedHashMap<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Runnable::run evaluates each value right here on the calling thread. An exception is
            // held in the future and surfaces at join in scanSingle.
            online.put(player, CompletableFuture.supplyAsync(() -> inventoryScanner.onlineValue(player), Runnable::run));
        }
        executor.submit(() -> {
            try {
                refreshInternal(online);
            } finally {
                // The finally clears the flag even when refreshInternal throws, so later refreshes
                // are not blocked. The logged time starts before the online scan and does not
                // include the later store on the server thread.
                CreateNumismaticsLeaderboard.LOGGER.info("Leaderboard refresh complete in {} ms.", System.currentTimeMillis() - start);
                refreshRunning.set(false);
            }
        });
    }

    public void refreshPlayerAsync(UUID uuid) {
        // The uuid is not used; this triggers a full refresh
        refreshAsync(false);
    }

    private void refreshInternal(Map<ServerPlayer, CompletableFuture<Long>> online) {
        Path playerDataDir = server.getWorldPath(LevelResource.PLAYER_DATA_DIR);
        List<UUID> uuids = collectPlayerUuids(playerDataDir, online.keySet());
        List<LeaderboardEntry> entries = new ArrayList<>(uuids.size());
        int failures = 0;
        boolean bankUnavailable = false;

        for (UUID uuid : uuids) {
            try {
                ScanResult result = scanSingle(uuid, playerDataDir, online);
                if (result == null) {
                    continue;
                }
                entries.add(result.entry());
                bankUnavailable = bankUnavailable || result.bankUnavailable();
            } catch (Exception e) {
                // A player whose scan throws is counted as a failure and left out, and the loop
                // goes on with the rest.
                failures++;
                CreateNumismaticsLeaderboard.LOGGER.warn("Failed to parse player {}", uuid, e);
            }
        }

        // Stored sorted by UUID string. Ranking order comes from page, which re-sorts a copy.
        entries.sort(Comparator.comparing(entry -> entry.playerId().toString()));
        LeaderboardSnapshot snapshot = new LeaderboardSnapshot(entries, System.currentTimeMillis(), SNAPSHOT_VERSION, bankUnavailable);

        int finalFailures = failures;
        // Saved data is only touched on the server thread
        server.execute(() -> {
            savedData().setSnapshot(snapshot);
            CreateNumismaticsLeaderboard.LOGGER.info("Players processed: {}, failures: {}", entries.size(), finalFailures);
        });
    }

    private ScanResult scanSingle(UUID uuid, Path playerDataDir, Map<ServerPlayer, CompletableFuture<Long>> onlineValues) throws IOException {
        // Online players are matched by UUID with a linear search over the online map, so their
        // live value is used instead of the save file.
        ServerPlayer online = onlineValues.keySet().stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
        long inventory = online != null ? onlineValues.get(online).join() : inventoryScanner.offlineValue(playerDataDir, uuid);
        OptionalLong maybeBank = bankValueProvider.bankValue(server, uuid);
        long bank = maybeBank.orElse(0L);
        // When the bank read fails, the bank counts as 0 and refreshInternal flags the snapshot as
        // bankUnavailable.
        long total = inventory + bank;
        String name = resolveName(uuid, online);

        return new ScanResult(
                new LeaderboardEntry(uuid, name, total, bank, inventory, Instant.now().toEpochMilli()),
                maybeBank.isEmpty()
        );
    }

    private String resolveName(UUID uuid, ServerPlayer online) {
        if (online != null) {
            return online.getGameProfile().getName();
        }
        // Offline players take their name from the server profile cache, falling back to the UUID
        // string when the cache has none.
        return server.getProfileCache().get(uuid).map(GameProfile::getName).orElse(uuid.toString());
    }

    private List<UUID> collectPlayerUuids(Path playerDataDir, Collection<ServerPlayer> onlinePlayers) {
        List<UUID> list = new ArrayList<>();
        for (ServerPlayer player : onlinePlayers) {
            list.add(player.getUUID());
        }
        // Online players always come first. Offline players are added from save files only when
        // online-only mode is off, offline inclusion is on and the playerdata directory exists.
        if (Config.INCLUDE_ONLINE_ONLY.get()) {
            return list;
        }
        if (!Config.INCLUDE_OFFLINE.get()) {
            return list;
        }
        if (!Files.isDirectory(playerDataDir)) {
            return list;
        }
        try (var stream = Files.list(playerDataDir)) {
            stream.filter(p -> p.getFileName().toString().endsWith(".dat"))
                    .forEach(p -> {
                        // A file named "<uuid>.dat" yields that UUID. Names that do not parse as a
                        // UUID are skipped, and an online player's own file is not added twice.
                        String name = p.getFileName().toString().replace(".dat", "");
                        try {
                            UUID uuid = UUID.fromString(name);
                            if (!list.contains(uuid)) {
                                list.add(uuid);
                            }
                        } catch (IllegalArgumentException ignored) {
                        }
                    });
        } catch (IOException e) {
            // A listing error keeps the UUIDs collected so far rather than failing the refresh.
            CreateNumismaticsLeaderboard.LOGGER.warn("Could not scan playerdata dir {}", playerDataDir, e);
        }
        return list;
    }

    private LeaderboardSavedData savedData() {
        // When the overworld has no instance stored, the factory creates and registers an empty
        // one.
        return server.overworld().getDataStorage().computeIfAbsent(LeaderboardSavedData.FACTORY, LeaderboardSavedData.DATA_ID);
    }

    private void scheduleNextPeriodicRefresh() {
        nextRefreshTick = server.getTickCount() + Config.refreshIntervalTicks();
    }

    private record ScanResult(LeaderboardEntry entry, boolean bankUnavailable) {
    }
}
