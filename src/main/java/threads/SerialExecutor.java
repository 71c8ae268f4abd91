/*
 * execute queues the task under the lock and schedules a drain on the delegate only when none is
 * active; the drain runs queued tasks in order until it finds the queue empty.
 */
package threads;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one after another, in order, on the given executor.
 */
public final class SerialExecutor implements Executor {

    private final Executor delegate;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private boolean running;

    public SerialExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(task);
        if (!running) {
            running = true;
            delegate.execute(this::drain);
        }
    }

    private void drain() {
        while (true) {
            Runnable next;
            synchronized (this) {
                next = tasks.poll();
                if (next == null) {
                    // Reset under the same lock as the empty poll, so a task queued after this
                    // starts a new drain.
                    running = false;
                    return;
                }
            }
            next.run();
        }
    }
}
