/*
 * Declares a single factory method that returns the CameraInfoImpl for the implementer's context.
 */
package contexts;

/**
 * Makes the camera info for its context.
 */
public interface ImageProxyContract {
    CameraInfoImpl createContextInfo();
}
