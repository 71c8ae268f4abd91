/*
 * Called with the new CameraState on each change.
 */
package impl;

import camera.CameraState;

/**
 * Hears camera state changes.
 */
public interface CameraStateCallback {
    void onChanged(CameraState state);
}
