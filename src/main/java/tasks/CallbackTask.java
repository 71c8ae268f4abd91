/*
 * On run, passes the owner itself rather than an image to onImageAvailable, on whichever thread
 * runs the task.
 */
package tasks;

import app.camera.PlatformMessageHandler;

import impl.FutureCallback;

/**
 * Tells the callback that the reader behind the owner has an image.
 */
public final class CallbackTask implements Runnable {

    private final PlatformMessageHandler owner;
    private final FutureCallback callback;

    public CallbackTask(int kind, PlatformMessageHandler owner, FutureCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onImageAvailable(owner);
    }
}
