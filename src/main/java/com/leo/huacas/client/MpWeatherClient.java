package com.leo.huacas.client;

/** Client-side "inside" flag; written from another thread, hence volatile. */
public final class MpWeatherClient {
    /**
     * Starts false until the first write. Readers see the latest write without locking.
     */
    public static volatile boolean inside;

    private MpWeatherClient() {}
}
