// Stand-in for NeoForge's DeferredHolder: a registry entry looked up once its RegisterEvent has run.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private Registry<R> registry;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    /** Called by the owning DeferredRegister once the registry holds the entry. */
    void bind(Registry<R> registry) {
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        if (value == null) {
            R found = registry == null ? null : registry.get(key.location());
            if (found == null) {
                throw new NullPointerException("Trying to access unbound value: " + key);
            }
            value = (T) found;
        }
        return value;
    }

    public ResourceLocation getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }
}
