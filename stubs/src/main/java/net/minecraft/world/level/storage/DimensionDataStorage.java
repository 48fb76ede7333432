// Stand-in for Minecraft 1.20.1's DimensionDataStorage (not the game's code): saved data kept as
// SNBT text files in a folder of the world.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    /** computeIfAbsent: the cached data, else the one saved in the folder, else a new one */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = folder.resolve(name + ".snbt");
            try {
                return Files.exists(file) ? load.apply(TagParser.m_129359_(Files.readString(file))) : create.get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** save: writes every saved data that changed */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            // The flag is never cleared here, unlike the game, so every later save rewrites the
            // file.
            if (!data.m_77764_()) {
                return;
            }
            try {
                Files.createDirectories(folder);
                Files.writeString(folder.resolve(name + ".snbt"), data.m_7176_(new CompoundTag()).toString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
