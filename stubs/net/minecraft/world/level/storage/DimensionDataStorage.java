// Stand-in for Minecraft's DimensionDataStorage: saved data kept as <world>/data/<id>.dat, loaded once
// and written back when dirty. A file that can't be read throws.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String id) {
        SavedData data = cache.get(id);
        if (data == null) {
            Path file = dataDir.resolve(id + ".dat");
            try {
                // The factory's DataFixTypes is ignored and no data version is read, where
                // Minecraft first runs the file through its data fixer.
                data = Files.exists(file)
                        ? factory.deserializer().apply(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getCompound("data"), null)
                        : factory.constructor().get();
            } catch (IOException e) {
                // Minecraft logs such a failure and builds fresh data instead of throwing.
                throw new UncheckedIOException("Could not read saved data " + file, e);
            }
            cache.put(id, data);
        }
        return (T) data;
    }

    public synchronized void save() throws IOException {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (entry.getValue().isDirty()) {
                CompoundTag root = new CompoundTag();
                root.put("data", entry.getValue().save(new CompoundTag(), null));
                Files.createDirectories(dataDir);
                NbtIo.writeCompressed(root, dataDir.resolve(entry.getKey() + ".dat"));
                entry.getValue().setDirty(false);
            }
        }
    }
}
