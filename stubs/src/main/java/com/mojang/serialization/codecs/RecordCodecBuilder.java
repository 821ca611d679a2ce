// Stand-in for DataFixerUpper's RecordCodecBuilder, written for this project.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record O (its MapCodec and getter); create(...) groups fields into a record codec. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec.codec();
    }

    private <T> DataResult<Map<String, T>> encodeField(O record, DynamicOps<T> ops, Map<String, T> out) {
        return codec.encode(getter.apply(record), ops, out);
    }

    /**
     * Groups of at most seven fields are offered here, while DataFixerUpper's Instance.group goes
     * up to sixteen.
     */
    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> a) { return new P1<>(List.of(a)); }
        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b) { return new P2<>(List.of(a, b)); }
        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c) {
            return new P3<>(List.of(a, b, c));
        }
        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c,
                                                            RecordCodecBuilder<O, T4> d) {
            return new P4<>(List.of(a, b, c, d));
        }
        public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c,
                                                                    RecordCodecBuilder<O, T4> d, RecordCodecBuilder<O, T5> e) {
            return new P5<>(List.of(a, b, c, d, e));
        }
        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b,
                RecordCodecBuilder<O, T3> c, RecordCodecBuilder<O, T4> d, RecordCodecBuilder<O, T5> e, RecordCodecBuilder<O, T6> f) {
            return new P6<>(List.of(a, b, c, d, e, f));
        }
        public <T1, T2, T3, T4, T5, T6, T7> P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b,
                RecordCodecBuilder<O, T3> c, RecordCodecBuilder<O, T4> d, RecordCodecBuilder<O, T5> e, RecordCodecBuilder<O, T6> f,
                RecordCodecBuilder<O, T7> g) {
            return new P7<>(List.of(a, b, c, d, e, f, g));
        }
    }

    /** The grouped fields; decoding decodes each field and calls the constructor when all have a value. */
    public abstract static class Group<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Group(List<RecordCodecBuilder<O, ?>> fields) { this.fields = fields; }

        RecordCodecBuilder<O, O> build(Function<Object[], O> constructor) {
            return of(Function.identity(), new MapCodec<O>() {
                @Override
                public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                    DataResult<Object[]> acc = DataResult.success(new Object[fields.size()]);
                    for (int i = 0; i < fields.size(); i++) {
                        int index = i;
                        acc = acc.apply2((args, v) -> { args[index] = v; return args; }, fields.get(i).codec.decode(ops, input));
                    }
                    return acc.map(constructor);
                }

                @Override
                public <T> DataResult<Map<String, T>> encode(O value, DynamicOps<T> ops, Map<String, T> out) {
                    DataResult<Map<String, T>> acc = DataResult.success(out);
                    for (RecordCodecBuilder<O, ?> field : fields) acc = acc.apply2((a, b) -> a, field.encodeField(value, ops, out));
                    return acc;
                }
            });
        }
    }

    /**
     * DataFixerUpper keeps its Function3 and wider function types in com.mojang.datafixers.util,
     * not nested in RecordCodecBuilder as here.
     */
    public interface Function3<A, B, C, R> { R apply(A a, B b, C c); }
    public interface Function4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }
    public interface Function5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }
    public interface Function6<A, B, C, D, E, F, R> { R apply(A a, B b, C c, D d, E e, F f); }
    public interface Function7<A, B, C, D, E, F, G, R> { R apply(A a, B b, C c, D d, E e, F f, G g); }

    @SuppressWarnings("unchecked")
    public static final class P1<O, T1> extends Group<O> {
        P1(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        /**
         * The Instance argument is ignored in this stub, whereas DataFixerUpper uses it as the
         * applicative that combines the fields.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function<T1, O> fn) { return build(a -> fn.apply((T1) a[0])); }
    }

    @SuppressWarnings("unchecked")
    public static final class P2<O, T1, T2> extends Group<O> {
        P2(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<T1, T2, O> fn) { return build(a -> fn.apply((T1) a[0], (T2) a[1])); }
    }

    @SuppressWarnings("unchecked")
    public static final class P3<O, T1, T2, T3> extends Group<O> {
        P3(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function3<T1, T2, T3, O> fn) {
            return build(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P4<O, T1, T2, T3, T4> extends Group<O> {
        P4(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function4<T1, T2, T3, T4, O> fn) {
            return build(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P5<O, T1, T2, T3, T4, T5> extends Group<O> {
        P5(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function5<T1, T2, T3, T4, T5, O> fn) {
            return build(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P6<O, T1, T2, T3, T4, T5, T6> extends Group<O> {
        P6(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function6<T1, T2, T3, T4, T5, T6, O> fn) {
            return build(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P7<O, T1, T2, T3, T4, T5, T6, T7> extends Group<O> {
        P7(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function7<T1, T2, T3, T4, T5, T6, T7, O> fn) {
            return build(a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6]));
        }
    }
}
