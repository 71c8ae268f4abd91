/*
 * Volatile, so an abort set on one thread is seen by readers on other threads.
 */
package capture;

/**
 * Whether the capture session was aborted.
 */
public final class CaptureSession {
    public volatile boolean aborted;
}
