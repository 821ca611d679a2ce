/*
 * Builds read-only enum maps that hold an entry for every constant of the key type, filling any
 * gaps from a default value.
 */
package com.calrivex.ascendersroad.core.util;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.UnaryOperator;

public final class EnumMaps {
    private EnumMaps() {
    }

    /** Returns a fixed enum map containing one sanitized value per enum constant. */
    public static <K extends Enum<K>, V> Map<K, V> complete(
            Class<K> keyType,
            Map<K, V> source,
            V defaultValue,
            UnaryOperator<V> sanitize) {
        EnumMap<K, V> result = new EnumMap<>(keyType);
        for (K key : keyType.getEnumConstants()) {
            V value = source.get(key);
            // A missing or null source value takes the default, which is stored as given and never
            // passed through sanitize; only values present in source are sanitized.
            result.put(key, value == null ? defaultValue : sanitize.apply(value));
        }
        return Collections.unmodifiableMap(result);
    }

    public static <K extends Enum<K>, V> Map<K, V> complete(
            Class<K> keyType,
            Map<K, V> source,
            V defaultValue) {
        // The identity sanitizer keeps source values unchanged.
        return complete(keyType, source, defaultValue, UnaryOperator.identity());
    }
}
