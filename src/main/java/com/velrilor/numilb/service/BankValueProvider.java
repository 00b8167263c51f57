/*
 * Source of a player's bank balance. An empty result means the balance could not be read.
 */
package com.velrilor.numilb.service;

import java.util.OptionalLong;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public interface BankValueProvider {
    OptionalLong bankValue(MinecraftServer server, UUID playerId);

    default boolean available() {
        return true;
    }
}
