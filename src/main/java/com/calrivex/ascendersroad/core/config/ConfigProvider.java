package com.calrivex.ascendersroad.core.config;

/** Supplies the current config values to gameplay callers. */
@FunctionalInterface
public interface ConfigProvider<T> {
    /**
     * No caching contract here; each call may return a different value.
     */
    T current();
}
