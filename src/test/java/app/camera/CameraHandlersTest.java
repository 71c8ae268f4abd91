/*
 * Robolectric tests that build PlatformMessageHandler through each constructor shape and kind
 * number and check the role it takes, reading its primary and secondary fields directly where a
 * role keeps state there. Quirks.INSTANCE is global, so tests that add quirks depend on the @After
 * hook to empty it again.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodec;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk;
import androidx.camera.camera2.internal.compat.quirk.RepeatingStreamConstraintForVideoRecordingQuirk;
import androidx.concurrent.futures.k_2;
import androidx.concurrent.futures.n_2;
import androidx.lifecycle.C_2;
import camera.CameraState;
import camera.StateValue;
import capture.CaptureRequest;
import capture.CaptureResult;
import capture.CaptureSession;
import capture.NodeInput;
import capture.ProcessingRequest;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.internal.auth.zzf;
import contexts.Camera2ContextInfo;
import core.CameraRepositoryException;
import core.CameraXExecutors;
import core.CancellationException;
import core.CaptureException;
import core.ImageProxy;
import core.SurfaceResult;
import core.WrappedImage;
import images.ImageDetails;
import impl.CaptureStage;
import impl.SessionState;
import impl.UseCaseConfig;
import impl.UseCaseInfo;
import info.BasicImageInfo;
import input.StateHolder;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import pipeline.NodeHolder;
import platform.ConfigGeneration;
import quirks.Quirks;
import support.CameraConfigs;
import threads.SerialExecutor;
import impl.TagBundle;
import messenger.ChannelRegistry;

/**
 * The handler's other roles, each made the way its constructor sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraHandlersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearQuirks() {
        // Otherwise a quirk from one test would be found at construction time in the next.
        Quirks.INSTANCE.quirks.clear();
    }

    /**
     * The attached flag alone decides whether the tracker counts this use case as active.
     */
    private static UseCaseInfo useCase(boolean attached) {
        UseCaseInfo info = new UseCaseInfo(new UseCaseConfig(), null, new SessionState(), null);
        info.attached = attached;
        return info;
    }

    @Test
    public void useCaseTracking() {
        PlatformMessageHandler tracker = new PlatformMessageHandler("cam0", 23);
        // Kind 23 keeps an insertion-ordered map in secondary, and the active lists below follow
        // its order: preview, then capture.
        LinkedHashMap<String, UseCaseInfo> map = (LinkedHashMap<String, UseCaseInfo>) tracker.secondary;
        map.put("preview", useCase(true));
        map.put("analysis", useCase(false));
        map.put("capture", useCase(true));
        UseCaseConfig config = new UseCaseConfig();
        SessionState session = new SessionState();
        // Replaces preview's configs in place; it stays attached and keeps its first position.
        tracker.updateUseCase("preview", config, null, session, null);
        // An unknown name is ignored rather than added, as the size of 3 shows.
        tracker.updateUseCase("unknown", config, null, session, null);

        assertEquals(3, map.size());
        assertTrue(tracker.isActive("preview"));
        assertFalse(tracker.isActive("analysis"));
        assertFalse(tracker.isActive("unknown"));
        // Analysis is detached and skipped, so the result is [new session, capture's session].
        assertEquals(Arrays.asList(session, map.get("capture").sessionConfig),
                tracker.buildAttachState());
        assertEquals(Arrays.asList(config, map.get("capture").useCaseConfig),
                new ArrayList<>(tracker.getActiveCameraUseCases()));
        assertEquals(Arrays.asList(session, map.get("capture").sessionConfig),
                new ArrayList<>(tracker.getActiveSessionConfigs()));
        // The active session view is read-only.
        assertThrows(UnsupportedOperationException.class,
                () -> tracker.getActiveSessionConfigs().clear());
    }

    /**
     * Same size as the reader, an empty tag bundle, and the timestamp that tells images apart.
     */
    private static ImageProxy image(long timestamp) {
        return new ImageProxy(640, 480,
                new ImageDetails(new BasicImageInfo(null, TagBundle.EMPTY, timestamp)));
    }

    @Test
    public void taggedImageReader() {
        // 640 by 480, format 35, 2 max images; the last assertion expects the wrapper to report
        // exactly these.
        ImageReader reader = new ImageReader(640, 480, 35, 2, null);
        PlatformMessageHandler tagged = new PlatformMessageHandler(reader);
        List<Object> available = new ArrayList<>();
        // Runnable::run fires the listener inline on each onImage, so available gets the wrapper
        // itself once per image.
        tagged.addListener(available::add, Runnable::run);
        tagged.secondary = new CaptureRequest(7, "request", Arrays.asList("first", "second"));

        // No image has arrived, so acquiring returns null instead of waiting.
        assertNull(tagged.acquireNextImage());
        reader.onImage(image(1));
        reader.onImage(image(2));
        reader.onImage(image(3));
        assertEquals(Arrays.asList(tagged, tagged, tagged), available);
        // Images 1 and 2 are skipped, 3 comes back tagged with the request's first value, and the
        // queue is left empty.
        WrappedImage latest = (WrappedImage) tagged.acquireLatestImage();
        assertEquals(3, latest.getImageInfo().getTimestamp());
        assertEquals(Map.of("request", "first"), latest.getImageInfo().info.tagBundle.tags);
        assertNull(tagged.acquireNextImage());

        reader.onImage(image(4));
        // Image 4 comes back with the very EMPTY bundle, so no tag was added to it.
        assertSame(TagBundle.EMPTY, ((WrappedImage) tagged.acquireNextImage()).getImageInfo().info.tagBundle);
        reader.onImage(image(5));
        // Image 5 is dropped before anyone acquires it.
        tagged.discard();
        assertNull(tagged.acquireLatestImage());
        assertEquals(Arrays.asList(640, 480, 35, 2), Arrays.asList(tagged.getWidth(),
                tagged.getHeight(), tagged.getImageFormat(), tagged.getMaxImages()));
    }

    @Test
    public void completerCallbacks() {
        n_2<Object> cancelled = new n_2<>();
        k_2<Object> completer = new k_2<>(new n_2<>());
        // Kind 4: a CancellationException cancels the second future; a success completes the
        // completer.
        PlatformMessageHandler forward = new PlatformMessageHandler(4, completer, cancelled);
        forward.onFailure(new CancellationException("stop"));
        assertTrue(cancelled.isCancelled());
        // A success after the cancellation still completes the completer's own future.
        forward.onSuccess("ignored");
        assertTrue(completer.future.isDone());
        // The completer is done already, so the check fails.
        assertThrows(IllegalStateException.class, () -> forward.onFailure(new RuntimeException()));
    }

    @Test
    public void surfaceResults() {
        List<Object> results = new ArrayList<>();
        // Kind 5 reports success as SurfaceResult code 0 and a CancellationException as code 1.
        PlatformMessageHandler surface = new PlatformMessageHandler(5, (util.Consumer) results::add, null);
        surface.onSuccess(null);
        surface.onFailure(new CancellationException("closed"));
        assertEquals(Arrays.asList(new SurfaceResult(0, null), new SurfaceResult(1, null)), results);
        // A third outcome, a plain RuntimeException, throws IllegalStateException instead of being
        // reported.
        assertThrows(IllegalStateException.class, () -> surface.onFailure(new RuntimeException()));
    }

    @Test
    public void abortedCaptureNodeRequest() {
        CaptureRequest request = new CaptureRequest(1, "t", null);
        NodeHolder node = new NodeHolder();
        // The input's secondary starts at "pending" so the test sees whether a failure clears it.
        PlatformMessageHandler input = new PlatformMessageHandler(0, null, "pending");
        node.input = input;
        node.currentRequest = new CaptureRequest(2, "t", null);
        // Kind 14 binds request 1 to the node; the node is on request 2, so this failure leaves
        // both untouched.
        new PlatformMessageHandler(14, request, node).onFailure(new RuntimeException());
        assertEquals("pending", input.secondary);

        node.currentRequest = request;
        // Success on the current request leaves it in place.
        new PlatformMessageHandler(14, request, node).onSuccess(null);
        assertSame(request, node.currentRequest);
        // Failure on the current request clears the node's request and the input's secondary.
        new PlatformMessageHandler(14, request, node).onFailure(new RuntimeException());
        assertNull(node.currentRequest);
        assertNull(input.secondary);
    }

    @Test
    public void processingRequestErrors() {
        List<Object> errors = new ArrayList<>();
        NodeHolder node = new NodeHolder();
        node.input = new NodeInput(errors::add);
        CaptureSession session = new CaptureSession();
        // Stage 9 is the id the errors below are reported under.
        PlatformMessageHandler stages = new PlatformMessageHandler(0,
                new ArrayList<>(List.of(new CaptureStage(9))), session);
        ProcessingRequest request = new ProcessingRequest(node);
        CaptureException failure = new CaptureException("lost", null);
        // A CaptureException is reported as it is, with stage 9, and the request's tracker
        // completes.
        new PlatformMessageHandler(0, stages, request).onFailure(failure);
        assertEquals(List.of(new CaptureResult(9, failure)), errors);
        assertTrue(request.tracker.completed);

        RuntimeException other = new RuntimeException("io");
        // Any other exception is wrapped with a fixed message and kept as the cause.
        new PlatformMessageHandler(0, stages, new ProcessingRequest(node)).onFailure(other);
        assertEquals("Failed to submit capture request", ((CaptureResult) errors.get(1)).error().getMessage());
        assertSame(other, ((CaptureResult) errors.get(1)).error().getCause());

        // Once the session is aborted, a failure is neither reported nor completes the request;
        // errors stays at 2.
        session.aborted = true;
        ProcessingRequest afterAbort = new ProcessingRequest(node);
        new PlatformMessageHandler(0, stages, afterAbort).onFailure(failure);
        assertEquals(2, errors.size());
        assertFalse(afterAbort.tracker.completed);
        // Success still completes the tracker after an abort.
        new PlatformMessageHandler(0, stages, afterAbort).onSuccess(null);
        assertTrue(afterAbort.tracker.completed);
    }

    /**
     * Waits for a marker queued on the IO executor, so work queued there before it has run,
     * provided the executor keeps submission order.
     */
    private static void drainIo() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        CameraXExecutors.ioExecutor().execute(done::countDown);
        done.await();
    }

    @Test
    public void cameraStateCallbacks() throws Exception {
        // Kind 22 keeps the live data in primary and a callback-to-observer map in secondary.
        PlatformMessageHandler states = new PlatformMessageHandler(22);
        C_2 liveData = (C_2) states.primary;
        liveData.value = new StateValue(CameraState.OPEN);
        List<CameraState> seen = new ArrayList<>();
        SerialExecutor executor = new SerialExecutor(Runnable::run);
        // Registering delivers the current OPEN value once the IO work has run.
        states.registerCallback(executor, seen::add);
        drainIo();
        assertEquals(List.of(CameraState.OPEN), seen);

        impl.CameraStateCallback callback = seen::add;
        // Registering one callback twice replaces its observer: the first goes inactive and the
        // live data keeps two observers, the earlier seen::add one and the new one.
        states.registerCallback(executor, callback);
        Object first = ((HashMap<?, ?>) states.secondary).get(callback);
        states.registerCallback(executor, callback);
        drainIo();
        assertFalse(((camera.StateObserver) first).active.get());
        assertEquals(2, liveData.observers.size());

        // Unregistering drops the observer and the map entry, leaving only the first registration.
        states.unregisterCallback(callback);
        drainIo();
        assertEquals(1, liveData.observers.size());
        assertEquals(1, ((HashMap<?, ?>) states.secondary).size());
    }

    @Test
    public void cameraRepository() throws Exception {
        CameraManager manager = context.getSystemService(CameraManager.class);
        // The shadow camera service knows only camera "0".
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        PlatformMessageHandler repository = new PlatformMessageHandler(21);
        // Kind 21: the duplicate "0" still yields one camera.
        repository.addCameras(new CameraConfigs(manager, List.of("0", "0")));
        assertEquals(1, repository.copyValues().size());
        // Id "5" is unknown to the manager, which surfaces as CameraRepositoryException caused by
        // CameraException.
        CameraRepositoryException error = assertThrows(CameraRepositoryException.class,
                () -> repository.addCameras(new CameraConfigs(manager, List.of("0", "5"))));
        assertTrue(error.getCause() instanceof core.CameraException);
        // After the failed batch the map still holds only "0".
        assertEquals(List.of("0"), new ArrayList<>(((Map<?, ?>) repository.secondary).keySet()));

        HashMap<String, Object> cameras = new HashMap<>(Map.of("0", "back"));
        // Kind 0 with a map caches an unmodifiable copy on first use: later changes to the source
        // map don't show, and every call returns the same object.
        PlatformMessageHandler snapshot = new PlatformMessageHandler(0, cameras, null);
        Map<?, ?> copy = snapshot.getUnmodifiableCameras();
        cameras.put("1", "front");
        assertEquals(Map.of("0", "back"), snapshot.getUnmodifiableCameras());
        assertSame(copy, snapshot.getUnmodifiableCameras());
    }

    @Test
    public void settingsAcknowledgement() {
        ConfigGeneration first = new ConfigGeneration(1);
        StateHolder pending = new StateHolder();
        pending.value = new ConcurrentLinkedQueue<>(List.of(first, new ConfigGeneration(2)));
        // Kind 11 replying for generation 1 removes it from the pending queue, leaving generation
        // 2.
        new PlatformMessageHandler(11, first, pending).reply(null);
        assertEquals(1, ((ConcurrentLinkedQueue<?>) pending.value).size());
        assertFalse(((ConcurrentLinkedQueue<?>) pending.value).contains(first));
    }

    @Test
    public void outputFileOptionsText() {
        // The expected text must match toString character for character; every destination but the
        // file prints null.
        assertEquals("OutputFileOptions{mFile=/tmp/a.jpg, mContentResolver=null, mSaveCollection=null, "
                        + "mContentValues=null, mOutputStream=null, mMetadata=ImageMetadata[flags=1]}",
                new PlatformMessageHandler(new File("/tmp/a.jpg")).toString());
    }

    @Test
    public void cameraContextInfo() {
        // A context-only handler gives Camera2ContextInfo holding the application context and lens
        // facing 1.
        Camera2ContextInfo info = (Camera2ContextInfo) new PlatformMessageHandler(context).createContextInfo();
        assertSame(context.getApplicationContext(), info.context);
        assertEquals(1, info.lensFacing);
    }

    /**
     * attachInterface lets a same-process lookup by DESCRIPTOR get this object back directly; both
     * service methods answer with the given bundle.
     */
    private static IBinder accountService(Bundle answer) {
        Binder binder = new Binder();
        binder.attachInterface(new zzf() {
            @Override
            public Bundle zzd(String token, Bundle options) {
                return answer;
            }

            @Override
            public Bundle zzg(String accountName) {
                return answer;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }, zzf.DESCRIPTOR);
        return binder;
    }

    @Test
    public void accountServiceCalls() {
        Bundle cleared = new Bundle();
        cleared.putBoolean("booleanResult", true);
        // With kind 28 and a token, an answer holding booleanResult true gives null.
        assertNull(new PlatformMessageHandler(28, "token", new Bundle()).zza(accountService(cleared)));
        Bundle refused = new Bundle();
        refused.putString("Error", "BadToken");
        // An Error entry becomes GoogleAuthException carrying its text as the message.
        GoogleAuthException error = assertThrows(GoogleAuthException.class,
                () -> new PlatformMessageHandler(28, "token", new Bundle()).zza(accountService(refused)));
        assertEquals("BadToken", error.getMessage());

        // Kind 29 with an account name gives TRUE for an empty answer and throws on an Error
        // entry.
        assertEquals(Boolean.TRUE, new PlatformMessageHandler(29, "me@example.org", context)
                .zza(accountService(new Bundle())));
        assertThrows(GoogleAuthException.class, () -> new PlatformMessageHandler(29,
                "me@example.org", context).zza(accountService(refused)));
    }

    @Test
    public void pendingResult() throws Exception {
        // Kind 0 with a value gives a future already holding it, so get returns at once.
        assertEquals("value", new PlatformMessageHandler(0, "value", null).getFuture().get());
    }

    @Test
    public void remainingConstructors() {
        // Kind 2 with a camera id keeps a ChannelRegistry named after it; primary holds the loaded
        // ExtraSupportedOutputSizeQuirk, or null when none is loaded.
        PlatformMessageHandler plain = new PlatformMessageHandler("cam1", 2);
        assertNull(plain.primary);
        assertEquals("cam1", ((ChannelRegistry) plain.secondary).name);
        ExtraSupportedOutputSizeQuirk quirk = new ExtraSupportedOutputSizeQuirk();
        Quirks.INSTANCE.quirks.add(quirk);
        // The quirk is looked up at construction, so a handler built after adding it sees it.
        assertSame(quirk, new PlatformMessageHandler("cam1", 2).primary);

        MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
        PlatformMessageHandler crypto = new PlatformMessageHandler(cryptoInfo);
        // Built from CryptoInfo, the handler reports type 27 and keeps a Pattern in secondary.
        assertEquals(27, crypto.type);
        assertTrue(crypto.secondary instanceof MediaCodec.CryptoInfo.Pattern);
    }

    @Test
    public void cameraConstants() {
        // 16/9 has no exact float form, hence the 1e-6 tolerance.
        assertEquals(16f / 9, AspectRatioConstants.ASPECT_RATIO_16_9.floatValue(), 1e-6);
        assertEquals(new android.util.Size(320, 240), CameraDefaults.DEFAULT_SIZE);
        assertFalse(CameraDefaults.DEFAULT_CONFIG.strict);
        // mQuirk is looked up at construction: null before the quirk is added, the same instance
        // after.
        assertNull(new CameraDefaults().mQuirk);
        RepeatingStreamConstraintForVideoRecordingQuirk quirk =
                new RepeatingStreamConstraintForVideoRecordingQuirk();
        Quirks.INSTANCE.quirks.add(quirk);
        assertSame(quirk, new CameraDefaults().mQuirk);
    }
}
