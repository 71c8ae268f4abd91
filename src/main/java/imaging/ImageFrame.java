package imaging;

/**
 * An image for analysis.
 */
public final class ImageFrame {
}
