/*
 * Reads a player's balance from Create Numismatics bank saved data.
 */
package com.velrilor.numilb.service;

import com.velrilor.numilb.CreateNumismaticsLeaderboard;

import dev.ithundxr.createnumismatics.content.backend.BankAccount;
import dev.ithundxr.createnumismatics.content.backend.BankSavedData;

import java.util.Map;
import java.util.OptionalLong;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public final class NumismaticsBankValueProvider implements BankValueProvider {

    @Override
    public OptionalLong bankValue(MinecraftServer server, UUID playerId) {
        try {
            Map<UUID, BankAccount> accounts = BankSavedData.load(server).getAccounts();
            BankAccount account = accounts.get(playerId);
            // A player without an account has balance 0, which counts as a successful read.
            return OptionalLong.of(account == null ? 0L : account.getBalance());
        } catch (Throwable t) {
            CreateNumismaticsLeaderboard.LOGGER.warn("Could not read Numismatics bank data for {}", playerId, t);
            return OptionalLong.empty();
        }
    }
}
