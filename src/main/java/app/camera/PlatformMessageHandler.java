package app.camera;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.IBinder;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk;
import androidx.lifecycle.C_2;

import auth.ServiceBridge;

import binary.BinaryReply;

import callbacks.CameraSource;

import capture.CaptureRequest;
import capture.CaptureResult;
import capture.CaptureSession;
import capture.NodeInput;
import capture.ProcessingRequest;

import channels.FailureListener;
import channels.JsonMethodCodec;
import channels.MessageChannel;
import channels.MessageCodec;
import channels.MessageHandler;
import channels.MethodCodec;
import channels.MethodHandler;
import channels.StringCodec;

import chrome.SystemChromeStyle;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.zzl;
import com.google.android.gms.internal.auth.zzby;
import com.google.android.gms.internal.auth.zze;
import com.google.android.gms.internal.auth.zzf;

import contexts.Camera2ContextInfo;
import contexts.CameraInfoImpl;
import contexts.ImageProxyContract;

import core.CameraException;
import core.CameraRepositoryException;
import core.CameraXExecutors;
import core.CancellationException;
import core.CaptureException;
import core.ImageMetadata;
import core.ImageProxy;
import core.SurfaceResult;
import core.WrappedImage;

import crypto.Factory;

import events.EventCallback;

import helpers.CameraApi;

import images.ImageDetails;

import impl.Camera2Info;
import impl.CameraListenerWrapper;
import impl.CameraStateCallback;
import impl.CaptureStage;
import impl.FutureCallback;
import impl.ImageSink;
import impl.SessionState;
import impl.TagBundle;
import impl.UseCaseAttachState;
import impl.UseCaseCallback;
import impl.UseCaseConfig;
import impl.UseCaseInfo;

import info.BasicImageInfo;

import input.CallbackSwapTask;
import input.Responder;
import input.StateHolder;
import input.ValueHolder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import logging.Logger;

import messenger.BinaryMessenger;
import messenger.ChannelRegistry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pipeline.NodeHolder;

import platform.ConfigGeneration;
import platform.FlutterHandler;
import platform.MapUtils;
import platform.Result;
import platform.SystemUiOverlay;

import providers.ContextProvider;

import quirks.Quirks;

import resolvers.CompleterFactory;

import results.PendingResult;

import state.Registry;

import support.CameraConfigs;
import app.dispatch.DispatchRunnable;
import support.EnumUtils;
import support.MethodChannelHolder;

import tasks.CallbackTask;

import theme.IconBrightness;

import threads.SerialExecutor;
import threads.ThreadUtils;

import util.Consumer;
import util.Preconditions;

/**
 * One class carries many unrelated roles. The type field picks which branch a shared method takes,
 * and primary and secondary hold whatever objects that role needs. Each cast below is valid only
 * for the types that reach it.
 */
public final class PlatformMessageHandler implements CameraSource, MethodHandler,
        MessageHandler, UseCaseCallback, FailureListener, ImageSink, ImageProxyContract,
        ServiceBridge {

    /**
     * Static, so shared by every instance.
     */
    public static Registry registry;

    // Selects which of the merged behaviours this instance carries.
    public int type;
    /**
     * What primary and secondary hold depends on type, and the four-argument constructor fills
     * them in swapped order.
     */
    public Object primary;
    public Object secondary;

    public PlatformMessageHandler(int type, Object primary, Object secondary) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }


    /**
     * Reads a list of orientation names into a bitmask and maps the mask to a single int. An empty
     * list gives -1, and an unknown name throws NoSuchFieldException, rethrown unchecked. Repeated
     * names change nothing because bits are ORed.
     */
    public static int parseDeviceOrientations(PlatformMessageHandler obj, JSONArray orientations) {
        try {
            obj.getClass();
            int result = -1;
            // Bitmask of all requested orientations.
            int value = 0;
            // Mask at the time the first orientation was read; used as the fallback choice.
            int orientation = 0;
            nextName:
            for (int i = 0; i < orientations.length(); ++i) {
                final String encodedName = orientations.getString(i);
                for (int orientation2 : EnumUtils.values(4)) {
                    final String name;
                    switch (orientation2) {
                        case 1:
                            name = "DeviceOrientation.portraitUp";
                            break;
                        case 2:
                            name = "DeviceOrientation.portraitDown";
                            break;
                        case 3:
                            name = "DeviceOrientation.landscapeLeft";
                            break;
                        case 4:
                            name = "DeviceOrientation.landscapeRight";
                            break;
                        default:
                            throw null;
                    }
                    if (!name.equals(encodedName)) continue;
                    int position = EnumUtils.ordinal(orientation2);
                    switch (position) {
                        case 0:
                            value |= 1;
                            break;
                        case 1:
                            value |= 4;
                            break;
                        case 2:
                            value |= 2;
                            break;
                        case 3:
                            value |= 8;
                            break;
                    }
                    // Only the first matched name sets this, so it holds a single bit and later
                    // names leave it alone.
                    if (orientation == 0) orientation = value;
                    continue nextName;
                }
                throw new NoSuchFieldException(EnumUtils.concat("No such DeviceOrientation: ", encodedName));
            }
            // Example: positions 2 and 3 give mask 2 | 8 = 10, returned as 11. All four positions
            // give 15, returned as 13.
            if (value != 0) switch (value) {
                case 2:
                    result = 0;
                    break;
                case 8:
                    result = 8;
                    break;
                case 10:
                    result = 11;
                    break;
                case 11:
                    result = 2;
                    break;
                case 5:
                    result = 12;
                    break;
                case 15:
                    result = 13;
                    break;
                case 3:
                case 6:
                case 7:
                case 9:
                case 12:
                case 13:
                case 14:
                    // Mixed masks without their own case fall back on the first listed
                    // orientation, mapped as that bit alone would be: 2 gives 0, 8 gives 8, 4
                    // gives 9 and 1 gives 1.
                    switch (orientation) {
                        case 2:
                            result = 0;
                            break;
                        case 8:
                            result = 8;
                            break;
                        case 4:
                            result = 9;
                            break;
                        default:
                            result = 1;
                    }
                    break;
                case 4:
                    result = 9;
                    break;
                // A lone bit 1 lands here and gives 1.
                default:
                    result = 1;
            }
            return result;
        } catch (Throwable undeclared) {
            // Checked exceptions from JSON access and from an unknown name leave without being
            // declared.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Unknown names throw. A match at a position other than 0 or 1 is accepted but adds nothing.
     * Duplicates are kept, and an empty array gives an empty list.
     */
    public static ArrayList parseSystemUiOverlays(PlatformMessageHandler obj,
            JSONArray encodedOverlays) throws NoSuchFieldException, JSONException {
        obj.getClass();
        final ArrayList<SystemUiOverlay> overlays = new ArrayList<>();
        nextName:
        for (int i = 0; i < encodedOverlays.length(); ++i) {
            String encodedName = encodedOverlays.getString(i);
            for (SystemUiOverlay overlay : SystemUiOverlay.values()) {
                if (!overlay.encodedName.equals(encodedName)) continue;
                switch (overlay.ordinal()) {
                    case 0:
                        overlays.add(SystemUiOverlay.TOP_OVERLAYS);
                        break;
                    case 1:
                        overlays.add(SystemUiOverlay.BOTTOM_OVERLAYS);
                }
                continue nextName;
            }
            throw new NoSuchFieldException(EnumUtils.concat("No such SystemUiOverlay: ",
                    encodedName));
        }
        return overlays;
    }

    /**
     * Positions 0 to 2 map to 1 to 3, and any later position gives 4. An unknown or null name
     * throws NoSuchFieldException, rethrown unchecked.
     */
    public static int parseSystemUiMode(PlatformMessageHandler obj, String encodedName) {
        try {
            obj.getClass();
            for (int value : EnumUtils.values(4)) {
                final String name;
                switch (value) {
                    case 1:
                        name = "SystemUiMode.leanBack";
                        break;
                    case 2:
                        name = "SystemUiMode.immersive";
                        break;
                    case 3:
                        name = "SystemUiMode.immersiveSticky";
                        break;
                    case 4:
                        name = "SystemUiMode.edgeToEdge";
                        break;
                    default:
                        throw null;
                }
                if (!name.equals(encodedName)) continue;
                switch (EnumUtils.ordinal(value)) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    case 2:
                        return 3;
                }
                return 4;
            }
            throw new NoSuchFieldException(EnumUtils.concat("No such SystemUiMode: ",
                    encodedName));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * A key that is absent or JSON null leaves its field unset: null for colours and flags, 0 for
     * the two brightness values.
     */
    public static SystemChromeStyle parseSystemChromeStyle(PlatformMessageHandler handler,
            JSONObject message) throws JSONException {
        handler.getClass();
        Integer statusBarColor = null;
        int statusBarBrightness = 0;
        Boolean statusBarContrastEnforced = null;
        Integer systemNavigationBarColor = null;
        int systemNavigationBarIconBrightness = 0;
        Integer systemNavigationBarDividerColor = null;
        Boolean systemNavigationBarContrastEnforced = null;

        if (!message.isNull("statusBarColor")) {
            statusBarColor = message.getInt("statusBarColor");
        }

        if (!message.isNull("statusBarIconBrightness")) {
            statusBarBrightness = IconBrightness.parse(
                    message.getString("statusBarIconBrightness"));
        }

        // This flag is read from a key with a system prefix, unlike the other status bar keys.
        if (!message.isNull("systemStatusBarContrastEnforced")) {
            statusBarContrastEnforced = message.getBoolean(
                    "systemStatusBarContrastEnforced");
        }

        if (!message.isNull("systemNavigationBarColor")) {
            systemNavigationBarColor = message.getInt("systemNavigationBarColor");
        }

        if (!message.isNull("systemNavigationBarIconBrightness")) {
            systemNavigationBarIconBrightness = IconBrightness.parse(
                    message.getString("systemNavigationBarIconBrightness"));
        }

        if (!message.isNull("systemNavigationBarDividerColor")) {
            systemNavigationBarDividerColor = message.getInt("systemNavigationBarDividerColor");
        }

        if (!message.isNull("systemNavigationBarContrastEnforced")) {
            systemNavigationBarContrastEnforced = message.getBoolean("systemNavigationBarContrastEnforced");
        }

        return new SystemChromeStyle(statusBarColor, statusBarBrightness,
                statusBarContrastEnforced, systemNavigationBarColor,
                systemNavigationBarIconBrightness, systemNavigationBarDividerColor,
                systemNavigationBarContrastEnforced);
    }

    /**
     * Selection and composing ranges each go in as a base and extent pair under their own keys.
     */
    public static HashMap buildTextEditingState(String text, int selectionBase,
            int selectionExtent, int composingBase, int composingExtent) {
        HashMap<String, Object> state = new HashMap<String, Object>();
        state.put("text", text);
        MapUtils.putRange(selectionBase, state, "selectionBase", selectionExtent,
                "selectionExtent");
        MapUtils.putRange(composingBase, state, "composingBase", composingExtent,
                "composingExtent");
        return state;
    }


    /**
     * Only refreshes ids that are already tracked; an unknown id is ignored, not added.
     */
    public void updateUseCase(final String cameraId, UseCaseConfig config,
            Camera2Info displayInfo, SessionState sessionState,
            List effectsPipeline) {
        final LinkedHashMap<String, UseCaseInfo> mUseCaseInfoMap = (LinkedHashMap<String, UseCaseInfo>) secondary;
        if (!mUseCaseInfoMap.containsKey(cameraId)) {
            return;
        }
        final UseCaseInfo newUseCaseInfo = new UseCaseInfo(config, displayInfo,
                sessionState, effectsPipeline);

        final UseCaseInfo oldUseCaseInfo = mUseCaseInfoMap.get(cameraId);
        // The attached and active flags carry over to the new entry, so a config update never
        // changes attachment.
        newUseCaseInfo.attached = oldUseCaseInfo.attached;
        newUseCaseInfo.active = oldUseCaseInfo.active;
        mUseCaseInfoMap.put(cameraId, newUseCaseInfo);
    }


    /**
     * Without a delegate this replies with the cached state, which starts as the empty map set by
     * the single-holder constructor.
     */
    @Override
    public void onMethodCall(PlatformMessageHandler aThis,
            Result result) {
        final MethodChannelHolder obj = (MethodChannelHolder) secondary;
        if ((StateHolder) obj.delegate == null) {
            result.success((Map) this.primary);
        } else {
            final String methodType = (String) aThis.primary;
            switch (methodType) {
                case "getKeyboardState":
                    try {
                        final Map keyboardState = ((ValueHolder) ((Responder[]) ((StateHolder) obj.delegate)
                                .value)[0]).pressedKeys;
                        // An unmodifiable map is a view, so later changes to pressedKeys still
                        // show through the cached value.
                        this.primary = Collections.unmodifiableMap(keyboardState);
                    } catch (IllegalStateException e) {
                        result.error("error", e.getMessage(), null);
                    }
                    result.success((Map) this.primary);
                    break;
                default:
                    result.notImplemented();
            }
        }
    }

    @Override
    public void addListener(final FutureCallback callback, final Executor executor) {
        final CallbackTask CallbackTask = new CallbackTask(22,
                this, callback);
        ((ImageReader) this.primary).addListener(CallbackTask,
                executor);
    }

    /**
     * Each image is wrapped so it can carry the pending request's tag; a null image passes through
     * as null.
     */
    @Override
    public ImageProxy acquireLatestImage() {
        final ImageProxy acquiredImageProxy = ((ImageReader) this.primary)
                .acquireLatestImage();
        return wrapImage(acquiredImageProxy);
    }

    @Override
    public PendingResult getFuture() {
        return CameraApi.create(new CompleterFactory(this, 11));
    }

    @Override
    public void onFailure(Throwable t) {
        switch (this.type) {
            case 4:
                // A cancelled source cancels the future held in secondary, and any other failure
                // goes through primary. Either way checkState throws if the call returns false.
                if (t instanceof CancellationException) {
                    final androidx.concurrent.futures.n_2 future =
                            (androidx.concurrent.futures.n_2) this.secondary;
                    Preconditions.checkState(future.cancel(false), null);
                } else {
                    Preconditions.checkState(((androidx.concurrent.futures.k_2) this.primary).b(null), null);
                }
                break;
            case 5:
                // Only cancellation is expected here, and any other cause fails the check. The
                // consumer gets result code 1, where onSuccess sends 0.
                Preconditions.checkState(t instanceof CancellationException,
                        "Camera surface session should only fail with request cancellation. Instead failed due to:\n"
                                + t);
                SurfaceResult result = new SurfaceResult(1,
                        (Surface) this.secondary);
                ((Consumer) this.primary).accept(result);
                break;
            case 14:
                // Node state is read and cleared here only on the main thread.
                ThreadUtils.checkMainThread();
                final NodeHolder obj = (NodeHolder) this.secondary;
                final CaptureRequest nodeRequest = (CaptureRequest) obj.currentRequest;
                final CaptureRequest request = (CaptureRequest) this.primary;
                // Acts only when the failed request is still the current one, so a late failure
                // cannot clear a newer request.
                if (request == nodeRequest) {
                    Logger.warn("CaptureNode",
                            "request aborted, id=" + ((CaptureRequest) obj.currentRequest).requestId);
                    final PlatformMessageHandler node = (PlatformMessageHandler) obj.input;
                    if (node != null) {
                        node.secondary = null;
                    }
                    obj.currentRequest = null;
                }
                break;
            default:
                final PlatformMessageHandler obj2 = (PlatformMessageHandler) this.primary;
                // After an abort no error is reported and the tracker is not completed.
                if (!((CaptureSession) obj2.secondary).aborted) {
                    // The error is reported under the id of the first capture stage.
                    final CaptureStage stage = (CaptureStage) ((ArrayList) obj2.primary).get(0);
                    final int id = stage.getId();
                    // Either way the tracker completes only after the error has reached the error
                    // consumer.
                    if (t instanceof CaptureException) {
                        final ProcessingRequest obj3 = (ProcessingRequest) this.secondary;
                        final NodeHolder obj4 = obj3.nodeHolder;
                        final CaptureResult data = new CaptureResult(id,
                                (CaptureException) t);
                        obj4.getClass();
                        ThreadUtils.checkMainThread();
                        ((NodeInput) obj4.input).errorConsumer.accept(data);
                    } else {
                        // Other causes are wrapped in a CaptureException so the error consumer
                        // always sees one type.
                        final ProcessingRequest obj5 = (ProcessingRequest) this.secondary;
                        final NodeHolder obj6 = obj5.nodeHolder;
                        final CaptureException data = new CaptureException(
                                "Failed to submit capture request", t);

                        final CaptureResult captureResult = new CaptureResult(id, data);
                        obj6.getClass();
                        ThreadUtils.checkMainThread();
                        ((NodeInput) obj6.input).errorConsumer.accept(captureResult);
                    }
                    ((ProcessingRequest) this.secondary).tracker.complete();
                }
                break;
        }
    }

    @Override
    public void close() {
        ((ImageReader) this.primary).close();
    }

    @Override
    public void unregisterCallback(final CameraStateCallback callback) {
        // The map is also the lock, so register and unregister never interleave.
        final HashMap<CameraStateCallback, CameraListenerWrapper> cameraStateCallbackMap = (HashMap<CameraStateCallback, CameraListenerWrapper>) this.secondary;
        synchronized (cameraStateCallbackMap) {
            final CameraListenerWrapper listenerWrapper =
                    ((HashMap<CameraStateCallback, CameraListenerWrapper>) this
                            .secondary).remove(callback);
            if (listenerWrapper != null) {
                // The wrapper is switched off at once under the lock, and the remaining work runs
                // later on the I/O executor.
                listenerWrapper.active.set(false);
                final Executor executor = CameraXExecutors.ioExecutor();
                final DispatchRunnable cameraStateRegistry = new DispatchRunnable(17,
                        this, listenerWrapper);
                executor.execute(cameraStateRegistry);
            }
        }
    }

    @Override
    public int getMaxImages() {
        return ((ImageReader) this.primary).getMaxImages();
    }

    @Override
    public void registerCallback(final Executor executor, final CameraStateCallback callback) {
        final HashMap<CameraStateCallback, CameraListenerWrapper> cameraStateCallbackMap = (HashMap<CameraStateCallback, CameraListenerWrapper>) this.secondary;
        synchronized (cameraStateCallbackMap) {
            // Registering the same callback again replaces its wrapper. The old wrapper is
            // switched off first, and the swap task gets both, the old one possibly null.
            final CameraListenerWrapper listenerWrapper =
                    ((HashMap<CameraStateCallback, CameraListenerWrapper>) this
                            .secondary).get(callback);
            if (listenerWrapper != null) {
                listenerWrapper.active.set(false);
            }
            final CameraListenerWrapper v2 = new CameraListenerWrapper(
                    (SerialExecutor) executor, callback);
            ((HashMap<CameraStateCallback, CameraListenerWrapper>) this
                    .secondary).put(callback, v2);
            final Executor ioExecutor = CameraXExecutors.ioExecutor();
            final CallbackSwapTask cameraStateRegistry = new CallbackSwapTask(this, listenerWrapper, v2, 7);
            ioExecutor.execute(cameraStateRegistry);
        }
    }

    @Override
    public void discard() {
        ((ImageReader) this.primary).discard();
    }

    @Override
    public int getHeight() {
        return ((ImageReader) this.primary).getHeight();
    }

    @Override
    public Surface getSurface() {
        return ((ImageReader) this.primary).getSurface();
    }

    @Override
    public int getWidth() {
        return ((ImageReader) this.primary).getWidth();
    }

    @Override
    public void onMessage(final ByteBuffer message, final BinaryReply reply) throws IOException {
        switch (this.type) {
            // Any RuntimeException from decoding or handling is logged and answered with a null
            // reply, so a reply is still sent.
            case 18:
                final ChannelWrapper obj = (ChannelWrapper) this.secondary;
                try {
                    final MessageChannel channel = (MessageChannel) this.primary;
                    final MessageCodec messageCodec = (MessageCodec) obj.codec;
                    final Object msg = messageCodec.decodeMessage(message);
                    // The four-argument constructor swaps its arguments: the new handler holds
                    // reply as primary and this as secondary, and reply() relies on that.
                    final PlatformMessageHandler handler = new PlatformMessageHandler(17,
                            this, reply, false);
                    channel.onMessage(msg, handler);
                } catch (RuntimeException e) {
                    Log.e("BasicMessageChannel#" + (String) obj.name, "Failed to handle " +
                            "message", e);
                    reply.reply(null);
                }
                break;
            default:
                final ChannelWrapper obj2 = (ChannelWrapper) this.secondary;
                final PlatformMessageHandler methodCall = ((MethodCodec) obj2.codec).decodeMethodCall(message);
                try {
                    final MethodHandler methodHandler = (MethodHandler) this.primary;
                    final Result result = new Result(1, this, reply);
                    methodHandler.onMethodCall(methodCall, result);
                } catch (RuntimeException e) {
                    Log.e("MethodChannel#" + (String) obj2.name, "Failed to handle method call", e);
                    final String message2 = e.getMessage();
                    final String stackTraceString = Log.getStackTraceString(e);
                    // A handler failure is answered with an error envelope that carries the
                    // message and the stack trace.
                    reply.reply(((MethodCodec) obj2.codec).encodeErrorEnvelope(message2, stackTraceString));
                }
        }
    }

    @Override
    public CameraInfoImpl createContextInfo() {
        CameraInfoImpl cameraInfo = ((ContextProvider) this.secondary).createContextInfo();
        return new Camera2ContextInfo((Context) this.primary, cameraInfo);
    }

    @Override
    public int getImageFormat() {
        return ((ImageReader) this.primary).getImageFormat();
    }

    @Override
    public void reply(final Object reply) {
        switch (this.type) {
            case 11:
                final StateHolder obj = (StateHolder) this.secondary;
                final ConcurrentLinkedQueue concurrentAsyncQueue = (ConcurrentLinkedQueue) obj
                        .value;
                final ConfigGeneration configGeneration = (ConfigGeneration) this.primary;
                // Type 11 acknowledges a config generation by removing it from the pending queue.
                concurrentAsyncQueue.remove(configGeneration);
                final boolean empty = ((ConcurrentLinkedQueue) obj.value).isEmpty();
                if (!empty) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("The queue becomes empty after removing config generation ");
                    final String numberString = String.valueOf(configGeneration.generation);
                    sb.append(numberString);
                    Log.e("SettingsChannel", sb.toString());
                }
                break;
            default:
                // Encodes with the codec of the channel behind secondary, then sends through the
                // stored reply.
                final ByteBuffer message = ((MessageCodec) ((ChannelWrapper) ((PlatformMessageHandler) this.secondary)
                        .secondary).codec).encodeMessage(reply);
                ((BinaryReply) this.primary).reply(message);
        }
    }

    @Override
    public ImageProxy acquireNextImage() {
        final ImageProxy proxy = ((ImageReader) this.primary).acquireNextImage();
        return wrapImage(proxy);
    }

    @Override
    public void onSuccess(final Object o) {
        switch (this.type) {
            case 4:
                // Succeeds the same way the non-cancel failure path does, with the same checkState
                // rule.
                Preconditions.checkState(((androidx.concurrent.futures.k_2) this.primary).b(null), null);
                break;
            case 5:
                SurfaceResult result = new SurfaceResult(0,
                        (Surface) this.secondary);
                ((Consumer) this.primary).accept(result);
                break;
            case 14:
                // Success needs no action here; only a failure clears the current request.
                break;
            default:
                ((ProcessingRequest) this.secondary).tracker.complete();
        }
    }

    /**
     * Accepts arguments as a Map or a JSONObject. Null arguments or a missing key give null, and
     * any other argument type throws ClassCastException.
     */
    public Object getArgument(String argumentName) {
        Object args = secondary;
        if (args == null) {
            return null;
        }
        if (args instanceof Map) {
            final Map<String, Object> argMap = (Map<String, Object>) args;
            return argMap.get(argumentName);
        }
        if (args instanceof JSONObject) {
            final JSONObject argJSON = (JSONObject) args;
            return argJSON.opt(argumentName);
        }
        throw new ClassCastException();
    }

    /**
     * A null image returns null and leaves the pending request for the next image.
     */
    public WrappedImage wrapImage(ImageProxy imageProxy) {
        if (imageProxy == null) {
            return null;
        }
        final TagBundle tagBundle;
        if ((CaptureRequest) this.secondary == null) {
            tagBundle = TagBundle.EMPTY;
        } else {
            // Only the first tag value of the request is used.
            final Pair tagBundlePair = new Pair(
                    ((CaptureRequest) this.secondary).tagKey,
                    ((CaptureRequest) this.secondary).tagValues.get(0));
            final TagBundle emptyBundle = TagBundle.EMPTY;
            final ArrayMap tagMap = new ArrayMap();
            tagMap.put((String) tagBundlePair.first, tagBundlePair.second);
            tagBundle = new TagBundle((Map) tagMap);
        }
        // The request is consumed here, so only one image gets its tag and later images get the
        // empty bundle.
        this.secondary = null;
        final Size imageImageSize = new Size(imageProxy.getWidth(), imageProxy.getHeight());
        final BasicImageInfo tagBundleInfo = new BasicImageInfo(null,
                tagBundle, imageProxy.getImageInfo().getTimestamp());
        final ImageDetails wrappedImageInfo = new ImageDetails(tagBundleInfo);
        return new WrappedImage(imageProxy, imageImageSize, wrappedImageInfo);
    }

    /**
     * Collects attached entries only, in insertion order, and logs their keys against the id held
     * in primary.
     */
    public UseCaseAttachState buildAttachState() {
        final UseCaseAttachState useCaseAttachState = new UseCaseAttachState();
        final ArrayList activeUseCaseIds = new ArrayList();
        final LinkedHashMap<String, UseCaseInfo> useCaseInfoMap = (LinkedHashMap<String, UseCaseInfo>) this.secondary;
        for (final Map.Entry<String, UseCaseInfo> useCaseInfoEntry : useCaseInfoMap.entrySet()) {
            final UseCaseInfo useCaseInfo = useCaseInfoEntry.getValue();
            if (useCaseInfo.attached) {
                useCaseAttachState.add(useCaseInfo.sessionConfig);
                activeUseCaseIds.add(useCaseInfoEntry.getKey());
            }
        }
        Logger.info("UseCaseAttachState", "All use case: " + activeUseCaseIds + " for " +
                "camera: " + ((String) this.primary));
        return useCaseAttachState;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 3:
                final File file = (File) this.primary;
                final ImageMetadata metadata = (ImageMetadata) this.secondary;
                return "OutputFileOptions{mFile=" + file + ", " +
                        "mContentResolver=null, mSaveCollection=null, " +
                        "mContentValues=null, mOutputStream=null, mMetadata=" + metadata + "}";
        }
        return super.toString();
    }

    /**
     * Only attached entries, in insertion order; the result is read-only.
     */
    public Collection getActiveCameraUseCases() {
        final List activeUseCases = new ArrayList();
        final LinkedHashMap<String, UseCaseInfo> useCaseInfoMap = (LinkedHashMap<String, UseCaseInfo>) this.secondary;
        for (final Map.Entry<String, UseCaseInfo> useCaseInfoEntry : useCaseInfoMap.entrySet()) {
            if (useCaseInfoEntry.getValue().attached) {
                activeUseCases.add((useCaseInfoEntry.getValue()).useCaseConfig);
            }
        }
        return Collections.unmodifiableCollection(activeUseCases);
    }

    /**
     * Same walk as above over attached entries, returned read-only.
     */
    public Collection getActiveSessionConfigs() {
        final List activeSessionConfigs = new ArrayList();
        final LinkedHashMap<String, UseCaseInfo> useCaseInfoMap = (LinkedHashMap<String, UseCaseInfo>) this.secondary;
        for (final Map.Entry<String, UseCaseInfo> useCaseInfoEntry : useCaseInfoMap.entrySet()) {
            if (useCaseInfoEntry.getValue().attached) {
                activeSessionConfigs.add((useCaseInfoEntry.getValue()).sessionConfig);
            }
        }

        return Collections.unmodifiableCollection(activeSessionConfigs);
    }

    /**
     * Copies under the lock in primary, which addCameras also holds, so the snapshot is never
     * taken mid-add. Insertion order is kept.
     */
    public LinkedHashSet copyValues() {
        final Object primaryObj = this.primary;
        synchronized (primaryObj) {
            final LinkedHashSet linkedHashSet = new LinkedHashSet(
                    ((LinkedHashMap) this.secondary).values());
            return linkedHashSet;
        }
    }

    /**
     * Built once and cached. It copies primary, so later changes to that map are not seen.
     * Synchronized so two callers cannot build it twice.
     */
    public synchronized Map getUnmodifiableCameras() {
        if ((Map) this.secondary == null) {
            this.secondary = Collections.unmodifiableMap(
                    new HashMap<>((HashMap) this.primary));
        }
        final Map map = (Map) this.secondary;
        return map;
    }

    /**
     * Duplicate ids collapse and the first order is kept, all under the same lock as copyValues. A
     * CameraException stops the loop: cameras added earlier stay, and the error leaves as
     * CameraRepositoryException. An empty id list adds nothing.
     */
    public void addCameras(CameraConfigs cameraConfigs) throws CameraRepositoryException {
        final Object primObj = this.primary;
        synchronized (primObj) {
            try {
                cameraConfigs.getClass();
                final Set set = new LinkedHashSet(cameraConfigs.cameraIds);
                final Iterator iterator = set.iterator();
                while (true) {
                    final String cameraId;
                    if (iterator.hasNext()) {
                        cameraId = (String) iterator.next();
                    } else {
                        return;
                    }
                    Logger.info("CameraRepository", "Added camera: " + cameraId);
                    final LinkedHashMap cameraMap = (LinkedHashMap) this.secondary;
                    final Object cameraConfig = cameraConfigs.createCamera(
                            cameraId);

                    cameraMap.put(cameraId, cameraConfig);
                }
            } catch (CameraException e2) {
                throw new CameraRepositoryException(e2);
            }
        }
    }

    /**
     * An unknown id counts as not attached.
     */
    public boolean isActive(final String cameraId) {
        final LinkedHashMap useCaseInfoMap = (LinkedHashMap) this.secondary;
        if (useCaseInfoMap.containsKey(cameraId)) {
            return ((LinkedHashMap<String, UseCaseInfo>) this
                    .secondary).get(cameraId).attached;
        }
        return false;
    }

    @Override
    public Object zza(IBinder obj) {
        try {
            switch (this.type) {
                // Type 28 returns null when booleanResult is true; otherwise it throws
                // GoogleAuthException carrying the Error string.
                case 28:
                    zzf zzfVar = zze.zzb(obj);
                    String str2 = (String) this.primary;
                    Bundle bundle = (Bundle) this.secondary;
                    Bundle bundle2 = zzfVar.zzd(str2, bundle);
                    zzl.d(bundle2);
                    String string2 = bundle2.getString("Error");
                    if (bundle2.getBoolean("booleanResult")) {
                        return null;
                    }
                    throw new GoogleAuthException(string2);
            }
            Bundle bundle3 = zze.zzb(obj).zzg((String) this.primary);
            zzl.d(bundle3);
            String string3 = bundle3.getString("Error");
            Intent intent = (Intent) bundle3.getParcelable("userRecoveryIntent");
            PendingIntent pendingIntent = (PendingIntent) bundle3.getParcelable(
                    "userRecoveryPendingIntent");
            zzby zzbyVar = zzby.zza(string3);
            // Any status other than success never returns normally.
            if (zzby.SUCCESS.equals(zzbyVar)) {
                return Boolean.TRUE;
            }
            zzl.h((Context) this.secondary,
                    "requestGoogleAccountsAccess", string3, intent, pendingIntent);
            throw null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Stores primary and secondary swapped; onMessage and reply() depend on this order.
     */
    public PlatformMessageHandler(int type, Object primary, Object secondary, boolean value) {
        this.type = type;
        this.secondary = primary;
        this.primary = secondary;
    }

    /**
     * Installs a handler on the given one that points back to this, so its callbacks route here.
     */
    public PlatformMessageHandler(EventCallback callback, FlutterHandler handler) {
        this.type = 26;
        this.primary = callback;
        this.secondary = handler;
        handler.delegate = new FlutterHandler(this, 14);
    }

    /**
     * Starts with an empty map so onMethodCall can reply before any keyboard state arrives.
     */
    public PlatformMessageHandler(MethodChannelHolder channelHolder) {
        this.type = 6;
        this.secondary = channelHolder;
        this.primary = new HashMap<>();
    }

    /**
     * Type 23 keeps an ordered map of use case info, with the string kept as the id used in logs.
     * Any other type gets the quirk lookup and a registry.
     */
    public PlatformMessageHandler(String str, int type) {
        this.type = type;
        switch (type) {
            case 23:
                this.secondary = new LinkedHashMap();
                this.primary = str;
                break;
            default:
                this.primary = ((ExtraSupportedOutputSizeQuirk) Quirks.INSTANCE.get(
                        ExtraSupportedOutputSizeQuirk.class));
                this.secondary = new ChannelRegistry(str, 3);
                break;
        }
    }

    public PlatformMessageHandler(ImageReader imageReader) {
        this.type = 15;
        this.primary = imageReader;
    }

    /**
     * The second argument becomes the type and picks the channel: 8 platform, 9 platform views, 12
     * text input, and any other value localization. Each wrapper is kept in primary, with a
     * handler that points back here.
     */
    public PlatformMessageHandler(BinaryMessenger messenger, int channelCount) {
        this.type = channelCount;
        switch (channelCount) {
            case 8: {
                FlutterHandler handler = new FlutterHandler(this, 1);
                ChannelWrapper primaryWrapper = new ChannelWrapper(messenger, "flutter/platform",
                        JsonMethodCodec.INSTANCE, null);
                this.primary = primaryWrapper;
                primaryWrapper.setHandler(handler);
                return;
            }
            case 9: {
                FlutterHandler handler = new FlutterHandler(this, 2);
                ChannelWrapper primaryWrapper = new ChannelWrapper(messenger, "flutter/platform_views",
                        JsonMethodCodec.INSTANCE, null);
                this.primary = primaryWrapper;
                primaryWrapper.setHandler(handler);
                return;
            }
            case 12: {
                FlutterHandler handler = new FlutterHandler(this, 9);
                ChannelWrapper primaryWrapper = new ChannelWrapper(messenger, "flutter/textinput",
                        JsonMethodCodec.INSTANCE, null);
                this.primary = primaryWrapper;
                primaryWrapper.setHandler(handler);
                return;
            }
            default: {
                final MethodChannelHolder holder = new MethodChannelHolder(this, 28);
                ChannelWrapper primaryWrapper = new ChannelWrapper(messenger, "flutter/localization",
                        JsonMethodCodec.INSTANCE, null);
                this.primary = primaryWrapper;
                primaryWrapper.setHandler(holder);
            }
        }
    }

    public PlatformMessageHandler(Context context) {
        this(context, new ContextProvider(1));
    }

    /**
     * Type 21 uses a plain Object as the lock for copyValues and addCameras, plus an ordered
     * camera map. Types not listed leave both fields null.
     */
    public PlatformMessageHandler(int type) {
        this.type = type;
        switch (type) {
            case 21:
                this.primary = new Object();
                this.secondary = new LinkedHashMap();
                new HashSet();
                break;
            case 22:
                this.primary = new C_2();
                this.secondary = new HashMap();
                break;
            case 25:
                this.primary = new HashMap();
                break;
        }
    }

    /**
     * The channel wrapper is not stored; only the handler registered on it keeps a link to this.
     */
    public PlatformMessageHandler(BinaryMessenger messenger, PackageManager arg) {
        this.type = 10;
        FlutterHandler handler = new FlutterHandler(this, 3);
        this.primary = arg;
        new ChannelWrapper(messenger, "flutter/processtext", JsonMethodCodec.INSTANCE, null).setHandler(
                handler);
    }

    public PlatformMessageHandler(Context context, ContextProvider contextProvider) {
        this.type = 24;
        // Keeps the application context rather than the one passed in.
        this.primary = context.getApplicationContext();
        this.secondary = contextProvider;
    }

    public PlatformMessageHandler(MediaCodec.CryptoInfo messenger) {
        this.type = 27;
        this.primary = messenger;
        this.secondary = Factory.create();
    }

    public PlatformMessageHandler(File contentResolverSaveUri) {
        this.type = 3;
        this.primary = contentResolverSaveUri;
        this.secondary = new ImageMetadata(1);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked and a checked exception escapes. The
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
