/*
 * Runs on the pipeline's executor and passes the result to the pipeline callback's reply. Both
 * kinds are delivered the same way.
 */
package capture;

import bridge.ReplyCallback;

/**
 * Delivers a captured image (kind 0) or bitmap (kind 1) to the pipeline's callback.
 */
public final class DeliveryTask implements Runnable {

    private final ResultPipeline pipeline;
    private final Object result;
    public final int kind;

    public DeliveryTask(ResultPipeline pipeline, Object result, int kind) {
        this.pipeline = pipeline;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((ReplyCallback) pipeline.callback.reply).success(result);
    }
}
