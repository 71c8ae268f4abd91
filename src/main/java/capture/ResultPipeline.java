/*
 * Pairs the executor that deliveries run on with the PendingReply whose reply DeliveryTask casts
 * and answers.
 */
package capture;

import java.util.concurrent.Executor;

import player.PendingReply;

/**
 * Where a capture's results go, and the executor that takes them there.
 */
public final class ResultPipeline {

    public final Executor executor;
    public final PendingReply callback;

    public ResultPipeline(Executor executor, PendingReply callback) {
        this.executor = executor;
        this.callback = callback;
    }
}
