/*
 * Queues the images a camera delivers and hands them out either newest-first with the rest
 * dropped, or oldest-first. Every method that touches the queue or the listener locks on this
 * object. A listener set with addListener is run on its executor after each arrival.
 */
package app.camera;

import android.view.Surface;

import core.ImageProxy;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import tasks.CallbackTask;

/**
 * Holds the images a camera writes to its surface, at most maxImages, the oldest dropped first,
 * and tells its listener of each new one.
 */
public final class ImageReader {

    private final int width;
    private final int height;
    private final int imageFormat;
    /**
     * Capacity of the queue. For example, with maxImages 2 and [a, b] queued, a new image c drops
     * a, leaving [b, c].
     */
    private final int maxImages;
    private final Surface surface;
    private final ArrayDeque<ImageProxy> images = new ArrayDeque<>();
    private CallbackTask listener;
    private Executor executor;

    public ImageReader(int width, int height, int imageFormat, int maxImages, Surface surface) {
        this.width = width;
        this.height = height;
        this.imageFormat = imageFormat;
        this.maxImages = maxImages;
        this.surface = surface;
    }

    /** A new image from the camera. */
    public void onImage(ImageProxy image) {
        CallbackTask listener;
        Executor executor;
        synchronized (this) {
            // Once the queue is full, the oldest image goes first, so the newest always gets in.
            if (images.size() == maxImages) {
                images.poll();
            }
            images.add(image);
            // The listener and its executor are copied under the lock so they form a matching
            // pair. They are run after the lock is released, so the listener never runs while this
            // monitor is held.
            listener = this.listener;
            executor = this.executor;
        }
        if (listener != null) {
            executor.execute(listener);
        }
    }

    public synchronized void addListener(CallbackTask listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    public synchronized ImageProxy acquireLatestImage() {
        // Takes the newest image and drops everything older. On an empty queue this returns null.
        ImageProxy latest = images.pollLast();
        images.clear();
        return latest;
    }

    public synchronized ImageProxy acquireNextImage() {
        // Takes the oldest image, or null when none are queued.
        return images.poll();
    }

    public synchronized void discard() {
        images.clear();
    }

    public synchronized void close() {
        images.clear();
        // Once the listener is cleared, images that arrive later are still queued, but no one is
        // notified of them.
        listener = null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public int getMaxImages() {
        return maxImages;
    }

    public Surface getSurface() {
        return surface;
    }
}
