/*
 * Holds pending tasks in an ArrayDeque, which rejects null elements.
 */
package capture;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Capture tasks waiting their turn.
 */
public final class TaskQueue {
    public final Deque<CaptureTask> pendingTasks = new ArrayDeque<>();
}
