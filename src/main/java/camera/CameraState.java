/*
 * Only two states exist: OPEN and CLOSED.
 */
package camera;

/**
 * A state a camera is in.
 */
public enum CameraState {
    OPEN, CLOSED
}
