/*
 * Keeps a camera's use-case registry, keyed by the camera id, along with the attach state last
 * built from it. Calling updateState rebuilds that state.
 */
package app.dispatch;

import android.util.Log;

import app.camera.PlatformMessageHandler;

import impl.UseCaseAttachState;

/**
 * A camera's session: its use cases and the session configs of those attached.
 */
public final class CameraSession {

    public final PlatformMessageHandler useCaseRegistry;
    public UseCaseAttachState attachState = new UseCaseAttachState();

    public CameraSession(String cameraId) {
        this.useCaseRegistry = new PlatformMessageHandler(cameraId, 23);
    }

    public void debugLog(String message, Throwable error) {
        Log.d("Camera2CameraImpl", message, error);
    }

    public void updateState() {
        // Replaces the reference with a newly built state. Anyone still holding the old one keeps
        // the old snapshot.
        attachState = useCaseRegistry.buildAttachState();
    }
}
