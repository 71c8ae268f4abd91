/*
 * Wraps a single CameraState in a holder whose value is fixed at construction.
 */
package camera;

/**
 * A camera state as live data holds it.
 */
public final class StateValue {

    public final CameraState value;

    public StateValue(CameraState value) {
        this.value = value;
    }
}
