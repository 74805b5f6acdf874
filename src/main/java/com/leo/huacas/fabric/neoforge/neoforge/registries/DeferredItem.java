package com.leo.huacas.fabric.neoforge.neoforge.registries;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_5321;

/** NeoForge's DeferredItem. An ItemLike so it can be passed wherever an ItemLike is expected. */
public class DeferredItem<T extends class_1792> extends DeferredHolder<class_1792, T> implements class_1935 {
    /**
     * The constructor is package-private, so only DeferredRegister.Items creates these.
     */
    DeferredItem(class_5321<class_1792> key) {
        super(key);
    }

    @Override
    public class_1792 method_8389() {
        return get();
    }

    /** The item's default stack. */
    public class_1799 toStack() {
        // The cast selects the class_1935 constructor. get() throws when unbound, so stacks can
        // only be made after registration.
        return new class_1799((class_1935) get());
    }
}
