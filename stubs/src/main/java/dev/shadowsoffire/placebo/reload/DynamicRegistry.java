// Stand-in for Placebo's DynamicRegistry (not Placebo's code): values loaded from datapack JSON
// through a CodecMap, with one cached holder per id.
package dev.shadowsoffire.placebo.reload;

import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import dev.shadowsoffire.placebo.codec.CodecMap;
import dev.shadowsoffire.placebo.codec.CodecProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public abstract class DynamicRegistry<R extends CodecProvider<? super R>> {
    protected BiMap<ResourceLocation, R> registry = ImmutableBiMap.of();
    protected final CodecMap<R> codecs = new CodecMap<>();
    private final Map<ResourceLocation, DynamicHolder<? extends R>> holders = new ConcurrentHashMap<>();
    private final List<RegistryCallback<R>> callbacks = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T extends R> DynamicHolder<T> holder(ResourceLocation id) {
        return (DynamicHolder<T>) holders.computeIfAbsent(id, key -> {
            DynamicHolder<T> holder = new DynamicHolder<>(this, key);
            holder.bind();
            return holder;
        });
    }

    public <T extends R> DynamicHolder<T> holder(T value) {
        return holder(getKey(value));
    }

    public Collection<R> getValues() {
        return registry.values();
    }

    public Set<ResourceLocation> getKeys() {
        return registry.keySet();
    }

    @Nullable
    public R getValue(ResourceLocation id) {
        return registry.get(id);
    }

    @Nullable
    public ResourceLocation getKey(R value) {
        return registry.inverse().get(value);
    }

    public boolean addCallback(RegistryCallback<R> callback) {
        return callbacks.add(callback);
    }

    /**
     * Host side: the datapack load of this registry, as at server start or /reload. Every value is
     * dropped and the given JSON decoded, then the callbacks run and the holders are bound again.
     */
    public void reload(Map<ResourceLocation, JsonElement> datapack) {
        Map<ResourceLocation, R> values = new LinkedHashMap<>();
        // One entry that fails to decode aborts the whole reload here; Placebo logs that entry and
        // skips it.
        datapack.forEach((id, json) -> values.put(id, codecs.decode(JsonOps.INSTANCE, json).getOrThrow(false, msg -> {
            throw new IllegalStateException(id + ": " + msg);
        }).getFirst()));
        registry = ImmutableBiMap.copyOf(values);
        callbacks.forEach(callback -> callback.onReload(this));
        holders.values().forEach(holder -> {
            holder.unbind();
            holder.bind();
        });
    }
}
