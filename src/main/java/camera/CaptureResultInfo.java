package camera;

/**
 * The result of a completed capture.
 */
public final class CaptureResultInfo {
}
