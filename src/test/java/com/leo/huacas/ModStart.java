package com.leo.huacas;

/** Runs the mod's main entrypoint once per test JVM, as the loader does at start. */
final class ModStart {
    private static boolean started;

    private ModStart() {}

    static synchronized void once() {
        if (!started) {
            new HuacasMod().onInitialize();
            started = true;
        }
    }
}
