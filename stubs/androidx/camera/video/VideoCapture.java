package androidx.camera.video;

/**
 * Stand-in for CameraX's VideoCapture use case: keeps the output its config names and a target
 * rotation, and counts the transformation updates sent after a rotation change.
 */
public class VideoCapture<T> {

    private final T output;
    private int targetRotation;
    public int sentRotation = -1;

    public VideoCapture(K.a_2<T> config) {
        this.output = config.bundle.output;
    }

    /** The video output. */
    public T J() {
        return output;
    }

    /** Sets the target rotation; true when it changed. */
    public boolean z(int rotation) {
        if (rotation == targetRotation) {
            return false;
        }
        targetRotation = rotation;
        return true;
    }

    /** Sends the transformation for the current target rotation. */
    public void N() {
        sentRotation = targetRotation;
    }
}
