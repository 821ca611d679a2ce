/*
 * Holds the single server API implementation: install sets it exactly once, and get returns it or
 * throws if none is set yet.
 */
package com.calrivex.ascendersroad.api;

import java.util.Objects;

public final class AscendersRoadApiProvider {

    /**
     * Volatile, so get() can read it without locking and still see the value that the synchronized
     * install published.
     */
    private static volatile AscendersRoadApi instance;

    private AscendersRoadApiProvider() {
    }

    public static AscendersRoadApi get() {
        // Read once into a local so the null check and the return use the same value.
        AscendersRoadApi current = instance;
        if (current == null) {
            throw new IllegalStateException("Ascender's Road API is not initialized");
        }
        return current;
    }

    public static synchronized void install(AscendersRoadApi implementation) {
        Objects.requireNonNull(implementation, "implementation");
        // A second install throws rather than replacing the existing API.
        if (instance != null) {
            throw new IllegalStateException("Ascender's Road API is already initialized");
        }
        instance = implementation;
    }
}
