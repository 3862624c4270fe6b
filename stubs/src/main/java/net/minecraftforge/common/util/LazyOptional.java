// Plain stand-in of the host's LazyOptional: a value made on first use that its owner can invalidate.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public final class LazyOptional<T>
{
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    @Nullable
    private final Supplier<? extends T> supplier;
    @Nullable
    private T value;
    private boolean resolved;
    private boolean valid = true;

    private LazyOptional(@Nullable Supplier<? extends T> supplier)
    {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(@Nullable Supplier<T> supplier)
    {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty()
    {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast()
    {
        return (LazyOptional<X>) this;
    }

    @Nullable
    private T getValue()
    {
        if (!this.valid || this.supplier == null) return null;
        if (!this.resolved)
        {
            // Unlike Forge, whose LazyOptional throws when the supplier gives null, this stub
            // caches the null and reports the optional as empty; it also resolves without a lock.
            this.value = this.supplier.get();
            this.resolved = true;
        }
        return this.value;
    }

    public boolean isPresent()
    {
        return getValue() != null;
    }

    public void ifPresent(Consumer<? super T> consumer)
    {
        T v = getValue();
        if (v != null) consumer.accept(v);
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper)
    {
        T v = getValue();
        if (v == null) return empty();
        U mapped = mapper.apply(v);
        return mapped == null ? empty() : new LazyOptional<U>(() -> mapped);
    }

    public T orElse(T other)
    {
        T v = getValue();
        return v != null ? v : other;
    }

    public Optional<T> resolve()
    {
        return Optional.ofNullable(getValue());
    }

    /** After this the optional is empty for everyone who holds it. */
    public void invalidate()
    {
        if (this.supplier != null) this.valid = false;
    }
}
