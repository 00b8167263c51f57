// Stand-in for Minecraft's GameProfileCache: names of players seen before, kept in usercache.json.
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GameProfileCache {
    private static final Gson GSON = new Gson();
    private final Path file;
    private final Map<UUID, GameProfile> profiles = new ConcurrentHashMap<>();

    public GameProfileCache(Path file) throws IOException {
        this.file = file;
        if (Files.exists(file)) {
            for (Entry entry : GSON.fromJson(Files.readString(file), Entry[].class)) {
                add(new GameProfile(UUID.fromString(entry.uuid()), entry.name()));
            }
        }
    }

    public Optional<GameProfile> get(UUID id) {
        return Optional.ofNullable(profiles.get(id));
    }

    public void add(GameProfile profile) {
        profiles.put(profile.getId(), profile);
    }

    /**
     * Each entry holds only name and uuid here, while Minecraft's usercache.json also stores an
     * expiresOn field.
     */
    public void save() throws IOException {
        Files.writeString(file, GSON.toJson(profiles.values().stream().map(p -> new Entry(p.getName(), p.getId().toString())).toList()));
    }

    private record Entry(String name, String uuid) {
    }
}
