/*
 * Receives the reader that has an image available, so the image can be acquired from it.
 */
package impl;

/**
 * Hears that a reader has an image.
 */
public interface FutureCallback {
    void onImageAvailable(ImageSink reader);
}
