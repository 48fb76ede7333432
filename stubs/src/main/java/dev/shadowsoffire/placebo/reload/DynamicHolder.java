// Stand-in for Placebo's DynamicHolder (not Placebo's code): the value of one id, bound while the
// registry holds it.
package dev.shadowsoffire.placebo.reload;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DynamicHolder<T> implements Supplier<T> {
    private final DynamicRegistry<?> registry;
    private final ResourceLocation id;
    private T value;

    DynamicHolder(DynamicRegistry<?> registry, ResourceLocation id) {
        this.registry = registry;
        this.id = id;
    }

    public boolean isBound() {
        return value != null;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Trying to access unbound value: " + id);
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }

    @SuppressWarnings("unchecked")
    void bind() {
        if (value == null) {
            value = (T) registry.getValue(id);
        }
    }

    void unbind() {
        value = null;
    }
}
