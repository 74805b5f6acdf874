package com.leo.huacas.fabric.neoforge.neoforge.registries;

import com.leo.huacas.fabric.RegistrationContext;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * NeoForge's DeferredRegister: collects registry entries lazily and registers them all into the
 * vanilla registry once {@link #registerAll()} is called.
 *
 * <p>Each supplier is run inside RegistrationContext.with(...) so the code building the value knows
 * which key is currently being registered.
 */
public class DeferredRegister<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final String modid;
    /**
     * LinkedHashMap keeps insertion order, so registerAll builds and registers entries in the
     * order register was called. Holders are map keys, so registering the same name twice gives
     * two distinct holders sharing one key.
     */
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    /**
     * This is set once by registerAll and never cleared. From then on add throws.
     */
    private boolean done;

    protected DeferredRegister(class_5321<? extends class_2378<T>> key, String modid) {
        this.key = key;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(class_5321<? extends class_2378<T>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public static Items createItems(String modid) {
        return new Items(modid);
    }

    public static Blocks createBlocks(String modid) {
        return new Blocks(modid);
    }

    protected class_5321<T> keyOf(String name) {
        // The entry's id is built from this register's modid and the given name, under this
        // register's registry key.
        return class_5321.method_29179(key, class_2960.method_60655(modid, name));
    }

    protected <I extends T, H extends DeferredHolder<T, I>> H add(H holder, Supplier<? extends I> sup) {
        // Entries added after registerAll would never be bound, so adding fails outright instead.
        if (done) {
            throw new IllegalStateException("Too late to register " + holder.getId());
        }
        entries.put(holder, sup);
        return holder;
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) {
        return add(new DeferredHolder<>(keyOf(name)), sup);
    }

    /** Read-only view of the deferred holders added so far. */
    public Collection<DeferredHolder<T, ? extends T>> getEntries() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    /** Register all collected entries against the real vanilla registry; no entries can be added afterwards. */
    public void registerAll() {
        // The registry is looked up by id. This happens before done is set, so a missing registry
        // leaves the register open.
        class_2378<T> reg = (class_2378<T>) class_7923.field_41167.method_63535(key.method_29177());
        if (reg == null) {
            throw new IllegalStateException("No registry " + key.method_29177());
        }
        // done is set before the loop. A supplier that registers into this same register during
        // the loop then gets IllegalStateException, not ConcurrentModificationException.
        done = true;
        for (Map.Entry<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entry : entries.entrySet()) {
            // Each holder is bound to the value method_39197 returns. The raw cast lets a T be
            // stored into a holder typed with a narrower type.
            DeferredHolder<T, ? extends T> holder = entry.getKey();
            // build the value with this holder's key set as the current registration
            T value = RegistrationContext.with(holder.getKey(), entry.getValue());
            ((DeferredHolder) holder).value = class_2378.method_39197(reg, holder.getKey(), value);
        }
    }

    public static class Items extends DeferredRegister<class_1792> {
        Items(String modid) {
            super(class_7924.field_41197, modid);
        }

        /**
         * This override returns DeferredItem, so callers get a class_1935 handle and toStack().
         */
        @Override
        public <I extends class_1792> DeferredItem<I> register(String name, Supplier<? extends I> sup) {
            return add(new DeferredItem<>(keyOf(name)), sup);
        }
    }

    public static class Blocks extends DeferredRegister<class_2248> {
        Blocks(String modid) {
            super(class_7924.field_41254, modid);
        }

        /**
         * This override returns DeferredBlock, so callers get a handle usable as class_1935.
         */
        @Override
        public <I extends class_2248> DeferredBlock<I> register(String name, Supplier<? extends I> sup) {
            return add(new DeferredBlock<>(keyOf(name)), sup);
        }
    }
}
