package androidx.concurrent.futures;

import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for a resolvable future.
 */
public class n_2<V> extends CompletableFuture<V> {
}
