/*
 * Callbacks are registered together with the executor they run on, and are removed by passing the
 * same callback instance. getFuture returns the camera's pending result.
 */
package callbacks;

import java.util.concurrent.Executor;

import impl.CameraStateCallback;
import results.PendingResult;

/**
 * A camera's state that callbacks can follow, and its pending result.
 */
public interface CameraSource {
    void registerCallback(Executor executor, CameraStateCallback callback);

    void unregisterCallback(CameraStateCallback callback);

    PendingResult getFuture();
}
