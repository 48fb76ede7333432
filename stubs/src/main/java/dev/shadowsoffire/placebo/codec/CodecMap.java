// Stand-in for Placebo's CodecMap (not Placebo's code): picks a codec by the "type" id of the
// JSON, or the default codec when there is none, and writes "type" when encoding.
package dev.shadowsoffire.placebo.codec;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.ResourceLocation;

/**
 * Works only with Gson JSON: encoding casts its result to a JsonObject to add "type", and decoding
 * rejects anything that is not a JsonObject, while Placebo's CodecMap reads and writes the type
 * key through the given DynamicOps.
 */
@SuppressWarnings("unchecked")
public class CodecMap<V extends CodecProvider<? super V>> implements Codec<V> {
    private final BiMap<ResourceLocation, Codec<? extends V>> codecs = HashBiMap.create();
    private Codec<? extends V> defaultCodec;

    public void register(ResourceLocation key, Codec<? extends V> codec) {
        codecs.put(key, codec);
    }

    public void setDefaultCodec(Codec<? extends V> codec) {
        this.defaultCodec = codec;
    }

    @Override
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, V input) {
        ResourceLocation key = codecs.inverse().get(input.getCodec());
        if (key == null) {
            return DataResult.error(() -> "Unregistered codec for " + input);
        }
        DataResult<T> result = ((Codec<V>) input.getCodec()).encodeStart(ops, input);
        result.result().ifPresent(json -> ((JsonObject) json).addProperty("type", key.toString()));
        return result;
    }

    @Override
    public <T> DataResult<Pair<V, T>> decode(DynamicOps<T> ops, T input) {
        JsonElement type = input instanceof JsonObject object ? object.get("type") : null;
        Codec<? extends V> codec = type == null ? defaultCodec : codecs.get(new ResourceLocation(type.getAsString()));
        if (codec == null || !(input instanceof JsonObject)) {
            return DataResult.error(() -> "Not a known value: " + input);
        }
        return ((Codec<V>) codec).decode(ops, input);
    }
}
