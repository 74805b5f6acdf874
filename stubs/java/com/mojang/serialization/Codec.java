/** Stand-in for DataFixerUpper's Codec: turns values into a serialized form (NBT, JSON) and back. */
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    Codec<Integer> INT = number(DynamicOps::createInt, Number::intValue);
    Codec<Long> LONG = number(DynamicOps::createLong, Number::longValue);
    Codec<Float> FLOAT = number(DynamicOps::createFloat, Number::floatValue);
    Codec<Double> DOUBLE = number(DynamicOps::createDouble, Number::doubleValue);
    Codec<Boolean> BOOL = of(DynamicOps::createBoolean, DynamicOps::getBooleanValue);
    Codec<String> STRING = of(DynamicOps::createString, DynamicOps::getStringValue);
    /** Keeps the value as it is, with its ops. */
    Codec<Dynamic<?>> PASSTHROUGH = new Codec<>() {
        @Override public <T> DataResult<Dynamic<?>> parse(DynamicOps<T> ops, T input) { return DataResult.success(new Dynamic<>(ops, input)); }
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Dynamic<?> value) { return DataResult.success(value.convert(ops).getValue()); }
    };

    interface Writer<A> { <T> T write(DynamicOps<T> ops, A value); }
    interface Reader<A> { <T> DataResult<A> read(DynamicOps<T> ops, T input); }

    private static <A> Codec<A> of(Writer<A> w, Reader<A> r) {
        return new Codec<>() {
            @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return r.read(ops, input); }
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return DataResult.success(w.write(ops, value)); }
        };
    }

    private static <N extends Number> Codec<N> number(Writer<N> w, Function<Number, N> narrow) {
        return of(w, new Reader<>() {
            @Override public <T> DataResult<N> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(narrow); }
        });
    }

    static <A> Codec<A> unit(A value) { return MapCodec.unit(value).codec(); }

    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
        return INT.flatXmap(check, check);
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<S> parse(DynamicOps<T> ops, T input) { return self.parse(ops, input).flatMap(a -> to.apply(a).map(s -> (S) s)); }
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) { return from.apply(value).flatMap(a -> self.encodeStart(ops, (A) a)); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T e : (Iterable<T>) stream::iterator) {
                        DataResult<A> r = self.parse(ops, e);
                        // Stops at the first failing element and keeps no partial list;
                        // DataFixerUpper's list codec reads on and returns the elements that
                        // parsed as a partial result.
                        if (r.isError()) return r.map(x -> (List<A>) null).mapError(m -> "List element " + out.size() + ": " + m);
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(List.copyOf(out));
                });
            }

            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.isError()) return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T v = input.get(name);
                if (v == null) return DataResult.error(() -> "No key " + name + " in " + input.keySet());
                return self.parse(ops, v).mapError(m -> name + ": " + m);
            }

            @Override public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out) {
                return self.encodeStart(ops, value).map(t -> { out.put(name, t); return out; });
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T v = input.get(name);
                return v == null ? DataResult.success(Optional.empty()) : self.parse(ops, v).map(Optional::of).mapError(m -> name + ": " + m);
            }

            @Override public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> out) {
                return value.isEmpty() ? DataResult.success(out) : self.fieldOf(name).encode(value.get(), ops, out);
            }
        };
    }

    /** Absent reads as {@code def}; a value equal to {@code def} is not written. */
    default MapCodec<A> optionalFieldOf(String name, A def) {
        return optionalFieldOf(name).xmap(o -> o.orElse(def), a -> Objects.equals(a, def) ? Optional.empty() : Optional.of(a));
    }

    /** A map holding a {@code typeKey} entry of this codec's type, and the fields of the codec that type names. */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new MapCodec<E>() {
            @Override public <T> DataResult<E> decode(DynamicOps<T> ops, Map<String, T> input) {
                T t = input.get(typeKey);
                if (t == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input.keySet());
                return self.parse(ops, t).flatMap(a -> codec.apply(a).decode(ops, input).map(e -> (E) e));
            }

            @Override @SuppressWarnings("unchecked")
            public <T> DataResult<Map<String, T>> encode(E value, DynamicOps<T> ops, Map<String, T> out) {
                A a = type.apply(value);
                return self.encodeStart(ops, a).flatMap(t -> {
                    out.put(typeKey, t);
                    return ((MapCodec<E>) codec.apply(a)).encode(value, ops, out);
                });
            }
        }.codec();
    }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }
}
