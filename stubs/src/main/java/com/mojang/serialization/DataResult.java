// Stand-in for DataFixerUpper's DataResult, written for this project.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** A value, or an error message with an optional partial value. */
public final class DataResult<R> {
    private final R value;
    private final boolean present;
    private final Supplier<String> message;

    private DataResult(R value, boolean present, Supplier<String> message) {
        this.value = present ? value : null;
        this.present = present;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, true, null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, false, message); }
    public static <R> DataResult<R> error(Supplier<String> message, R partial) { return new DataResult<>(partial, true, message); }

    public boolean isSuccess() { return message == null; }
    public boolean isError() { return message != null; }
    public Optional<R> result() { return isSuccess() ? Optional.ofNullable(value) : Optional.empty(); }
    public Optional<Error<R>> error() {
        return isError() ? Optional.of(new Error<>(message, present ? Optional.ofNullable(value) : Optional.empty())) : Optional.empty();
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (isError()) onError.accept(message.get());
        return present ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<R> resultOrPartial() { return present ? Optional.ofNullable(value) : Optional.empty(); }

    public R getOrThrow() { return getOrThrow(IllegalStateException::new); }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (isError()) throw exception.apply(message.get());
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return new DataResult<>(present ? f.apply(value) : null, present, message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (!present) return new DataResult<>(null, false, message);
        DataResult<T> next = f.apply(value);
        return new DataResult<>(next.value, next.present, join(message, next.message));
    }

    /** Combines two results; errors are joined, the value exists when both have one. */
    public <R2, T> DataResult<T> apply2(BiFunction<R, R2, T> f, DataResult<R2> other) {
        boolean both = present && other.present;
        return new DataResult<>(both ? f.apply(value, other.value) : null, both, join(message, other.message));
    }

    /** Gives an error without a partial value the given partial value. */
    public DataResult<R> setPartial(R partial) { return present ? this : new DataResult<>(partial, true, message); }

    /** Collects results into a list of the values present, joining every error. */
    static <A> DataResult<List<A>> all(List<DataResult<A>> results) {
        List<A> out = new ArrayList<>();
        Supplier<String> error = null;
        for (DataResult<A> r : results) {
            if (r.present) out.add(r.value);
            error = join(error, r.message);
        }
        return new DataResult<>(out, true, error);
    }

    private static Supplier<String> join(Supplier<String> a, Supplier<String> b) {
        return a == null ? b : b == null ? a : () -> a.get() + "; " + b.get();
    }

    /**
     * Unlike DataFixerUpper, whose error text also shows the partial value when one is present,
     * this prints only the message.
     */
    @Override
    public String toString() { return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message.get() + "']"; }

    /**
     * Unlike DataFixerUpper's Error, this record and the results here carry no Lifecycle.
     */
    public record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) {
        public String message() { return messageSupplier.get(); }
    }
}
