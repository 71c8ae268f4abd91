/*
 * Accepts only a CameraException as its cause. Its message is that cause's toString.
 */
package core;

/**
 * The camera repository could not add its cameras.
 */
public class CameraRepositoryException extends Exception {

    public CameraRepositoryException(CameraException cause) {
        super(cause);
    }
}
