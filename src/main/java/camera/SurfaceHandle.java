/*
 * Counts surfaces through two static counters shared by every handle, and logs both counters when
 * a handle is created. Each handle also carries its own lock, closed flag, use count, and a future
 * for its termination.
 */
package camera;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger;

/**
 * A surface that is counted while it lives; terminationFuture completes when it is terminated.
 */
public class SurfaceHandle {

    public static final AtomicInteger activeCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();

    public final CompletableFuture<Void> terminationFuture = new CompletableFuture<>();
    public final Object lock = new Object();
    public boolean closed;
    public int useCount;

    public SurfaceHandle() {
        // Each counter is incremented atomically, but separately. Under concurrent creation, a
        // logged pair may mix one thread's active count with another's total. The first two
        // handles log active=1, total=1 and then active=2, total=2.
        printCounts(activeCount.incrementAndGet(), totalCount.incrementAndGet(), "Surface created");
    }

    public void printCounts(int active, int total, String event) {
        // Produces lines such as "Surface created[active=1, total=1] " followed by this handle's
        // toString.
        Logger.info("DeferrableSurface", event + "[active=" + active + ", total=" + total + "] " + this);
    }
}
