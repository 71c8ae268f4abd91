/*
 * Provides a single shared I/O executor that runs tasks one at a time, in the order they are
 * submitted.
 */
package core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The shared executor for I/O work, one task after another on a daemon thread.
 */
public final class CameraXExecutors {

    private static final Executor IO = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "CameraX-io");
        // A daemon thread, so a task still queued here does not keep the JVM alive.
        thread.setDaemon(true);
        return thread;
    });

    public static Executor ioExecutor() {
        return IO;
    }
}
