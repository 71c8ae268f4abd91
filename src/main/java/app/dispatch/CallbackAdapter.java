package app.dispatch;

import camera.CaptureCallback;
import camera.CaptureResultInfo;
import capture.CaptureFailure;

/**
 * Capture callback whose handlers ignore every event.
 */
public final class CallbackAdapter extends CaptureCallback {

    public final int index;

    /**
     * Instances with different indexes behave the same.
     */
    public CallbackAdapter(int index) {
        super();
        this.index = index;
    }

    @Override
    public void onCancelled(int message) {
    }

    @Override
    public void onCompleted(int message, CaptureResultInfo state) {
    }

    @Override
    public void onFailed(int message, CaptureFailure failure) {
    }
}
