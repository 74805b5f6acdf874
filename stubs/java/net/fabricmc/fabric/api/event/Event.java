/** Stand-in for Fabric API's Event: listeners kept in registration order and called through one invoker. */
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.function.Function;

/**
 * Made by Event.create here, without listener phases; Fabric API builds events through
 * EventFactory.createArrayBacked and lets register take a phase.
 */
public final class Event<T> {
    private final Class<T> type;
    private final Function<T[], T> invokerFactory;
    private T[] listeners;
    private volatile T invoker;

    private Event(Class<T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        this.listeners = newArray(0);
        this.invoker = invokerFactory.apply(listeners);
    }

    /** An event whose invoker is built by the factory from the array of listeners. */
    public static <T> Event<T> create(Class<T> type, Function<T[], T> invokerFactory) { return new Event<>(type, invokerFactory); }

    /** Calls every registered listener. */
    public T invoker() { return invoker; }

    public synchronized void register(T listener) {
        T[] grown = newArray(listeners.length + 1);
        System.arraycopy(listeners, 0, grown, 0, listeners.length);
        grown[listeners.length] = listener;
        listeners = grown;
        invoker = invokerFactory.apply(grown);
    }

    @SuppressWarnings("unchecked")
    private T[] newArray(int n) { return (T[]) Array.newInstance(type, n); }
}
