// Stand-in for Numismatics' bank: the accounts kept as world data in <world>/data/numismatics_bank.dat,
// a list "accounts" of {uuid, balance}. A file that can't be read makes load throw.
package dev.ithundxr.createnumismatics.content.backend;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

public class BankSavedData extends SavedData {
    public static final String ID = "numismatics_bank";
    private static final Factory<BankSavedData> FACTORY = new Factory<>(BankSavedData::new, BankSavedData::read, DataFixTypes.LEVEL);

    private final Map<UUID, BankAccount> accounts = new HashMap<>();

    public static BankSavedData load(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, ID);
    }

    private static BankSavedData read(CompoundTag tag, HolderLookup.Provider registries) {
        BankSavedData data = new BankSavedData();
        ListTag list = tag.getList("accounts", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag account = list.getCompound(i);
            data.accounts.put(UUID.fromString(account.getString("uuid")), new BankAccount(account.getLong("balance")));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        accounts.forEach((id, account) -> {
            CompoundTag entry = new CompoundTag();
            entry.putString("uuid", id.toString());
            entry.putLong("balance", account.getBalance());
            list.add(entry);
        });
        tag.put("accounts", list);
        return tag;
    }

    public Map<UUID, BankAccount> getAccounts() {
        return accounts;
    }
}
