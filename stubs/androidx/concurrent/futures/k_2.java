package androidx.concurrent.futures;

/**
 * Stand-in for a future's completer: b sets the value, d the failure; each says whether it took.
 */
public final class k_2<T> {

    public final n_2<T> future;

    public k_2(n_2<T> future) {
        this.future = future;
    }

    public boolean b(T value) {
        return future.complete(value);
    }

    public boolean d(Throwable failure) {
        return future.completeExceptionally(failure);
    }
}
