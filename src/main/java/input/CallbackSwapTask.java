/*
 * When run, it reads the owner's primary field as the C_2 object, hands the old wrapper to j only
 * when one exists, then registers the new wrapper through observeForever. The null check lets the
 * first registration pass no old wrapper.
 */
package input;

import androidx.lifecycle.C_2;

import app.camera.PlatformMessageHandler;

import impl.CameraListenerWrapper;

/**
 * Takes the old wrapper, if any, off the camera's live state and puts the new one on.
 */
public final class CallbackSwapTask implements Runnable {

    private final PlatformMessageHandler owner;
    private final CameraListenerWrapper oldWrapper;
    private final CameraListenerWrapper newWrapper;

    public CallbackSwapTask(PlatformMessageHandler owner, CameraListenerWrapper oldWrapper,
            CameraListenerWrapper newWrapper, int kind) {
        this.owner = owner;
        this.oldWrapper = oldWrapper;
        this.newWrapper = newWrapper;
    }

    @Override
    public void run() {
        C_2 liveData = (C_2) owner.primary;
        if (oldWrapper != null) {
            liveData.j(oldWrapper);
        }
        liveData.observeForever(newWrapper);
    }
}
