/** Stand-in for DataFixerUpper's Dynamic: a serialized value together with the ops that read it. */
package com.mojang.serialization;

import java.util.Objects;

public final class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) { this.ops = ops; this.value = value == null ? ops.empty() : value; }

    public T getValue() { return value; }

    public <U> Dynamic<U> convert(DynamicOps<U> out) {
        @SuppressWarnings("unchecked") U v = Objects.equals(ops, out) ? (U) value : ops.convertTo(out, value);
        return new Dynamic<>(out, v);
    }

    @Override public boolean equals(Object o) { return o instanceof Dynamic<?> d && ops.equals(d.ops) && value.equals(d.value); }
    @Override public int hashCode() { return Objects.hash(ops, value); }
    @Override public String toString() { return "Dynamic[" + value + "]"; }
}
