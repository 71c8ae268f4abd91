package imaging;

/**
 * The output of a capture.
 */
public final class CaptureOutput {
}
