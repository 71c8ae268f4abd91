/*
 * Declares the calls ImageReader offers: acquiring the newest or oldest image, discarding or
 * closing, reading the size, format, capacity and surface, and setting a listener with its
 * executor.
 */
package impl;

import android.view.Surface;

import core.ImageProxy;

import java.util.concurrent.Executor;

/**
 * A reader of camera images.
 */
public interface ImageSink {
    ImageProxy acquireLatestImage();

    ImageProxy acquireNextImage();

    void close();

    void discard();

    int getWidth();

    int getHeight();

    int getImageFormat();

    int getMaxImages();

    Surface getSurface();

    void addListener(FutureCallback callback, Executor executor);
}
