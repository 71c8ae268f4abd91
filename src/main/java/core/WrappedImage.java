package core;

import android.util.Size;

import images.ImageDetails;

/**
 * An image with other info, keeping the image it wraps.
 */
public final class WrappedImage extends ImageProxy {

    public final ImageProxy image;

    public WrappedImage(ImageProxy image, Size size, ImageDetails info) {
        // The size comes from the given Size, not from the wrapped image, so the reported
        // dimensions can differ from image's dimensions.
        super(size.getWidth(), size.getHeight(), info);
        this.image = image;
    }
}
