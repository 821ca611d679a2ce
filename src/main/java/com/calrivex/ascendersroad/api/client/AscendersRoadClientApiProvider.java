/*
 * Holds the single client API implementation, mirroring the server provider. install accepts one
 * non-null value and rejects any later call; get throws until install has run.
 */
package com.calrivex.ascendersroad.api.client;

import java.util.Objects;

public final class AscendersRoadClientApiProvider {

    /**
     * Volatile so the lock-free read in get() sees the value that the synchronized install wrote.
     */
    private static volatile AscendersRoadClientApi instance;

    private AscendersRoadClientApiProvider() {
    }

    public static AscendersRoadClientApi get() {
        AscendersRoadClientApi current = instance;
        if (current == null) {
            throw new IllegalStateException("Ascender's Road client API is not initialized");
        }
        return current;
    }

    public static synchronized void install(AscendersRoadClientApi implementation) {
        Objects.requireNonNull(implementation, "implementation");
        // Repeated installs fail instead of overwriting the instance already handed out.
        if (instance != null) {
            throw new IllegalStateException("Ascender's Road client API is already initialized");
        }
        instance = implementation;
    }
}
