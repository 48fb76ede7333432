// Stand-in for Minecraft 1.20.1's Registry (not the game's code): ids to entries, both ways.
package net.minecraft.core;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final BiMap<ResourceLocation, T> entries = HashBiMap.create();

    /** Host side: the game fills its registries at start. */
    public T register(String id, T value) {
        entries.put(new ResourceLocation(id), value);
        return value;
    }

    /** get: null for an unknown id */
    @Nullable
    public T m_7745_(ResourceLocation id) {
        return entries.get(id);
    }

    /** getKey */
    @Nullable
    public ResourceLocation m_7981_(T value) {
        return entries.inverse().get(value);
    }
}
