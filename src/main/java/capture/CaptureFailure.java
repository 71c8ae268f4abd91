package capture;

/**
 * Why a capture request failed.
 */
public final class CaptureFailure {
}
