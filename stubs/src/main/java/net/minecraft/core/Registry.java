// Stand-in for Minecraft 1.20.1's Registry (not the game's code): ids to entries, both ways; a
// defaulted registry gives its default entry for an unknown id.
package net.minecraft.core;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final BiMap<ResourceLocation, T> entries = HashBiMap.create();
    @Nullable
    private final ResourceLocation defaultKey;

    public Registry() {
        this(null);
    }

    /** A defaulted registry, such as ITEM (air) or ENTITY_TYPE (pig). */
    public Registry(@Nullable String defaultKey) {
        this.defaultKey = defaultKey == null ? null : new ResourceLocation(defaultKey);
    }

    /** Host side: the game fills its registries at start. */
    public T register(String id, T value) {
        entries.put(new ResourceLocation(id), value);
        return value;
    }

    /** get: for an unknown id, the default entry of a defaulted registry, else null */
    @Nullable
    public T m_7745_(ResourceLocation id) {
        T value = entries.get(id);
        return value != null || defaultKey == null ? value : entries.get(defaultKey);
    }

    /** getOptional: empty for an unknown id, even in a defaulted registry */
    public Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(entries.get(id));
    }

    /** getKey */
    @Nullable
    public ResourceLocation m_7981_(T value) {
        // Null for an unregistered value even in a defaulted registry; Minecraft then gives the
        // default id.
        return entries.inverse().get(value);
    }
}
