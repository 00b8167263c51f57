/*
 * Immutable leaderboard snapshot: a copied entry list plus refresh time, version string and
 * bank-availability flag, with ranking done on demand. page sorts a copy by the chosen metric and
 * slices it, while findByPlayer scans the stored order.
 */
package com.velrilor.numilb.model;

import com.velrilor.numilb.Config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class LeaderboardSnapshot {
    private final List<LeaderboardEntry> entries;
    private final long lastRefreshEpochMillis;
    private final String sourceVersion;
    private final boolean bankUnavailable;

    public LeaderboardSnapshot(List<LeaderboardEntry> entries, long lastRefreshEpochMillis, String sourceVersion, boolean bankUnavailable) {
        // List.copyOf gives an unmodifiable copy, so later changes to the caller's list do not
        // reach the snapshot, and it throws on null elements.
        this.entries = List.copyOf(entries);
        this.lastRefreshEpochMillis = lastRefreshEpochMillis;
        this.sourceVersion = sourceVersion;
        this.bankUnavailable = bankUnavailable;
    }

    public List<LeaderboardEntry> entries() {
        return entries;
    }

    public long lastRefreshEpochMillis() {
        return lastRefreshEpochMillis;
    }

    public String sourceVersion() {
        return sourceVersion;
    }

    public boolean bankUnavailable() {
        return bankUnavailable;
    }

    public List<LeaderboardEntry> page(Config.Metric metric, int page, int pageSize) {
        List<LeaderboardEntry> sorted = new ArrayList<>(entries);
        sorted.sort(comparator(metric));
        // Pages are 1-based, and anything below 1 is read as 1. With 25 entries and pageSize 10,
        // page 3 gives from 20 and to min(25, 30) = 25, so five entries. Page 4 gives from 30,
        // past the end, so an empty list.
        int safePage = Math.max(1, page);
        int from = (safePage - 1) * pageSize;
        if (from >= sorted.size()) {
            return List.of();
        }
        int to = Math.min(sorted.size(), from + pageSize);
        return sorted.subList(from, to);
    }

    public LeaderboardEntry findByPlayer(String playerOrUuid) {
        String needle = playerOrUuid.toLowerCase(Locale.ROOT);
        for (LeaderboardEntry entry : entries) {
            // Returns the first entry whose name or UUID string matches case-insensitively, or
            // null when none does.
            if (entry.playerName().equalsIgnoreCase(playerOrUuid) ||
                    entry.playerId().toString().equalsIgnoreCase(needle)) {
                return entry;
            }
        }
        return null;
    }

    public static Comparator<LeaderboardEntry> comparator(Config.Metric metric) {
        // Sorts descending by the chosen metric, breaks ties by descending total, then by
        // ascending UUID string, so equal values still sort in a fixed order.
        return Comparator.<LeaderboardEntry>comparingLong(e -> selectedValue(e, metric)).reversed()
                .thenComparing(Comparator.comparingLong(LeaderboardEntry::totalValue).reversed())
                .thenComparing(e -> e.playerId().toString());
    }

    private static long selectedValue(LeaderboardEntry entry, Config.Metric metric) {
        return switch (metric) {
            case BANK -> entry.bankValue();
            case INVENTORY -> entry.inventoryValue();
            case TOTAL -> entry.totalValue();
        };
    }

    public static LeaderboardSnapshot empty() {
        return new LeaderboardSnapshot(List.of(), 0L, "empty", true);
    }
}
