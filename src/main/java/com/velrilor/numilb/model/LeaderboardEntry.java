/*
 * Immutable leaderboard row for one player: UUID, name, total, bank and inventory values, and an
 * epoch-millisecond update time.
 */
package com.velrilor.numilb.model;

import java.util.UUID;

public record LeaderboardEntry(UUID playerId,
                               String playerName,
                               long totalValue,
                               long bankValue,
                               long inventoryValue,
                               long lastUpdatedEpochMillis) {
}
