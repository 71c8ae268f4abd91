/*
 * Pairs a node holder with a tracker that starts incomplete. The tracker's completed flag is
 * volatile and is only ever set to true, so a second complete changes nothing.
 */
package capture;

import pipeline.NodeHolder;

/**
 * A request being processed by a capture node; its tracker completes once it is done with.
 */
public final class ProcessingRequest {

    public final NodeHolder nodeHolder;
    public final Tracker tracker = new Tracker();

    public ProcessingRequest(NodeHolder nodeHolder) {
        this.nodeHolder = nodeHolder;
    }

    public static final class Tracker {
        public volatile boolean completed;

        public void complete() {
            completed = true;
        }
    }
}
