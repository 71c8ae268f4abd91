/*
 * Forwards each camera state to its callback on the given executor. Every state is wrapped in a
 * DispatchRunnable built with this observer, so the delegate is reached on the executor's thread
 * rather than the caller's.
 */
package camera;

import app.dispatch.DispatchRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import impl.CameraStateCallback;

/**
 * Passes each camera state change on to its callback on the callback's executor, while active.
 */
public class StateObserver implements Consumer<Object> {

    /**
     * Starts true. Being an AtomicBoolean, a change made on one thread is seen on the others.
     */
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final CameraStateCallback delegate;
    private final Executor executor;

    public StateObserver(Executor executor, CameraStateCallback delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public void accept(Object state) {
        executor.execute(new DispatchRunnable(19, this, state));
    }
}
