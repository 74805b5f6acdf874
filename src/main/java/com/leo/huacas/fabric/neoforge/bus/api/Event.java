/*
 * One cancel flag that is false until a handler calls setCanceled, which may also set it back;
 * nothing in the class resets it.
 */
package com.leo.huacas.fabric.neoforge.bus.api;

/** NeoForge's Event: the base of every shim event, cancellable by its handlers. */
public abstract class Event {
    /**
     * Starts false and is changed only by setCanceled. Callers read it once the handlers have run.
     */
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
