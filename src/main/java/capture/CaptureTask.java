/*
 * Represents one capture in progress: its completer, the pipeline its results go to, and two
 * flags. aborted is volatile and can be read across threads. markFinalResult only ever sets
 * finalResultMarked to true; nothing here resets it.
 */
package capture;

import androidx.concurrent.futures.k_2;
import androidx.concurrent.futures.n_2;

/**
 * One picture being taken: its capture future, its pipeline, and whether it was aborted or got its
 * final result.
 */
public final class CaptureTask {

    public final k_2<Object> captureCompleter = new k_2<>(new n_2<>());
    public final ResultPipeline pipeline;
    public volatile boolean aborted;
    public boolean finalResultMarked;

    public CaptureTask(ResultPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public void markFinalResult() {
        finalResultMarked = true;
    }
}
