// Stand-in helper, not part of Placebo: the codecs of the Gateways and Placebo stand-ins, as one
// reflective JSON codec. A record is an object of its components; a plain class of its fields, in
// the order of its constructor; a value kept under an interface also names its class; registry
// entries and holders are written as their ids, NBT as SNBT. Only Optional values may be absent.
package dev.shadowsoffire.placebo.codec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import dev.shadowsoffire.gateways.gate.SpawnAlgorithms;
import dev.shadowsoffire.placebo.json.GearSetRegistry;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.RecordComponent;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

@SuppressWarnings({"unchecked", "rawtypes"})
public record ReflectiveCodec<A>(Class<A> type) implements Codec<A> {
    private static final Map<Class<?>, Registry<?>> REGISTRIES = Map.of(
            Item.class, BuiltInRegistries.f_257033_, EntityType.class, BuiltInRegistries.f_256780_,
            MobEffect.class, BuiltInRegistries.f_256974_, Attribute.class, BuiltInRegistries.f_256951_,
            SpawnAlgorithms.SpawnAlgorithm.class, SpawnAlgorithms.NAMED_ALGORITHMS);

    @Override
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        try {
            // The ops are ignored and JSON is always produced, so this codec works only with
            // JsonOps; Mojang's codecs build their output through the given ops.
            return DataResult.success((T) toJson(input, type));
        } catch (RuntimeException e) {
            return DataResult.error(e::toString);
        }
    }

    @Override
    public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        try {
            // The input must be a JsonElement whatever ops are given.
            return DataResult.success(Pair.of((A) fromJson((JsonElement) input, type), input));
        } catch (Exception e) {
            return DataResult.error(e::toString);
        }
    }

    private static JsonElement toJson(Object value, Type type) {
        Class<?> raw = raw(type);
        if (value instanceof Optional<?> optional) {
            return optional.isPresent() ? toJson(optional.get(), argument(type)) : JsonNull.INSTANCE;
        }
        if (value instanceof List<?> list) {
            JsonArray array = new JsonArray();
            list.forEach(element -> array.add(toJson(element, argument(type))));
            return array;
        }
        if (value instanceof Number number) {
            return new JsonPrimitive(number);
        }
        if (value instanceof Boolean bool) {
            return new JsonPrimitive(bool);
        }
        if (value instanceof Enum<?> constant) {
            return new JsonPrimitive(constant.name());
        }
        if (value instanceof String || value instanceof CompoundTag) {
            return new JsonPrimitive(value.toString());
        }
        if (value instanceof DynamicHolder<?> holder) {
            return new JsonPrimitive(holder.getId().toString());
        }
        Registry registry = registryOf(raw);
        if (registry != null) {
            return new JsonPrimitive(require(registry.m_7981_(value), "Unregistered " + raw.getSimpleName()).toString());
        }
        JsonObject object = new JsonObject();
        if (value instanceof ItemStack stack) {
            object.add("item", toJson(stack.m_41720_(), Item.class));
            object.addProperty("count", stack.m_41613_());
            if (stack.m_41783_() != null) {
                object.addProperty("tag", stack.m_41783_().toString());
            }
            return object;
        }
        if (value.getClass() != raw) {
            object.addProperty("class", value.getClass().getName());
        }
        for (Field field : fields(value.getClass())) {
            try {
                field.setAccessible(true);
                object.add(field.getName(), toJson(require(field.get(value), "Missing " + field.getName()), field.getGenericType()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return object;
    }

    private static Object fromJson(JsonElement json, Type type) throws ReflectiveOperationException {
        Class<?> raw = raw(type);
        if (raw == Optional.class) {
            return json == null || json.isJsonNull() ? Optional.empty() : Optional.of(fromJson(json, argument(type)));
        }
        require(json == null || json.isJsonNull() ? null : json, "Missing " + raw.getSimpleName() + " value");
        if (raw == List.class) {
            List<Object> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                list.add(fromJson(element, argument(type)));
            }
            return list;
        }
        if (raw == int.class || raw == Integer.class) {
            return json.getAsInt();
        }
        if (raw == float.class || raw == Float.class) {
            return json.getAsFloat();
        }
        if (raw == double.class || raw == Double.class) {
            return json.getAsDouble();
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return json.getAsBoolean();
        }
        if (raw == String.class) {
            return json.getAsString();
        }
        if (raw.isEnum()) {
            return Enum.valueOf((Class<Enum>) raw, json.getAsString());
        }
        if (raw == CompoundTag.class) {
            return TagParser.m_129359_(json.getAsString());
        }
        if (raw == DynamicHolder.class) {
            // The only holders inside a gateway are gear sets.
            return GearSetRegistry.INSTANCE.holder(new ResourceLocation(json.getAsString()));
        }
        Registry<?> registry = registryOf(raw);
        if (registry != null) {
            return require(registry.m_6612_(new ResourceLocation(json.getAsString())).orElse(null), "Unknown " + raw.getSimpleName() + " " + json);
        }
        JsonObject object = json.getAsJsonObject();
        if (raw == ItemStack.class) {
            ItemStack stack = new ItemStack((Item) fromJson(object.get("item"), Item.class));
            stack.m_41764_(object.get("count").getAsInt());
            if (object.has("tag")) {
                stack.m_41751_(TagParser.m_129359_(object.get("tag").getAsString()));
            }
            return stack;
        }
        Class<?> actual = object.has("class") ? Class.forName(object.get("class").getAsString()) : raw;
        if (!raw.isAssignableFrom(actual)) {
            throw new IllegalArgumentException(actual + " is not a " + raw);
        }
        List<Field> fields = fields(actual);
        Object[] args = new Object[fields.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = fromJson(object.get(fields.get(i).getName()), fields.get(i).getGenericType());
        }
        Constructor<?> constructor = actual.isRecord()
                ? actual.getDeclaredConstructor(Arrays.stream(actual.getRecordComponents()).map(RecordComponent::getType).toArray(Class[]::new))
                : Arrays.stream(actual.getDeclaredConstructors()).filter(c -> c.getParameterCount() == args.length).findFirst().orElseThrow();
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    private static Registry<?> registryOf(Class<?> raw) {
        return REGISTRIES.entrySet().stream().filter(e -> e.getKey().isAssignableFrom(raw)).map(Map.Entry::getValue).findFirst().orElse(null);
    }

    private static List<Field> fields(Class<?> type) {
        return Arrays.stream(type.getDeclaredFields()).filter(f -> !Modifier.isStatic(f.getModifiers())).toList();
    }

    private static Class<?> raw(Type type) {
        return (Class<?>) (type instanceof ParameterizedType p ? p.getRawType() : type);
    }

    private static Type argument(Type type) {
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    private static <V> V require(V value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
