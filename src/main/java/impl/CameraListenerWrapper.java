/*
 * Adds nothing beyond requiring a SerialExecutor. Dispatching states to the callback is done by
 * StateObserver.
 */
package impl;

import camera.StateObserver;

import threads.SerialExecutor;

/**
 * A camera state callback as registered, with the executor it runs on.
 */
public final class CameraListenerWrapper extends StateObserver {

    public CameraListenerWrapper(SerialExecutor executor, CameraStateCallback callback) {
        super(executor, callback);
    }
}
