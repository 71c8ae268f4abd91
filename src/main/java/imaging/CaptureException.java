/*
 * As a subclass of core.CaptureException, it is caught wherever that type is caught.
 */
package imaging;

/**
 * A capture failed, as the Dart side is told.
 */
public class CaptureException extends core.CaptureException {

    public CaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
