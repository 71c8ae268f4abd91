/*
 * Has only a cause constructor, so its message is the cause's toString.
 */
package core;

/**
 * A camera could not be reached.
 */
public class CameraException extends Exception {

    public CameraException(Throwable cause) {
        super(cause);
    }
}
