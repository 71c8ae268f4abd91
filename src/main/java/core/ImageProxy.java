/*
 * Width, height and info are fixed at construction, and their getters return them as stored.
 * Subclasses such as WrappedImage pass up values that can differ from the image they wrap.
 */
package core;

import images.ImageDetails;

/**
 * An image with its size and info.
 */
public class ImageProxy {

    private final int width;
    private final int height;
    private final ImageDetails info;

    public ImageProxy(int width, int height, ImageDetails info) {
        this.width = width;
        this.height = height;
        this.info = info;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ImageDetails getImageInfo() {
        return info;
    }
}
