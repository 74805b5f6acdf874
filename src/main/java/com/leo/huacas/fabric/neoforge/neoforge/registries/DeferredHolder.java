package com.leo.huacas.fabric.neoforge.neoforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_5321;

/**
 * NeoForge's DeferredHolder: a handle to a value that is registered later by its {@link DeferredRegister}.
 * The value is only available (via {@link #get}) after registration has run.
 */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final class_5321<R> key;
    /**
     * This is null until DeferredRegister.registerAll assigns it. It is package-private so that
     * loop can bind it.
     */
    T value;

    protected DeferredHolder(class_5321<R> key) {
        this.key = key;
    }

    @Override
    public T get() {
        // When unbound, this throws NullPointerException naming the id. The message lambda is only
        // evaluated on that failure path.
        return Objects.requireNonNull(value, () -> "Registry object not present yet: " + key.method_29177());
    }

    public T value() {
        return get();
    }

    public class_2960 getId() {
        return key.method_29177();
    }

    public class_5321<R> getKey() {
        return key;
    }

    /** True once {@link DeferredRegister#registerAll()} has bound this handle to its registered value. */
    public boolean isBound() {
        return value != null;
    }
}
