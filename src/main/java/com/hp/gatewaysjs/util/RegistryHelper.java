/*
 * Uses reflection to reach a DynamicRegistry's private registry map and codec map, and
 * DynamicHolder's private bind and unbind methods. register swaps in a new immutable map with the
 * entry replaced, then rebinds the id's holder. isRegistered checks the map for an id.
 * encodeToJson and decodeFromJson convert values to and from JSON strings through the registry's
 * codecs. Every public method first calls initReflection, which caches the reflective handles in
 * static fields.
 */
package com.hp.gatewaysjs.util;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.ImmutableBiMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.JsonOps;

import dev.shadowsoffire.placebo.codec.CodecMap;
import dev.shadowsoffire.placebo.codec.CodecProvider;
import dev.shadowsoffire.placebo.reload.DynamicHolder;
import dev.shadowsoffire.placebo.reload.DynamicRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.resources.ResourceLocation;

public class RegistryHelper {

    /**
     * These handles start null and are filled on the first initReflection call, then shared by
     * calls on any registry instance.
     */
    private static Field registryField;
    private static Field codecsField;
    private static Method bindMethod;
    private static Method unbindMethod;

    public static <T extends CodecProvider<? super T>> boolean register(DynamicRegistry<T> dynamicRegistry, ResourceLocation id, T value) {
        try {
            initReflection();

            // The registry map is immutable, so it is copied, modified and swapped back in
            BiMap<ResourceLocation, T> registry = (BiMap<ResourceLocation, T>) registryField.get(dynamicRegistry);
            BiMap<ResourceLocation, T> newRegistry = HashBiMap.create(registry);

            // If value is already stored under a different id, Guava's BiMap.put throws, and that
            // exception is wrapped below.
            newRegistry.remove(id);
            newRegistry.put(id, value);

            registryField.set(dynamicRegistry, ImmutableBiMap.copyOf(newRegistry));

            DynamicHolder<T> holder = dynamicRegistry.holder(id);

            // Rebind the holder so it resolves to the new value
            unbindMethod.invoke(holder);
            // Unbind runs before bind so the holder drops its earlier binding before it binds
            // again against the swapped-in map.
            bindMethod.invoke(holder);

            return true;
        } catch (Exception e) {
            // Reflection failures and put conflicts both surface here as unchecked exceptions, so
            // register never returns false.
            throw new RuntimeException("Failed to register " + id + " to registry", e);
        }
    }

    public static boolean isRegistered(DynamicRegistry<?> dynamicRegistry, ResourceLocation id) {
        try {
            initReflection();

            BiMap<ResourceLocation, ?> registry = (BiMap<ResourceLocation, ?>) registryField.get(dynamicRegistry);
            return registry.containsKey(id);
        } catch (Exception e) {
            // Unlike the other methods, any failure here, including a missing field, is reported
            // as not registered rather than thrown.
            return false;
        }
    }

    public static <T extends CodecProvider<? super T>> String encodeToJson(DynamicRegistry<T> dynamicRegistry, T value) {
        try {
            initReflection();

            CodecMap<T> codecMap = (CodecMap<T>) codecsField.get(dynamicRegistry);
            // The lambda turns a codec error message into an exception, which the catch below
            // wraps with the value in its message.
            JsonElement element = codecMap.encodeStart(JsonOps.INSTANCE, value).getOrThrow(false, msg -> {
                throw new IllegalStateException(msg);
            });
            return element.toString();
        } catch (Exception e) {
            throw new RuntimeException("Failed to encode registry value " + value, e);
        }
    }

    public static <T extends CodecProvider<? super T>> T decodeFromJson(DynamicRegistry<T> dynamicRegistry, String json) {
        try {
            initReflection();

            CodecMap<T> codecMap = (CodecMap<T>) codecsField.get(dynamicRegistry);
            // The string is parsed into a JSON tree before decoding, so malformed JSON also ends
            // up in the catch below.
            Pair<T, JsonElement> pair = codecMap.decode(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow(false, msg -> {
                throw new IllegalStateException(msg);
            });

            // Decoding yields the value paired with the leftover input, and only the value is
            // returned.
            return pair.getFirst();
        } catch (Exception e) {
            throw new RuntimeException("Failed to decode registry value from json", e);
        }
    }

    /**
     * Each handle is looked up only while still null, so if a lookup throws, the handles after it
     * stay unset and the next call retries them.
     */
    private static void initReflection() throws NoSuchFieldException, NoSuchMethodException {
        if (registryField == null) {
            registryField = DynamicRegistry.class.getDeclaredField("registry");
            registryField.setAccessible(true);
        }

        if (codecsField == null) {
            codecsField = DynamicRegistry.class.getDeclaredField("codecs");
            codecsField.setAccessible(true);
        }

        if (bindMethod == null) {
            bindMethod = DynamicHolder.class.getDeclaredMethod("bind");
            bindMethod.setAccessible(true);
        }

        if (unbindMethod == null) {
            unbindMethod = DynamicHolder.class.getDeclaredMethod("unbind");
            unbindMethod.setAccessible(true);
        }
    }
}
