/*
 * Declares the mod's sound-event register, whose single entry is the boss theme, with
 * music.boss_theme as both its register name and its identifier; HuacasMod registers SOUNDS during
 * init. BOSS_THEME_TICKS adds its three parts to 873 ticks.
 */
package com.leo.huacas;

import com.leo.huacas.fabric.neoforge.neoforge.registries.DeferredHolder;
import com.leo.huacas.fabric.neoforge.neoforge.registries.DeferredRegister;

import net.minecraft.class_3414;
import net.minecraft.class_7924;

public final class ModSounds {
    public static final DeferredRegister<class_3414> SOUNDS =
            DeferredRegister.create(class_7924.field_41225, HuacasMod.MODID);

    /** The boss fight theme. */
    public static final DeferredHolder<class_3414, class_3414> BOSS_THEME =
            SOUNDS.register("music.boss_theme",
                    () -> class_3414.method_47908(HuacasMod.id("music.boss_theme")));

    /** Boss theme timing, in ticks. */
    public static final int BOSS_THEME_TICKS = 557 + 80 + 236;
}
