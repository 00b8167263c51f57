// Stand-in for Minecraft's client User: the player's name.
package net.minecraft.client;

public record User(String getName) {
}
