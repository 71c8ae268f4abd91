/*
 * Receives one callback per image, each as an ImageFrame.
 */
package imaging;

/**
 * Takes images for analysis.
 */
public interface ImageListener {
    void onImage(ImageFrame image);
}
