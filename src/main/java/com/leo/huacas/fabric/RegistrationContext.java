/*
 * Lets code reached from inside with() ask current() which key is being registered on the same
 * thread. Outside any with() call, current() returns null.
 */
package com.leo.huacas.fabric;

import java.util.function.Supplier;

import net.minecraft.class_5321;

import org.jetbrains.annotations.Nullable;

/** Registry key currently being registered, scoped per thread around a supplier call. */
public final class RegistrationContext {
    private RegistrationContext() {}

    private static final ThreadLocal<class_5321<?>> CURRENT = new ThreadLocal<>();

    public static <T> T with(class_5321<?> key, Supplier<? extends T> sup) {
        class_5321<?> old = CURRENT.get();
        CURRENT.set(key);
        try {
            return sup.get();
        } finally {
            // Restoring the previous key instead of clearing it keeps nested with() calls correct,
            // even when sup throws.
            CURRENT.set(old);
        }
    }

    @Nullable
    public static class_5321<?> current() {
        return CURRENT.get();
    }
}
