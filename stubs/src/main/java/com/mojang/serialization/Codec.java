// Stand-in for DataFixerUpper's Codec, written for this project.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Encodes values of A to any DynamicOps format and decodes them back. */
public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    Codec<Boolean> BOOL = of((ops, v) -> DataResult.success(ops.createBoolean(v)), DynamicOps::getBooleanValue);
    Codec<Integer> INT = of((ops, v) -> DataResult.success(ops.createNumeric(v)), (ops, t) -> ops.getNumberValue(t).map(Number::intValue));
    Codec<Long> LONG = of((ops, v) -> DataResult.success(ops.createNumeric(v)), (ops, t) -> ops.getNumberValue(t).map(Number::longValue));
    Codec<Double> DOUBLE = of((ops, v) -> DataResult.success(ops.createNumeric(v)), (ops, t) -> ops.getNumberValue(t).map(Number::doubleValue));
    Codec<String> STRING = of((ops, v) -> DataResult.success(ops.createString(v)), DynamicOps::getStringValue);

    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
        return INT.flatXmap(check, check);
    }

    static Codec<Double> doubleRange(double min, double max) {
        Function<Double, DataResult<Double>> check = v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
        return DOUBLE.flatXmap(check, check);
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of((ops, map) -> DataResult.all(map.entrySet().stream()
                        .map(e -> keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue)
                                .apply2(Map::entry, valueCodec.encodeStart(ops, e.getValue()))).toList())
                        .map(l -> ops.createMap(toMap(l))),
                (ops, t) -> ops.getMap(t).flatMap(m -> DataResult.all(m.entrySet().stream()
                        .map(e -> keyCodec.parse(ops, ops.createString(e.getKey()))
                                .apply2(Map::entry, valueCodec.parse(ops, e.getValue()))).toList()))
                        .map(Codec::toMap));
    }

    default Codec<List<A>> listOf() {
        return of((ops, list) -> DataResult.all(list.stream().map(a -> encodeStart(ops, a)).toList()).map(l -> ops.createList(l.stream())),
                (ops, t) -> ops.getStream(t).flatMap(s -> DataResult.all(s.map(x -> parse(ops, x)).toList())).map(List::copyOf));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return of((ops, s) -> from.apply(s).<A>map(a -> a).flatMap(a -> encodeStart(ops, a)),
                (ops, t) -> parse(ops, t).flatMap(a -> to.apply(a).<S>map(s -> s)));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                return value == null ? DataResult.error(() -> "No key " + name + " in " + input.keySet()) : self.parse(ops, value);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out) {
                return self.encodeStart(ops, value).map(t -> { out.put(name, t); return out; });
            }
        };
    }

    /** Absent field decodes as empty; a value that fails to decode is an error with an empty partial. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                return value == null ? DataResult.success(Optional.empty()) : self.parse(ops, value).map(Optional::of).setPartial(Optional.empty());
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> out) {
                return value.isEmpty() ? DataResult.success(out) : self.fieldOf(name).encode(value.get(), ops, out);
            }
        };
    }

    /** Absent field decodes as the default; a value equal to the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    private static <K, V> Map<K, V> toMap(List<Map.Entry<K, V>> entries) {
        Map<K, V> out = new LinkedHashMap<>();
        entries.forEach(e -> out.put(e.getKey(), e.getValue()));
        return out;
    }

    /** Builds a codec from format-independent functions (the ops are passed in untyped). */
    @SuppressWarnings("unchecked")
    private static <A> Codec<A> of(BiFunction<DynamicOps<Object>, A, DataResult<Object>> encoder,
                                   BiFunction<DynamicOps<Object>, Object, DataResult<A>> decoder) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // The prefix is ignored and the encoded value is returned on its own, unlike
                // DataFixerUpper's codecs, which merge their output into the given prefix.
                return (DataResult<T>) encoder.apply((DynamicOps<Object>) ops, input);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return decoder.apply((DynamicOps<Object>) ops, input).map(a -> Pair.of(a, ops.empty()));
            }
        };
    }
}
