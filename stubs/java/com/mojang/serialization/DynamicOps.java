/** Stand-in for DataFixerUpper's DynamicOps: builds and reads one serialized format (NBT, JSON). Maps are keyed by strings. */
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number n);
    default T createByte(byte v) { return createNumeric(v); }
    default T createShort(short v) { return createNumeric(v); }
    default T createInt(int v) { return createNumeric(v); }
    default T createLong(long v) { return createNumeric(v); }
    default T createFloat(float v) { return createNumeric(v); }
    default T createDouble(double v) { return createNumeric(v); }
    T createBoolean(boolean v);
    T createString(String v);
    T createList(Stream<T> elements);
    /**
     * Map keys are plain strings here; in DataFixerUpper they are values of type T, and getMap
     * gives a MapLike instead of a Map.
     */
    T createMap(Map<String, T> entries);

    DataResult<Number> getNumberValue(T input);
    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }
    DataResult<String> getStringValue(T input);
    DataResult<Stream<T>> getStream(T input);
    /** The entries of a map value, in order. */
    DataResult<Map<String, T>> getMap(T input);

    /** Rebuilds {@code input} in another format. */
    <U> U convertTo(DynamicOps<U> out, T input);
}
