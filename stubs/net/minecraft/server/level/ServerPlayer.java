// Stand-in for Minecraft's ServerPlayer: a connected player with a profile and an inventory.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;

public class ServerPlayer {
    private final MinecraftServer server;
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        this.server = server;
        this.profile = profile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public UUID getUUID() {
        return profile.getId();
    }

    /**
     * This is always the overworld here, while Minecraft returns whichever dimension the player is
     * in.
     */
    public ServerLevel level() {
        return server.overworld();
    }

    public MinecraftServer getServer() {
        return server;
    }
}
