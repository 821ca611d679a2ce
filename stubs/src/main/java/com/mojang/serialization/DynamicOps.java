// Stand-in for DataFixerUpper's DynamicOps, written for this project.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

/** A data format (JSON, NBT) that codecs read and write. Maps are keyed by strings. */
public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number value);
    T createBoolean(boolean value);
    T createString(String value);
    T createList(Stream<T> values);
    T createMap(Map<String, T> values);
    DataResult<Number> getNumberValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Map<String, T>> getMap(T input);
}
