/*
 * Subclasses implement one method per outcome: cancelled, completed with a result, or failed. Each
 * is given the id of the request it concerns.
 */
package camera;

import capture.CaptureFailure;

/**
 * Hears how each capture request ends.
 */
public abstract class CaptureCallback {

    public abstract void onCancelled(int requestId);

    public abstract void onCompleted(int requestId, CaptureResultInfo result);

    public abstract void onFailed(int requestId, CaptureFailure failure);
}
