package com.leo.huacas.fabric.neoforge.fml.event.lifecycle;

import com.leo.huacas.fabric.neoforge.bus.api.Event;

/**
 * The NeoForge client-setup event. Work passed to {@link #enqueueWork(Runnable)}
 * runs immediately.
 */
public class FMLClientSetupEvent extends Event {

    /** Runs the work right away on the calling thread. */
    public void enqueueWork(Runnable work) {
        // Nothing is queued, so exceptions from the work propagate straight to the caller.
        work.run();
    }
}
