/*
 * Pairs an entity with a DamageContainer and forwards source and amount access to that container.
 * The event stores no amount of its own, so setAmount here and setNewDamage on the container
 * change one shared value.
 */
package com.leo.huacas.fabric.neoforge.neoforge.event.entity.living;

import com.leo.huacas.fabric.neoforge.bus.api.Event;
import com.leo.huacas.fabric.neoforge.neoforge.common.damagesource.DamageContainer;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

/**
 * NeoForge's LivingIncomingDamageEvent. The damage amount is read and written through its {@link DamageContainer}.
 */
public class LivingIncomingDamageEvent extends Event {
    private final class_1309 entity;
    private final DamageContainer container;

    public LivingIncomingDamageEvent(class_1309 entity, DamageContainer container) {
        this.entity = entity;
        this.container = container;
    }

    public class_1309 getEntity() {
        return entity;
    }

    public DamageContainer getContainer() {
        return container;
    }

    public class_1282 getSource() {
        return container.getSource();
    }

    public float getAmount() {
        return container.getNewDamage();
    }

    /**
     * Example: with a container built with 6.0, after setAmount(3.0) both getAmount and
     * getContainer().getNewDamage() return 3.0.
     */
    public void setAmount(float amount) {
        container.setNewDamage(amount);
    }
}
