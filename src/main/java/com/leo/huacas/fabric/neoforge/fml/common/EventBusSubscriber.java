/*
 * A runtime-visible type annotation carrying a mod id, a bus and sides. Its defaults are an empty
 * id, GAME, and both CLIENT and DEDICATED_SERVER, and nothing here reads them.
 */
package com.leo.huacas.fabric.neoforge.fml.common;

import com.leo.huacas.fabric.neoforge.api.distmarker.Dist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * NeoForge's class marker for event subscribers. On Fabric it only documents the class;
 * FabricEvents calls the handlers itself.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid() default "";

    Bus bus() default Bus.GAME;

    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    /** Ported source names MOD; GAME is the default bus. */
    enum Bus {
        GAME,
        MOD
    }
}
