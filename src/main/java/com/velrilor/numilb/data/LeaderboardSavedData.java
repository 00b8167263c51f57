/*
 * Persists one leaderboard snapshot in world saved data as NBT. load rebuilds each entry from a
 * compound in the "entries" list plus three top-level fields, and save writes the same keys back.
 * The snapshot changes only through setSnapshot, which marks the data dirty so the game writes it
 * on its next save.
 */
package com.velrilor.numilb.data;

import com.velrilor.numilb.model.LeaderboardEntry;
import com.velrilor.numilb.model.LeaderboardSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;

public final class LeaderboardSavedData extends SavedData {
    public static final String DATA_ID = "numilb_snapshot";
    /**
     * create builds a fresh empty instance when nothing is stored yet; load reads an existing one. No
     * data fixer applies, as the tag is not level data.
     */
    public static final Factory<LeaderboardSavedData> FACTORY = new Factory<>(LeaderboardSavedData::create, LeaderboardSavedData::load, null);

    /**
     * A newly created instance holds the empty snapshot, whose version is "empty" and which flags
     * the bank as unavailable.
     */
    private LeaderboardSnapshot snapshot = LeaderboardSnapshot.empty();

    public static LeaderboardSavedData create() {
        return new LeaderboardSavedData();
    }

    public static LeaderboardSavedData load(CompoundTag tag, HolderLookup.Provider ignored) {
        LeaderboardSavedData data = new LeaderboardSavedData();
        // A missing "entries" key yields an empty list, and missing numeric, boolean or string
        // keys read as 0, false or an empty string, so a partial tag still loads. A malformed
        // "uuid" string makes UUID.fromString throw.
        ListTag entriesTag = tag.getList("entries", Tag.TAG_COMPOUND);
        List<LeaderboardEntry> entries = new ArrayList<>(entriesTag.size());
        for (int i = 0; i < entriesTag.size(); i++) {
            CompoundTag e = entriesTag.getCompound(i);
            entries.add(new LeaderboardEntry(UUID.fromString(e.getString("uuid")), e.getString("name"), e.getLong("total"), e.getLong("bank"), e.getLong("inventory"), e.getLong("updated")));
        }
        data.snapshot = new LeaderboardSnapshot(
                entries,
                tag.getLong("lastRefresh"),
                tag.getString("version"),
                tag.getBoolean("bankUnavailable")
        );
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Key names here must match those read in load, with one compound per entry in the
        // snapshot's entry order.
        ListTag entriesTag = new ListTag();
        for (LeaderboardEntry entry : snapshot.entries()) {
            CompoundTag e = new CompoundTag();
            e.putString("uuid", entry.playerId().toString());
            e.putString("name", entry.playerName());
            e.putLong("total", entry.totalValue());
            e.putLong("bank", entry.bankValue());
            e.putLong("inventory", entry.inventoryValue());
            e.putLong("updated", entry.lastUpdatedEpochMillis());
            entriesTag.add(e);
        }
        tag.put("entries", entriesTag);
        tag.putLong("lastRefresh", snapshot.lastRefreshEpochMillis());
        tag.putString("version", snapshot.sourceVersion());
        tag.putBoolean("bankUnavailable", snapshot.bankUnavailable());
        return tag;
    }

    public LeaderboardSnapshot snapshot() {
        return snapshot;
    }

    public void setSnapshot(LeaderboardSnapshot snapshot) {
        this.snapshot = snapshot;
        // Without setDirty the new snapshot would stay only in memory and would not be written
        // when the world saves.
        setDirty();
    }
}
