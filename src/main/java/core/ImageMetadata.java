package core;

/**
 * The metadata saved with an image.
 */
public record ImageMetadata(int flags) {
}
