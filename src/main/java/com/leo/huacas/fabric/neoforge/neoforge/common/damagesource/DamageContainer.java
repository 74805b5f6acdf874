/*
 * Holds a source fixed at construction and a float amount that can be replaced, so every holder of
 * the same container sees the latest setNewDamage value.
 */
package com.leo.huacas.fabric.neoforge.neoforge.common.damagesource;

import net.minecraft.class_1282;

/** Replacement for NeoForge's {@code DamageContainer}. */
public class DamageContainer {
    private final class_1282 source;
    private float amount;

    /**
     * The amount starts as originalDamage; no range check is made, so zero or negative values are
     * kept as given.
     */
    public DamageContainer(class_1282 source, float originalDamage) {
        this.source = source;
        this.amount = originalDamage;
    }

    public class_1282 getSource() {
        return source;
    }

    public float getNewDamage() {
        return amount;
    }

    public void setNewDamage(float damage) {
        this.amount = damage;
    }
}
