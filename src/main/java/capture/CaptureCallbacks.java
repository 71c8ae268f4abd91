/*
 * Holds the one CaptureTask these callbacks report on. The reference never changes.
 */
package capture;

/**
 * The callbacks of one capture task.
 */
public final class CaptureCallbacks {

    public final CaptureTask task;

    public CaptureCallbacks(CaptureTask task) {
        this.task = task;
    }
}
