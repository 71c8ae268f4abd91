/*
 * Runs each DispatchRunnable kind inline, as a host executor calling run() would, and checks the
 * effect the kind has on its target and payload. The run helper builds a fresh runnable from kind,
 * target and payload, so exceptions reach the test directly. The kinds cover camera use-case
 * state, capture callbacks, surface termination, live camera state, player playback updates and
 * events, instance shutdown and app deletion. One ReplyCallback and the got list record values and
 * errors in order, so most tests assert the whole sequence. The playback tests share one content
 * period inside a single-child playlist timeline.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import androidx.concurrent.futures.k_2;
import androidx.concurrent.futures.n_2;
import androidx.lifecycle.C_2;
import app.camera.PlatformMessageHandler;
import bridge.ReplyCallback;
import camera.CameraState;
import camera.CaptureCallback;
import camera.CaptureResultInfo;
import camera.FutureCallback;
import camera.ResolvedFuture;
import camera.ResultSink;
import camera.StateObserver;
import camera.StateValue;
import camera.SurfaceHandle;
import capture.CaptureCallbacks;
import capture.CaptureFailure;
import capture.CaptureTask;
import capture.ResultPipeline;
import capture.TaskQueue;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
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
import impl.SessionState;
import impl.UseCaseInfo;
import instances.InstanceHost;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import listeners.ValueListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
import renderer.RendererEvent;
import renderer.RendererHost;
import source.PeriodId;
import timeline.Timeline;
import updates.PlaybackUpdate;
import wrappers.Holder;

/**
 * Each kind run as the host runs a Runnable.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {

    /**
     * The ad id built later differs only in its second argument, 0 against -1, and that difference
     * alone changes how the discontinuity position is computed.
     */
    private static final PeriodId CONTENT = new PeriodId("p", -1);
    /**
     * Period "p" maps to 500_000, which shows up in the discontinuity position of the
     * playback-update test.
     */
    private final Timeline child = new Timeline(Map.of("p", 500_000L));
    private final PlaylistTimeline playlist = new PlaylistTimeline(child);
    private final List<Object> got = new ArrayList<>();

    /**
     * Runs synchronously on the calling thread; the thread matters for the capture callbacks,
     * which check it.
     */
    private static void run(int kind, Object target, Object payload) {
        new DispatchRunnable(kind, target, payload).run();
    }

    /**
     * Both outcomes append to got, so a test sees results and failures in one ordered list.
     */
    private final ReplyCallback reply = new ReplyCallback() {
        @Override
        public void success(Object result) {
            got.add(result);
        }

        @Override
        public void error(Throwable error) {
            got.add(error);
        }
    };

    @Test
    public void kind0UseCaseInactive() {
        CameraSession session = new CameraSession("cam");
        // The unchecked cast exposes the registry's insertion-ordered map so entries can be set up
        // and inspected directly.
        LinkedHashMap<String, UseCaseInfo> entries =
                (LinkedHashMap<String, UseCaseInfo>) session.useCaseRegistry.secondary;
        UseCaseInfo attached = new UseCaseInfo(null, null, new SessionState(), null);
        attached.attached = true;
        attached.active = true;
        entries.put("attached", attached);
        entries.put("detached", new UseCaseInfo(null, null, new SessionState(), null));
        // The attached, active entry is only deactivated, and its session config is recorded in
        // attachState; the detached entry is removed; an unknown key changes nothing.
        run(0, session, "attached");
        run(0, session, "detached");
        run(0, session, "unknown");
        assertFalse(attached.active);
        assertEquals(List.of("attached"), new ArrayList<>(entries.keySet()));
        assertEquals(List.of(attached.sessionConfig), session.attachState);
    }

    @Test
    public void kinds1To6HandOffs() {
        Event event = new Event();
        // Kinds 1 and 6 pass the payload to the target listener, while kinds 3 and 5 pass the
        // target to the payload sink.
        run(1, (EventProcessor) got::add, event);
        OutputResult result = new OutputResult();
        run(3, result, (ResultSink) got::add);
        CaptureOutput output = new CaptureOutput();
        run(5, output, (ResultSink) got::add);
        ImageFrame frame = new ImageFrame();
        run(6, (ImageListener) got::add, frame);
        Releasable first = () -> got.add("first");
        // Kind 4 releases the target and then the payload; a null payload releases only the
        // target.
        run(4, first, (Releasable) () -> got.add("second"));
        run(4, first, null);
        assertEquals(List.of(event, result, output, frame, "first", "second", "first"), got);
    }

    @Test
    public void kind2JobFinished() {
        // The payload is unused; the effect is on the service's job-finished state.
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        run(2, service, null);
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    @Test
    public void kinds7To10And13CaptureCallbacks() {
        File file = new File("/tmp/out.jpg");
        // The direct executor makes pipeline results reach the reply synchronously, so got can be
        // checked at once.
        CaptureTask task = new CaptureTask(new ResultPipeline(Runnable::run, new PendingReply(reply, file)));
        CaptureCallbacks callbacks = new CaptureCallbacks(task);
        ImageHandle image = new ImageHandle();
        // Kind 7 refuses to run before the capture completer is done, and it must not mark the
        // final result when it refuses.
        IllegalStateException early = assertThrows(IllegalStateException.class,
                () -> run(7, callbacks, image));
        assertEquals("onImageCaptured() must be called before onFinalResult()", early.getMessage());
        assertFalse(task.finalResultMarked);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Kind 9 is not gated on the completer, so the bitmap reaches got first.
        run(9, callbacks, bitmap);

        // From here on kind 7 no longer throws.
        task.captureCompleter.b(null);
        run(7, callbacks, image);
        // Kind 8 replies with the absolute path of the pending file, not with the output results
        // object.
        run(8, callbacks, new OutputFileResults());
        CaptureException error = new CaptureException("lost", null);
        run(10, callbacks, error);
        assertEquals(List.of(bitmap, image, file.getAbsolutePath(), error), got);
        assertTrue(task.finalResultMarked);

        // After an abort all four kinds deliver nothing, yet kind 7 still closes its image.
        task.aborted = true;
        run(7, callbacks, image);
        run(8, callbacks, new OutputFileResults());
        run(9, callbacks, bitmap);
        run(10, callbacks, error);
        assertTrue(image.closed);
        assertEquals(4, got.size());
    }

    @Test
    public void captureCallbacksOnlyOnTheMainThread() {
        CaptureCallbacks callbacks = new CaptureCallbacks(new CaptureTask(null));
        // Off the main thread the callbacks throw IllegalStateException, which FutureTask wraps in
        // ExecutionException.
        FutureTask<Void> offMain = new FutureTask<>(() -> run(9, callbacks, null), null);
        new Thread(offMain).start();
        ExecutionException error = assertThrows(ExecutionException.class, offMain::get);
        assertTrue(error.getCause() instanceof IllegalStateException);
    }

    @Test
    public void kind11TaskRemoved() {
        TaskQueue queue = new TaskQueue();
        CaptureTask task = new CaptureTask(null);
        queue.pendingTasks.add(task);
        // Kind 11 removes the payload task from the queue's pending list.
        run(11, queue, task);
        assertTrue(queue.pendingTasks.isEmpty());
    }

    @Test
    public void kind12CaptureErrorNeedsACallback() {
        CaptureException error = new CaptureException("lost", null);
        run(12, new ResultPipeline(null, new PendingReply(reply, null)), error);
        assertEquals(List.of(error), got);
        // Kind 12 forwards the error to the pipeline's pending reply and throws
        // IllegalStateException when there is none.
        assertThrows(IllegalStateException.class, () -> run(12, new ResultPipeline(null, null), error));
    }

    @Test
    public void kinds14And15CurrentValues() {
        ValueSource source = new ValueSource();
        source.value = 7;
        // Kind 14 hands the source's current value to the listener; kind 15 passes the resolved
        // future's value to onSuccess.
        run(14, source, (ValueListener) got::add);
        run(15, new ResolvedFuture("done"), new FutureCallback() {
            @Override
            public void onSuccess(Object value) {
                got.add(value);
            }

            @Override
            public void onError(Throwable error) {
                got.add(error);
            }
        });
        assertEquals(List.of(7, "done"), got);
    }

    @Test
    public void kind16SurfaceTermination() {
        SurfaceHandle surface = new SurfaceHandle();
        // activeCount is static and shared by all surfaces, so the test compares against the count
        // read here instead of an absolute number.
        int active = SurfaceHandle.activeCount.get();
        surface.terminationFuture.complete(null);
        // Normal termination lowers the count by exactly one.
        run(16, surface, "trace");
        assertEquals(active - 1, SurfaceHandle.activeCount.get());

        SurfaceHandle failed = new SurfaceHandle();
        failed.useCount = 2;
        failed.terminationFuture.completeExceptionally(new IOException("gone"));
        // Exceptional termination throws with a message built from the surface's toString, closed
        // flag and use count.
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> run(16, failed, "trace"));
        assertEquals("DeferrableSurface " + failed + " [closed: false, use_count: 2] terminated with"
                + " unexpected exception.", error.getMessage());
    }

    @Test
    public void kinds17To19LiveCameraState() throws Exception {
        PlatformMessageHandler states = new PlatformMessageHandler(22);
        C_2 liveData = (C_2) states.primary;
        k_2<Object> none = new k_2<>(new n_2<>());
        // Kind 18 answers from the current state; with no value set, the completer's future fails.
        run(18, states, none);
        assertThrows(ExecutionException.class, none.future::get);
        liveData.value = new StateValue(CameraState.OPEN);
        k_2<Object> open = new k_2<>(new n_2<>());
        run(18, states, open);
        assertEquals(CameraState.OPEN, open.future.get());

        StateObserver observer = new StateObserver(Runnable::run, got::add);
        liveData.observeForever(observer);
        // Kind 17 removes the observer that was added just above.
        run(17, states, observer);
        assertTrue(liveData.observers.isEmpty());
        observer.active.set(false);
        // An inactive observer drops the value, so got keeps only the OPEN it received when
        // observeForever was called.
        run(19, observer, new StateValue(CameraState.CLOSED));
        assertEquals(List.of(CameraState.OPEN), got);
    }

    /**
     * One source holder matches the single child of playlist; a different holder count is rejected
     * in playbackUpdateRules.
     */
    private static PlayerImpl player(Timeline timeline, long positionUs) {
        PlayerImpl player = new PlayerImpl(new PlaybackInfo(timeline, CONTENT, 0, positionUs));
        player.sourceHolders.add(new SourceHolder());
        return player;
    }

    @Test
    public void kind20PlaybackUpdateWhenAllAcknowledged() {
        PlayerImpl player = player(new PlaylistTimeline(), 0);
        // Each update acknowledges one operation: 2 - 1 leaves one pending, so the first update is
        // held back, and 1 - 1 reaches zero, so the second applies.
        player.pendingOperations = 2;
        PlaybackInfo next = new PlaybackInfo(playlist, CONTENT, 2_000_000, 2_000_000);
        run(20, player, new PlaybackUpdate(next, 1, true, 3));
        assertNotSame(next, player.playbackInfo);
        run(20, player, new PlaybackUpdate(next, 1, false, 0));
        assertSame(next, player.playbackInfo);
        // On apply, the child timeline goes to the single source holder.
        assertSame(child, player.sourceHolders.get(0).timeline);
        // The discontinuity reason 3 comes from the held-back update and survives the second
        // update, which reports none.
        assertEquals(3, player.discontinuityReason);
        // 2_000_000 from the new position plus 500_000 for period "p" in child gives 2_500_000.
        assertEquals(2_500_000, player.discontinuityPositionUs);
        assertFalse(player.pendingDiscontinuity);
    }

    @Test
    public void playbackUpdateRules() {
        PlayerImpl unmoved = player(playlist, 700);
        run(20, unmoved, new PlaybackUpdate(new PlaybackInfo(playlist, CONTENT, 700, 700), 0, true, 1));
        // The position is unchanged at 700, so no discontinuity is reported even though the flag
        // is set.
        assertEquals(-1, unmoved.discontinuityReason);

        PlayerImpl ad = player(playlist, 0);
        run(20, ad, new PlaybackUpdate(new PlaybackInfo(playlist, new PeriodId("p", 0), 100, 100), 0,
                true, 2));
        // For the ad period the position of 100 is taken as is, without the child's 500_000 added.
        assertEquals(100, ad.discontinuityPositionUs);

        PlayerImpl emptied = player(playlist, 0);
        emptied.maskingWindowIndex = 3;
        emptied.maskingPositionMs = 9;
        run(20, emptied, new PlaybackUpdate(new PlaybackInfo(new PlaylistTimeline(), CONTENT, 0, 0), 0,
                false, 0));
        // An empty timeline resets the masking index to -1 and the masking position to 0.
        assertEquals(-1, emptied.maskingWindowIndex);
        assertEquals(0, emptied.maskingPositionMs);

        PlayerImpl twoSources = player(playlist, 0);
        twoSources.sourceHolders.add(new SourceHolder());
        // Two source holders against one child timeline throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> run(20, twoSources,
                new PlaybackUpdate(new PlaybackInfo(playlist, CONTENT, 0, 0), 0, false, 0)));
    }

    @Test
    public void kind21PendingMessage() {
        PendingMessage delivered = new PendingMessage((type, payload) -> got.add(payload), 1, "data");
        // Kind 21 delivers the payload to the message's target and marks it processed and
        // delivered.
        run(21, null, delivered);
        PendingMessage failing = new PendingMessage((type, payload) -> {
            throw new PlaybackException("bad");
        }, 2, null);
        // A PlaybackException from the target is rethrown wrapped in a RuntimeException, but the
        // message is still marked processed.
        RuntimeException error = assertThrows(RuntimeException.class, () -> run(21, null, failing));
        assertTrue(error.getCause() instanceof PlaybackException);
        assertEquals(List.of("data"), got);
        assertTrue(delivered.processed && delivered.delivered && failing.processed);
    }

    @Test
    public void kind22ImageResultReply() {
        ImageResult image = new ImageResult();
        ResultFuture done = new ResultFuture();
        done.complete(image);
        // Kind 22 casts the future's value to ImageResult; a value of the wrong type sends the
        // ClassCastException to reply.error instead of throwing it.
        run(22, done, reply);
        ResultFuture wrongType = new ResultFuture();
        wrongType.complete("text");
        run(22, wrongType, reply);
        assertSame(image, got.get(0));
        assertTrue(got.get(1) instanceof ClassCastException);
    }

    @Test
    public void kind23CompleteAndCancel() {
        k_2<Object> completer = new k_2<>(new n_2<>());
        n_2<Object> other = new n_2<>();
        // Kind 23 completes the target completer and cancels the payload future.
        run(23, completer, other);
        assertTrue(completer.future.isDone() && other.isCancelled());
    }

    @Test
    public void kind24InstanceHostShutdown() {
        // instances is static; the test clears it at the end so other tests start empty.
        InstanceHost.instances.put("camera", (AutoCloseable) () -> got.add("closed"));
        TaskCompletionSource<Object> done = new TaskCompletionSource<>();
        // Kind 24 closes every instance, empties the map and completes the source.
        run(24, new InstanceHost(), done);
        assertEquals(List.of("closed"), got);
        assertTrue(InstanceHost.instances.isEmpty() && done.getTask().isSuccessful());

        InstanceHost.instances.put("busy", (AutoCloseable) () -> {
            throw new IOException("busy");
        });
        TaskCompletionSource<Object> failed = new TaskCompletionSource<>();
        // A failing close sets the exception on the task and leaves that entry in the map.
        run(24, new InstanceHost(), failed);
        assertEquals("busy", failed.getTask().getException().getMessage());
        assertEquals(1, InstanceHost.instances.size());
        InstanceHost.instances.clear();
    }

    @Test
    public void kinds25And26PlayerEvents() {
        PlayerImpl player = player(playlist, 0);
        // Each event shows up as "id@periodUid", with the period taken from the tracker set on the
        // next line.
        player.analyticsCollector.listeners.add((time, id) -> got.add(id + "@" + time.periodId().periodUid));
        player.analyticsCollector.periodTracker.currentPeriod = CONTENT;
        ComponentListener listener = new ComponentListener(player);
        // A dispatcher with no handler delivers inline; only one entry comes from these two inline
        // runs.
        run(25, new EventDispatcher(null, listener), new Counters());
        run(26, new Holder(new RendererHost(new EventDispatcher(null, listener))), new RendererEvent(1));
        EventDispatcher posting = new EventDispatcher(new Handler(Looper.getMainLooper()), listener);
        // A handler-backed dispatcher posts, so 1007 arrives only after the main looper idles.
        run(26, new Holder(new RendererHost(posting)), new RendererEvent(1007));
        assertEquals(List.of("1013@p"), got);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1013@p", "1007@p"), got);
    }

    @Test
    public void kind27FirebaseAppDelete() {
        FirebaseApp.initializeApp("app");
        TaskCompletionSource<Void> deleted = new TaskCompletionSource<>();
        // The two-argument constructor deletes the named app and completes the source; the deleted
        // name can no longer be looked up.
        new DispatchRunnable("app", deleted).run();
        assertTrue(deleted.getTask().isSuccessful());
        assertThrows(IllegalStateException.class, () -> FirebaseApp.getInstance("app"));
        TaskCompletionSource<Void> unknown = new TaskCompletionSource<>();
        // Deleting a name that no longer exists fails the task with IllegalStateException instead
        // of throwing.
        new DispatchRunnable("app", unknown).run();
        assertTrue(unknown.getTask().getException() instanceof IllegalStateException);
    }

    @Test
    public void callbackAdapterIgnoresEvents() {
        // None of the three callbacks changes the adapter; index keeps the value it was built
        // with.
        CaptureCallback callback = new CallbackAdapter(3);
        callback.onCancelled(1);
        callback.onCompleted(1, new CaptureResultInfo());
        callback.onFailed(1, new CaptureFailure());
        assertEquals(3, ((CallbackAdapter) callback).index);
    }
}
