package images;

/**
 * A captured image as the Dart side gets it.
 */
public final class ImageResult {
}
