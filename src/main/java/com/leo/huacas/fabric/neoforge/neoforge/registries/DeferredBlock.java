package com.leo.huacas.fabric.neoforge.neoforge.registries;

import net.minecraft.class_1792;
import net.minecraft.class_1935;
import net.minecraft.class_2248;
import net.minecraft.class_5321;

/**
 * NeoForge's DeferredBlock. A DeferredHolder that is also an ItemLike (a block converts into its item),
 * so DeferredBlocks can be passed around as ItemLike.
 */
public class DeferredBlock<T extends class_2248> extends DeferredHolder<class_2248, T> implements class_1935 {
    /**
     * The constructor is package-private, so only DeferredRegister.Blocks creates these, already
     * keyed in the block registry.
     */
    DeferredBlock(class_5321<class_2248> key) {
        super(key);
    }

    @Override
    public class_1792 method_8389() {
        // get() throws until registerAll has bound the holder. Asking for the item too early fails
        // instead of returning null.
        return get().method_8389();
    }
}
