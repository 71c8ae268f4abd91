/*
 * Runs one of many small deferred actions, chosen by an integer kind, so each can be handed to an
 * executor, handler or thread as a plain Runnable. Each branch casts the stored target and payload
 * to the types it expects and acts on them. The branches cover camera use-case state, capture
 * results and errors, surface termination, state observers, player playback updates and message
 * delivery, analytics, and task completions. Some branches create further instances of this class
 * (kinds 12 and 13) and queue them on a pipeline executor, so one capture callback becomes a
 * second dispatch on another thread. Any throwable raised in a branch leaves run() unchanged,
 * checked ones included.
 */
package app.dispatch;

import android.app.job.JobParameters;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import analytics.AnalyticsCollector;
import analytics.EventInvoker;
import bridge.Replies;
import bridge.ReplyCallback;
import camera.CameraState;
import camera.FutureCallback;
import camera.ResolvedFuture;
import camera.ResultSink;
import camera.StateObserver;
import camera.StateValue;
import camera.SurfaceHandle;
import camera.UseCaseEntry;
import capture.CaptureCallbacks;
import capture.CaptureTask;
import capture.DeliveryTask;
import capture.ResultPipeline;
import capture.TaskQueue;
import common.Diagnostics;
import common.ValueSource;
import events.EventDispatcher;
import futures.ResultFuture;
import images.ImageResult;
import imaging.CaptureException;
import imaging.CaptureOutput;
import imaging.ImageFrame;
import imaging.ImageHandle;
import imaging.ImageListener;
import imaging.OutputFileResults;
import imaging.Releasable;
import instances.InstanceHost;
import listeners.ValueListener;
import logging.Logger;
import app.camera.PlatformMessageHandler;
import output.OutputResult;
import player.ComponentListener;
import player.Counters;
import player.PendingMessage;
import player.PendingReply;
import player.PlaybackException;
import player.PlaybackInfo;
import player.PlayerImpl;
import player.PlaylistTimeline;
import player.SourceHolder;
import preconditions.StateChecks;
import renderer.EventTask;
import renderer.RendererEvent;
import renderer.RendererHost;
import source.PeriodId;
import threading.Threads;
import timeline.Period;
import timeline.Timeline;
import updates.PlaybackUpdate;
import wrappers.Holder;

/**
 * Instances are immutable once built, so the same object can be queued more than once; whether
 * re-running a branch is harmless depends on that branch.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Chooses the branch in run(): 0 to 26 have their own cases, and any other value, including
     * the 27 set by the two-argument constructor, goes to the default branch.
     */
    public final int kind;
    /**
     * Cast to a different type in each branch, so a kind paired with the wrong target or payload
     * fails with ClassCastException only when run() executes.
     */
    public final Object target;
    public final Object payload;

    public DispatchRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The handler runs on whatever thread executes this runnable, not on the player's internal
     * thread.
     */
    private final void deliverMessage() {
        PendingMessage message = (PendingMessage) this.payload;
        try {
            // Entering and leaving the message's monitor waits until no other thread holds it
            // before the handler is called.
            synchronized (message) {}
            try {
                message.target.handleMessage(message.type, message.payload);
            } finally {
                // Runs in finally, so the message counts as processed even when the handler
                // throws, and code waiting on that flag is not left blocked.
                message.markAsProcessed(true);
            }
            return;
        } catch (PlaybackException cause) {
            Diagnostics.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", cause);
            throw new RuntimeException(cause);
        }
    }

    /**
     * Reads the analytics collector through the dispatcher's listener and its owner, and sends one
     * event stamped with the time of the collector's current period.
     */
    private final void dispatchAnalyticsEvent() {
        EventDispatcher dispatcher = (EventDispatcher) this.target;
        Counters counters = (Counters) this.payload;
        // Like the message case, this waits for any thread holding the counters' monitor; the
        // counters are not read afterwards.
        synchronized (counters) {}
        ComponentListener listener = dispatcher.listener;
        AnalyticsCollector collector = listener.owner.analyticsCollector;
        collector.sendEvent(collector.eventTimeFor((PeriodId) collector.periodTracker.currentPeriod), 1013, new EventInvoker(0));
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0:
                    {
                        // Marks a use case inactive. Its registry entry is removed only if it is
                        // not also attached; for example, an entry with attached true stays in the
                        // map with active false.
                        CameraSession session = (CameraSession) this.target;
                        String useCaseId = (String) this.payload;
                        session.debugLog("Use case " + useCaseId + " INACTIVE", null);
                        LinkedHashMap entries = (LinkedHashMap) session.useCaseRegistry.secondary;
                        if (entries.containsKey(useCaseId)) {
                            UseCaseEntry entry = (UseCaseEntry) entries.get(useCaseId);
                            entry.active = false;
                            if (!entry.attached) {
                                entries.remove(useCaseId);
                            }
                        }
                        // Runs even when the id was not in the registry, so the session's state is
                        // recomputed on every inactive event.
                        session.updateState();
                        return;
                    }
                case 1:
                    ((EventProcessor) this.target).process((Event) this.payload);
                    return;
                case 2:
                    ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.payload, false);
                    return;
                case 3:
                    {
                        OutputResult result = (OutputResult) this.target;
                        ((ResultSink) this.payload).accept(result);
                        return;
                    }
                // The target must be non-null and is released first; the payload is optional and
                // released second only when present.
                case 4:
                    {
                        ((Releasable) this.target).release();
                        Releasable other = (Releasable) this.payload;
                        if (other != null) {
                            other.release();
                        }
                        return;
                    }
                case 5:
                    {
                        CaptureOutput captureOutput = (CaptureOutput) this.target;
                        ((ResultSink) this.payload).accept(captureOutput);
                        return;
                    }
                case 6:
                    ((ImageListener) this.target).onImage((ImageFrame) this.payload);
                    return;
                case 7:
                    {
                        // Capture callbacks must arrive on the main thread, and checkMainThread
                        // enforces that before any task state is read.
                        CaptureTask task = ((CaptureCallbacks) this.target).task;
                        Threads.checkMainThread();
                        boolean aborted = task.aborted;
                        ImageHandle image = (ImageHandle) this.payload;
                        // An aborted task still owns the image, so it is closed here instead of
                        // being delivered.
                        if (aborted) {
                            image.close();
                        } else {
                            // The capture future must already be done, so the image-captured step
                            // must come before the final result; if it has not, checkState throws
                            // with the given message.
                            StateChecks.checkState(task.captureCompleter.future.isDone(),
                                    "onImageCaptured() must be called before onFinalResult()");
                            task.markFinalResult();
                            ResultPipeline pipeline = task.pipeline;
                            // Delivery runs on the pipeline's executor, not the main thread; the
                            // trailing 0 picks the image form, where kind 9 passes 1 for a bitmap.
                            DeliveryTask delivery = new DeliveryTask(pipeline, image, 0);
                            pipeline.executor.execute(delivery);
                        }
                        return;
                    }
                case 8:
                    {
                        CaptureTask task = ((CaptureCallbacks) this.target).task;
                        Threads.checkMainThread();
                        if (!task.aborted) {
                            StateChecks.checkState(task.captureCompleter.future.isDone(),
                                    "onImageCaptured() must be called before onFinalResult()");
                            task.markFinalResult();
                            ResultPipeline pipeline = task.pipeline;
                            OutputFileResults results = (OutputFileResults) this.payload;
                            // Hands the file results to kind 13 of this class on the pipeline's
                            // executor, which replies with the saved file's path.
                            DispatchRunnable delivery = new DispatchRunnable(13, pipeline, results);
                            pipeline.executor.execute(delivery);
                        }
                        return;
                    }
                case 9:
                    {
                        CaptureTask task = ((CaptureCallbacks) this.target).task;
                        Threads.checkMainThread();
                        // Unlike 7, 8 and 10, the bitmap branch neither checks the capture future
                        // nor marks the final result, so it can run before or alongside them.
                        if (!task.aborted) {
                            ResultPipeline pipeline = task.pipeline;
                            Bitmap bitmap = (Bitmap) this.payload;
                            DeliveryTask delivery = new DeliveryTask(pipeline, bitmap, 1);
                            pipeline.executor.execute(delivery);
                        }
                        return;
                    }
                case 10:
                    {
                        CaptureTask task = ((CaptureCallbacks) this.target).task;
                        Threads.checkMainThread();
                        if (!task.aborted) {
                            StateChecks.checkState(task.captureCompleter.future.isDone(),
                                    "onImageCaptured() must be called before onFinalResult()");
                            task.markFinalResult();
                            CaptureException exception = (CaptureException) this.payload;
                            Threads.checkMainThread();
                            ResultPipeline pipeline = task.pipeline;
                            // The error is forwarded as kind 12 on the pipeline's executor; an
                            // aborted task drops it silently.
                            DispatchRunnable delivery = new DispatchRunnable(12, pipeline, exception);
                            pipeline.executor.execute(delivery);
                        }
                        return;
                    }
                case 11:
                    ((TaskQueue) this.target).pendingTasks.remove((CaptureTask) this.payload);
                    return;
                case 12:
                    {
                        // Sends the capture error through the pipeline's pending reply; a missing
                        // callback throws IllegalStateException instead of replying.
                        PendingReply callback = ((ResultPipeline) this.target).callback;
                        if (callback == null) {
                            throw new IllegalStateException("One and only one callback is allowed.");
                        }
                        Replies.sendCaptureError((CaptureException) this.payload, (ReplyCallback) callback.reply);
                        return;
                    }
                case 13:
                    {
                        PendingReply callback = ((ResultPipeline) this.target).callback;
                        // Both the callback and the results must be non-null or requireNonNull
                        // throws; the reply carries only the absolute path of the callback's
                        // output file, not data from the results.
                        Objects.requireNonNull(callback);
                        Objects.requireNonNull((OutputFileResults) this.payload);
                        Replies.sendPath(((File) callback.outputFile).getAbsolutePath(), (ReplyCallback) callback.reply);
                        return;
                    }
                case 14:
                    {
                        // Reads the source's value once at run time, so the listener sees the
                        // value current when this runs, not when it was queued.
                        int value = ((ValueSource) this.target).currentValue();
                        ((ValueListener) this.payload).onValue(value);
                        return;
                    }
                case 15:
                    {
                        FutureCallback callback = (FutureCallback) this.payload;
                        ResolvedFuture future = (ResolvedFuture) this.target;
                        try {
                            if (false) {
                                throw (ExecutionException) null;
                            }
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            // The future is already resolved, so its stored value is passed to
                            // onSuccess without blocking.
                            callback.onSuccess(future.state.value);
                        } catch (ExecutionException | InterruptedException cause) {
                            callback.onError(cause);
                        }
                        return;
                    }
                case 16:
                    {
                        SurfaceHandle surface = (SurfaceHandle) this.target;
                        String stackTrace = (String) this.payload;
                        try {
                            // Blocks this thread until the surface's termination future completes;
                            // a normal completion decrements the active count and prints it with
                            // the total.
                            surface.terminationFuture.get();
                            surface.printCounts(SurfaceHandle.activeCount.decrementAndGet(), SurfaceHandle.totalCount.get(),
                                    "Surface terminated");
                            return;
                        } catch (Exception cause) {
                            // On any failure of the termination future, the stack trace passed as
                            // payload is logged, and the thrown exception reports the closed flag
                            // and use count read under the surface lock.
                            Logger.logError("DeferrableSurface",
                                    "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);
                            synchronized (surface.lock) {
                                throw new IllegalArgumentException(
                                        String.format(
                                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                                surface,
                                                surface.closed,
                                                surface.useCount),
                                        cause);
                            }
                        }
                    }
                case 17:
                    ((androidx.lifecycle.C_2) ((PlatformMessageHandler) this.target).primary).j((StateObserver) this.payload);
                    return;
                case 18:
                    {
                        // A null state means no value has been stored yet, and the payload then
                        // gets an IllegalStateException instead of a value.
                        StateValue state = (StateValue) ((androidx.lifecycle.C_2) ((PlatformMessageHandler) this.target).primary).d();
                        androidx.concurrent.futures.k_2 completer = (androidx.concurrent.futures.k_2) this.payload;
                        if (state == null) {
                            completer.d(new IllegalStateException("Observable has not yet been initialized with a value."));
                        } else {
                            completer.b(state.value);
                        }
                        return;
                    }
                case 19:
                    {
                        StateObserver observer = (StateObserver) this.target;
                        // An observer whose active flag was cleared after this runnable was queued
                        // drops the update instead of passing it to its delegate.
                        if (observer.active.get()) {
                            StateValue state = (StateValue) this.payload;
                            CameraState value = state.value;
                            observer.delegate.onChanged(value);
                        }
                        return;
                    }
                case 20:
                    {
                        PlayerImpl impl = (PlayerImpl) this.target;
                        PlaybackUpdate update = (PlaybackUpdate) this.payload;
                        boolean discontinuity = true;
                        // Subtracts the acknowledged operations from the pending count; the update
                        // is applied only when the count reaches zero. For example, 3 pending
                        // minus 2 acks leaves 1 and the update is skipped, and a later update with
                        // 1 ack brings it to 0 and applies.
                        int remaining = impl.pendingOperations -= update.operationAcks;
                        if (update.positionDiscontinuity) {
                            // A discontinuity is recorded even when the update is skipped, so it
                            // is still reported once the pending count reaches zero.
                            impl.pendingDiscontinuityReason = update.discontinuityReason;
                            impl.pendingDiscontinuity = true;
                        }
                        if (remaining == 0) {
                            Timeline newTimeline = ((PlaybackInfo) update.playbackInfo).timeline;
                            // When the timeline goes from non-empty to empty, the masking window
                            // index and position are reset to -1 and 0.
                            if (!impl.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                                impl.maskingWindowIndex = -1;
                                impl.maskingPositionMs = 0L;
                            }
                            if (!newTimeline.isEmpty()) {
                                List list = Arrays.asList(((PlaylistTimeline) newTimeline).timelines);
                                // The playlist timeline must have exactly one child per source
                                // holder, since child i is assigned to holder i; a size mismatch
                                // fails the argument check.
                                Diagnostics.checkArgument(list.size() == impl.sourceHolders.size());
                                for (int i = 0; i < list.size(); i++) {
                                    ((SourceHolder) impl.sourceHolders.get(i)).timeline = (Timeline) list.get(i);
                                }
                            }
                            long discontinuityPositionUs;
                            if (impl.pendingDiscontinuity) {
                                // Same period and a start position equal to the current position
                                // means playback did not actually jump, so no discontinuity is
                                // reported.
                                if (((PlaybackInfo) update.playbackInfo).periodId.equals(impl.playbackInfo.periodId)
                                        && ((PlaybackInfo) update.playbackInfo).startPositionUs == impl.playbackInfo.positionUs) {
                                    discontinuity = false;
                                }
                                if (discontinuity) {
                                    if (!newTimeline.isEmpty() && !((PlaybackInfo) update.playbackInfo).periodId.isAd()) {
                                        PlaybackInfo info = (PlaybackInfo) update.playbackInfo;
                                        PeriodId periodId = info.periodId;
                                        long startPositionUs = info.startPositionUs;
                                        Object periodUid = periodId.periodUid;
                                        Period period = impl.period;
                                        newTimeline.getPeriodByUid(periodUid, period);
                                        // Turns the period-relative start into a window position
                                        // by adding the period's offset; for example, a start of
                                        // 5,000,000 us in a period at 2,000,000 us gives 7,000,000
                                        // us.
                                        discontinuityPositionUs = startPositionUs + period.positionInWindowUs;
                                    } else {
                                        // With an empty timeline or an ad period, the start
                                        // position is used as is, without a period lookup.
                                        discontinuityPositionUs = ((PlaybackInfo) update.playbackInfo).startPositionUs;
                                    }
                                } else {
                                    discontinuityPositionUs = -9223372036854775807L;
                                }
                            } else {
                                discontinuityPositionUs = -9223372036854775807L;
                                discontinuity = false;
                            }
                            // The pending flag is cleared before the update is applied, so the
                            // next batch starts with no discontinuity pending.
                            impl.pendingDiscontinuity = false;
                            impl.updatePlaybackInfo((PlaybackInfo) update.playbackInfo, 1, discontinuity,
                                    impl.pendingDiscontinuityReason, discontinuityPositionUs, -1);
                        }
                        return;
                    }
                case 21:
                    deliverMessage();
                    return;
                case 22:
                    {
                        ResultFuture future = (ResultFuture) this.target;
                        ReplyCallback reply = (ReplyCallback) this.payload;
                        try {
                            // get() blocks until the future finishes; any exception it throws,
                            // including a wrapped failure of the computation, is sent as an error
                            // reply instead of a result.
                            Replies.sendResult((ImageResult) future.get(), reply);
                        } catch (Exception cause) {
                            Replies.sendError(cause, reply);
                        }
                        return;
                    }
                case 23:
                    ((androidx.concurrent.futures.k_2) this.target).b(null);
                    ((androidx.concurrent.futures.n_2) this.payload).cancel(true);
                    return;
                case 24:
                    {
                        TaskCompletionSource completion = (TaskCompletionSource) this.payload;
                        InstanceHost host = (InstanceHost) this.target;
                        try {
                            // If shutdown throws, the static instance map is not cleared and the
                            // completion gets the exception instead of a result.
                            host.shutdown();
                            InstanceHost.instances.clear();
                            completion.setResult(null);
                        } catch (Exception cause) {
                            completion.setException(cause);
                        }
                        return;
                    }
                case 25:
                    dispatchAnalyticsEvent();
                    return;
                case 26:
                    {
                        RendererEvent event = (RendererEvent) this.payload;
                        // The event is posted to the dispatcher's handler as an EventTask of kind
                        // 2; with no handler the event is dropped.
                        EventDispatcher dispatcher = ((RendererHost) ((Holder) this.target).owner).eventDispatcher;
                        Handler handler = dispatcher.handler;
                        if (handler != null) {
                            handler.post(new EventTask(dispatcher, event, 2));
                        }
                        return;
                    }
                default:
                    {
                        String appName = (String) this.payload;
                        TaskCompletionSource completion = (TaskCompletionSource) this.target;
                        try {
                            // getInstance throws IllegalStateException when no app has that name,
                            // and the outer catch turns that into a failed completion.
                            FirebaseApp app = FirebaseApp.getInstance(appName);
                            try {
                                app.delete();
                            } catch (IllegalStateException ignored) {
                                // a failed delete still completes the task
                            }
                            completion.setResult(null);
                        } catch (Exception cause) {
                            completion.setException(cause);
                        }
                        return;
                    }
            }
        } catch (Throwable thrown) {
            // The generic throw lets checked exceptions leave run() unchanged, with no wrapping,
            // even though run() declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets kind to 27, which has no case of its own, so these instances always take the default
     * branch that deletes the named app and completes the task.
     */
    public DispatchRunnable(String appName, TaskCompletionSource completion) {
        this.kind = 27;
        this.payload = appName;
        this.target = completion;
    }

    // Rethrows checked exceptions from run() without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T does nothing at run time, so the original throwable is thrown as is, and
        // the declared RuntimeException return is never produced.
        throw (T) thrown;
    }
}
