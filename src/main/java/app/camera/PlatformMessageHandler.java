/*
 * One class carries many unrelated behaviours, chosen by the int type field, with the primary and
 * secondary slots holding whatever objects that behaviour needs. Static helpers turn Flutter
 * platform-channel values into Android ones: orientation names become an ActivityInfo orientation,
 * overlay and UI-mode names become lists or ints, and a JSON chrome description becomes a
 * SystemChromeStyle. Instance methods handle other jobs. They decode binary channel messages and
 * method calls and send encoded replies or error envelopes. They wrap an image reader and tag the
 * images it hands out, track which use cases are attached per camera id, and hold camera state
 * callbacks. They also keep a camera repository and make auth service calls over a binder. Each
 * constructor fixes type and fills the slots, and every instance method casts the slots to the
 * types its behaviour expects. A method therefore has to be called on an instance built by the
 * matching constructor, or its casts fail.
 */
package app.camera;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

public final class PlatformMessageHandler implements CameraSource, MethodHandler,
        MessageHandler, UseCaseCallback, FailureListener, ImageSink, ImageProxyContract,
        ServiceBridge {

    public static Registry registry;

    // Selects which of the merged behaviours this instance carries.
    public int type;
    /**
     * First slot of the chosen behaviour. For example, type 15 keeps the image reader here, types
     * 8, 9 and 12 the channel wrapper, type 21 the lock object, and type 24 the application
     * context.
     */
    public Object primary;
    /**
     * Second slot of the chosen behaviour, and may be null. For example, type 23 keeps the
     * use-case map keyed by camera id here, type 22 the callback-to-wrapper map, type 21 the
     * camera map, and type 6 the method-channel holder.
     */
    public Object secondary;

    /**
     * Stores the arguments in the slots as given, unlike the four-argument constructor, which puts
     * them in the opposite slots.
     */
    public PlatformMessageHandler(int type, Object primary, Object secondary) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }


    /**
     * Matches each encoded name against the four orientation names and ORs one bit per match into
     * mask. The position EnumUtils.ordinal reports picks the bit: 0 gives 1, 1 gives 4, 2 gives 2
     * and 3 gives 8. Repeated names set the same bit again, so duplicates change nothing. An empty
     * array keeps mask 0 and returns SCREEN_ORIENTATION_UNSPECIFIED. An unknown name ends the call
     * with NoSuchFieldException.
     */
    public static int parseDeviceOrientations(PlatformMessageHandler obj, JSONArray orientations) {
        try {
            // Dereferences obj, so a null handler fails with NullPointerException before any name
            // is read.
            obj.getClass();
            int result = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            // Bitmask of all requested orientations.
            int mask = 0;
            // Mask at the time the first orientation was read; used as the fallback choice.
            int firstMask = 0;
            // The label lets a match jump straight to the next encoded name. Leaving the inner
            // loop normally means no name matched.
            nextName:
            for (int i = 0; i < orientations.length(); ++i) {
                final String encodedName = orientations.getString(i);
                for (int orientation : EnumUtils.values(4)) {
                    final String name;
                    // A value outside 1 to 4 reaches throw null, which raises
                    // NullPointerException.
                    switch (orientation) {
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
                    int position = EnumUtils.ordinal(orientation);
                    switch (position) {
                        case 0:
                            mask |= 1;
                            break;
                        case 1:
                            mask |= 4;
                            break;
                        case 2:
                            mask |= 2;
                            break;
                        case 3:
                            mask |= 8;
                            break;
                    }
                    // Mask is still 0 before the first match, so this captures exactly one bit,
                    // that of the first recognised name. Later names cannot change the fallback.
                    if (firstMask == 0) firstMask = mask;
                    continue nextName;
                }
                // Reached only when no name matched. The catch below passes this checked exception
                // out through sneakyThrow without a throws clause.
                throw new NoSuchFieldException(EnumUtils.concat("No such DeviceOrientation: ", encodedName));
            }
            // Example: positions 2 and 3 give mask 2 | 8 = 10, returned as USER_LANDSCAPE (11).
            // All four positions give 15, returned as FULL_USER (13).
            if (mask != 0) switch (mask) {
                case 2:
                    result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case 8:
                    result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case 10:
                    result = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
                    break;
                // 11 is bits 1, 2 and 8: portrait up plus both landscape bits.
                case 11:
                    result = ActivityInfo.SCREEN_ORIENTATION_USER;
                    break;
                // 5 is bits 1 and 4, the two portrait bits.
                case 5:
                    result = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
                    break;
                case 15:
                    result = ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
                    break;
                // Example: if the first recognised name set bit 2 and a later one set bit 1, mask
                // is 3 and firstMask is 2, so the result is LANDSCAPE.
                case 3:
                case 6:
                case 7:
                case 9:
                case 12:
                case 13:
                case 14:
                    // Mixed masks without their own case fall back on the first listed
                    // orientation, mapped as that bit alone would be: 2 gives LANDSCAPE, 8
                    // REVERSE_LANDSCAPE, 4 REVERSE_PORTRAIT and 1 PORTRAIT.
                    switch (firstMask) {
                        case 2:
                            result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            break;
                        case 8:
                            result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            break;
                        case 4:
                            result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                            break;
                        default:
                            result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                    break;
                case 4:
                    result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                // A lone bit 1 lands here and gives PORTRAIT.
                default:
                    result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Looks up each encoded name among the SystemUiOverlay constants by their encodedName field.
     * Ordinal 0 appends TOP_OVERLAYS and ordinal 1 appends BOTTOM_OVERLAYS, while a match with any
     * other ordinal appends nothing. Duplicates are appended again, an empty array gives an empty
     * list, and an unknown name throws the declared NoSuchFieldException.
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
     * Returns the first name match as an int: position 0 gives 1, 1 gives 2, 2 gives 3, and any
     * other position gives 4. An unknown name raises NoSuchFieldException, rethrown undeclared
     * through sneakyThrow.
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
                        // Only values 1 to 4 have names. Any other value raises
                        // NullPointerException through throw null.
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
     * Reads each key only when JSONObject.isNull is false, which also covers a missing key, so an
     * absent key and an explicit null are treated alike. Absent colours and contrast flags stay
     * null, and absent icon brightness stays 0. Example: {"statusBarColor": 255} yields colour
     * 255, brightness 0 and null everywhere else.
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
     * Builds the text-editing payload map under the key "text", then lets MapUtils.putRange add
     * the selection and composing pairs under the key names passed to it.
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
     * Replaces the stored info for a camera id that is already registered. An unknown id is
     * ignored, so this never adds an entry.
     */
    public void updateUseCase(final String cameraId, UseCaseConfig config,
            Camera2Info displayInfo, SessionState sessionState,
            List effectsPipeline) {
        final LinkedHashMap<String, UseCaseInfo> useCaseInfoMap = (LinkedHashMap<String, UseCaseInfo>) secondary;
        if (!useCaseInfoMap.containsKey(cameraId)) {
            return;
        }
        final UseCaseInfo newUseCaseInfo = new UseCaseInfo(config, displayInfo,
                sessionState, effectsPipeline);

        final UseCaseInfo oldUseCaseInfo = useCaseInfoMap.get(cameraId);
        // Carries the attached and active flags over from the old entry, so a configuration update
        // leaves attachment unchanged.
        newUseCaseInfo.attached = oldUseCaseInfo.attached;
        newUseCaseInfo.active = oldUseCaseInfo.active;
        useCaseInfoMap.put(cameraId, newUseCaseInfo);
    }


    /**
     * With no delegate set, the method answers every call with the map in primary, which the type
     * 6 constructor starts as an empty HashMap. With a delegate, only "getKeyboardState" is
     * served, and every other method gets notImplemented.
     */
    @Override
    public void onMethodCall(PlatformMessageHandler call,
            Result result) {
        final MethodChannelHolder channelHolder = (MethodChannelHolder) secondary;
        if (channelHolder.delegate == null) {
            result.success((Map) this.primary);
        } else {
            final String method = (String) call.primary;
            switch (method) {
                case "getKeyboardState":
                    try {
                        final Map keyboardState = ((ValueHolder) ((Responder[]) channelHolder.delegate
                                .value)[0]).pressedKeys;
                        // Collections.unmodifiableMap returns a read-only view, not a copy, so
                        // later changes to the delegate's pressed keys show through the reply map.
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

    /**
     * Hands the wrapped reader a CallbackTask built from this instance and the callback, to run on
     * the given executor.
     */
    @Override
    public void addListener(final FutureCallback callback, final Executor executor) {
        final CallbackTask callbackTask = new CallbackTask(22,
                this, callback);
        ((ImageReader) this.primary).addListener(callbackTask,
                executor);
    }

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

    /**
     * The type picks how a failure is reported. Type 4 routes cancellation and other errors to
     * different objects. Type 5 reports result code 1 for its surface, while onSuccess reports 0.
     * Type 14 clears the capture node's request, and the default path forwards the error to the
     * pipeline.
     */
    @Override
    public void onFailure(Throwable t) {
        switch (this.type) {
            case 4:
                if (t instanceof CancellationException) {
                    final androidx.concurrent.futures.n_2 future =
                            (androidx.concurrent.futures.n_2) this.secondary;
                    // On cancellation, cancel(false) on the secondary slot must return true, or
                    // checkState throws.
                    Preconditions.checkState(future.cancel(false), null);
                } else {
                    // Any other failure requires the call on the primary slot to return true.
                    Preconditions.checkState(((androidx.concurrent.futures.k_2) this.primary).b(null), null);
                }
                break;
            case 5:
                // Any failure other than CancellationException breaks the checkState rule and
                // throws with the cause in the message.
                Preconditions.checkState(t instanceof CancellationException,
                        "Camera surface session should only fail with request cancellation. Instead failed due to:\n"
                                + t);
                SurfaceResult result = new SurfaceResult(1,
                        (Surface) this.secondary);
                ((Consumer) this.primary).accept(result);
                break;
            case 14:
                // The node's current request is read and changed only on the main thread.
                ThreadUtils.checkMainThread();
                final NodeHolder captureNode = (NodeHolder) this.secondary;
                final CaptureRequest nodeRequest = (CaptureRequest) captureNode.currentRequest;
                final CaptureRequest request = (CaptureRequest) this.primary;
                // Cleans up only if the failed request is still current. If a newer request has
                // replaced it, the newer one is left untouched.
                if (request == nodeRequest) {
                    Logger.warn("CaptureNode",
                            "request aborted, id=" + nodeRequest.requestId);
                    final PlatformMessageHandler input = (PlatformMessageHandler) captureNode.input;
                    if (input != null) {
                        // Clears the input's secondary slot together with the node's current
                        // request, so neither keeps pointing at the aborted request.
                        input.secondary = null;
                    }
                    captureNode.currentRequest = null;
                }
                break;
            default:
                final PlatformMessageHandler capture = (PlatformMessageHandler) this.primary;
                // When the capture session is marked aborted, nothing is reported and the tracker
                // below is not completed either.
                if (!((CaptureSession) capture.secondary).aborted) {
                    // The error is labelled with the id of the first capture stage. An empty stage
                    // list makes get(0) throw IndexOutOfBoundsException.
                    final CaptureStage stage = (CaptureStage) ((ArrayList) capture.primary).get(0);
                    final int id = stage.getId();
                    // A CaptureException is forwarded as is. Any other throwable is wrapped as
                    // "Failed to submit capture request" with the original as its cause.
                    if (t instanceof CaptureException) {
                        final ProcessingRequest processingRequest = (ProcessingRequest) this.secondary;
                        final NodeHolder nodeHolder = processingRequest.nodeHolder;
                        final CaptureResult captureResult = new CaptureResult(id,
                                (CaptureException) t);
                        nodeHolder.getClass();
                        ThreadUtils.checkMainThread();
                        ((NodeInput) nodeHolder.input).errorConsumer.accept(captureResult);
                    } else {
                        final ProcessingRequest processingRequest = (ProcessingRequest) this.secondary;
                        final NodeHolder nodeHolder = processingRequest.nodeHolder;
                        final CaptureException exception = new CaptureException(
                                "Failed to submit capture request", t);

                        final CaptureResult captureResult = new CaptureResult(id, exception);
                        nodeHolder.getClass();
                        ThreadUtils.checkMainThread();
                        ((NodeInput) nodeHolder.input).errorConsumer.accept(captureResult);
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

    /**
     * Removes the wrapper for the callback while holding the map's lock, the same lock
     * registerCallback takes, so the two never interleave. A callback that was never registered
     * leaves everything unchanged.
     */
    @Override
    public void unregisterCallback(final CameraStateCallback callback) {
        final HashMap<CameraStateCallback, CameraListenerWrapper> cameraStateCallbackMap = (HashMap<CameraStateCallback, CameraListenerWrapper>) this.secondary;
        synchronized (cameraStateCallbackMap) {
            final CameraListenerWrapper listenerWrapper =
                    cameraStateCallbackMap.remove(callback);
            if (listenerWrapper != null) {
                // Marks the wrapper inactive at once, before the queued removal task runs on the
                // IO executor.
                listenerWrapper.active.set(false);
                final Executor executor = CameraXExecutors.ioExecutor();
                final DispatchRunnable removeObserver = new DispatchRunnable(17,
                        this, listenerWrapper);
                executor.execute(removeObserver);
            }
        }
    }

    @Override
    public int getMaxImages() {
        return ((ImageReader) this.primary).getMaxImages();
    }

    /**
     * Re-registering the same callback marks the old wrapper inactive and replaces it in the map.
     * A CallbackSwapTask with the old wrapper, which is null on first registration, and the new
     * one is then queued on the IO executor.
     */
    @Override
    public void registerCallback(final Executor executor, final CameraStateCallback callback) {
        final HashMap<CameraStateCallback, CameraListenerWrapper> cameraStateCallbackMap = (HashMap<CameraStateCallback, CameraListenerWrapper>) this.secondary;
        synchronized (cameraStateCallbackMap) {
            final CameraListenerWrapper listenerWrapper =
                    cameraStateCallbackMap.get(callback);
            if (listenerWrapper != null) {
                listenerWrapper.active.set(false);
            }
            // The executor is cast to SerialExecutor, so any other executor type raises
            // ClassCastException here.
            final CameraListenerWrapper newWrapper = new CameraListenerWrapper(
                    (SerialExecutor) executor, callback);
            cameraStateCallbackMap.put(callback, newWrapper);
            final Executor ioExecutor = CameraXExecutors.ioExecutor();
            final CallbackSwapTask swapTask = new CallbackSwapTask(this, listenerWrapper, newWrapper, 7);
            ioExecutor.execute(swapTask);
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

    /**
     * Type 18 handles basic messages: it decodes the payload and passes it on with a reply
     * handler, answering null if a RuntimeException occurs. Every other type handles method calls.
     * Decoding happens outside the try, so a decode failure propagates. A RuntimeException thrown
     * by the handler is logged and answered with an error envelope carrying its message and stack
     * trace.
     */
    @Override
    public void onMessage(final ByteBuffer message, final BinaryReply reply) throws IOException {
        switch (this.type) {
            case 18:
                final ChannelWrapper messageChannelWrapper = (ChannelWrapper) this.secondary;
                try {
                    final MessageChannel channel = (MessageChannel) this.primary;
                    final MessageCodec messageCodec = (MessageCodec) messageChannelWrapper.codec;
                    final Object msg = messageCodec.decodeMessage(message);
                    // The four-argument constructor swaps its slots, so the new handler holds
                    // reply in primary and this instance in secondary. Its reply method later
                    // reads the codec through that secondary.
                    final PlatformMessageHandler handler = new PlatformMessageHandler(17,
                            this, reply, false);
                    channel.onMessage(msg, handler);
                } catch (RuntimeException e) {
                    Log.e("BasicMessageChannel#" + messageChannelWrapper.name, "Failed to handle " +
                            "message", e);
                    reply.reply(null);
                }
                break;
            default:
                final ChannelWrapper methodChannelWrapper = (ChannelWrapper) this.secondary;
                final PlatformMessageHandler methodCall = ((MethodCodec) methodChannelWrapper.codec).decodeMethodCall(message);
                try {
                    final MethodHandler methodHandler = (MethodHandler) this.primary;
                    final Result result = new Result(1, this, reply);
                    methodHandler.onMethodCall(methodCall, result);
                } catch (RuntimeException e) {
                    Log.e("MethodChannel#" + methodChannelWrapper.name, "Failed to handle method call", e);
                    final String errorMessage = e.getMessage();
                    final String stackTraceString = Log.getStackTraceString(e);
                    reply.reply(((MethodCodec) methodChannelWrapper.codec).encodeErrorEnvelope(errorMessage, stackTraceString));
                }
        }
    }

    /**
     * Builds context info from the provider in secondary and wraps it together with the
     * application context kept in primary.
     */
    @Override
    public CameraInfoImpl createContextInfo() {
        CameraInfoImpl cameraInfo = ((ContextProvider) this.secondary).createContextInfo();
        return new Camera2ContextInfo((Context) this.primary, cameraInfo);
    }

    @Override
    public int getImageFormat() {
        return ((ImageReader) this.primary).getImageFormat();
    }

    /**
     * Type 11 removes its config generation from the shared queue and logs an error when entries
     * remain afterwards. Every other type encodes the reply with the codec of the channel wrapper
     * reached through secondary.secondary and sends it to the BinaryReply in primary.
     */
    @Override
    public void reply(final Object reply) {
        switch (this.type) {
            case 11:
                final StateHolder queueHolder = (StateHolder) this.secondary;
                final ConcurrentLinkedQueue concurrentAsyncQueue = (ConcurrentLinkedQueue) queueHolder
                        .value;
                final ConfigGeneration configGeneration = (ConfigGeneration) this.primary;
                concurrentAsyncQueue.remove(configGeneration);
                if (!((ConcurrentLinkedQueue) queueHolder.value).isEmpty()) {
                    Log.e("SettingsChannel", "The queue becomes empty after removing config generation "
                            + configGeneration.generation);
                }
                break;
            default:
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

    /**
     * Type 4 requires the call on primary to return true. Type 5 reports result code 0 for its
     * surface, and type 14 does nothing. Every other type completes the processing request's
     * tracker, matching the failure path.
     */
    @Override
    public void onSuccess(final Object o) {
        switch (this.type) {
            case 4:
                Preconditions.checkState(((androidx.concurrent.futures.k_2) this.primary).b(null), null);
                break;
            case 5:
                SurfaceResult result = new SurfaceResult(0,
                        (Surface) this.secondary);
                ((Consumer) this.primary).accept(result);
                break;
            case 14:
                break;
            default:
                ((ProcessingRequest) this.secondary).tracker.complete();
        }
    }

    /**
     * Reads one argument from secondary. Null arguments give null, a Map uses get, and a
     * JSONObject uses opt, so a missing key gives null in both cases. Any other argument type
     * throws ClassCastException.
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
     * A null image passes through as null. Otherwise the image is rewrapped with its own width and
     * height and its own timestamp.
     */
    public WrappedImage wrapImage(ImageProxy imageProxy) {
        if (imageProxy == null) {
            return null;
        }
        final TagBundle tagBundle;
        // With a pending capture request, the tag bundle maps the request's tag key to its first
        // tag value. Without one, TagBundle.EMPTY is used.
        if (this.secondary == null) {
            tagBundle = TagBundle.EMPTY;
        } else {
            final Pair tagBundlePair = new Pair(
                    ((CaptureRequest) this.secondary).tagKey,
                    ((CaptureRequest) this.secondary).tagValues.get(0));
            final ArrayMap tagMap = new ArrayMap();
            tagMap.put((String) tagBundlePair.first, tagBundlePair.second);
            tagBundle = new TagBundle(tagMap);
        }
        // Clearing the pending request means a tag is attached to only one image. Every later
        // image gets TagBundle.EMPTY until a new request is stored.
        this.secondary = null;
        final Size imageSize = new Size(imageProxy.getWidth(), imageProxy.getHeight());
        final BasicImageInfo tagBundleInfo = new BasicImageInfo(null,
                tagBundle, imageProxy.getImageInfo().getTimestamp());
        final ImageDetails wrappedImageInfo = new ImageDetails(tagBundleInfo);
        return new WrappedImage(imageProxy, imageSize, wrappedImageInfo);
    }

    /**
     * Collects the session configs of attached entries in the map's insertion order. It logs their
     * ids together with the camera id held in primary.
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
                "camera: " + this.primary);
        return useCaseAttachState;
    }

    /**
     * Type 3 prints its file and metadata, and prints the other option fields as null. Every other
     * type falls back to Object.toString.
     */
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
     * Returns a read-only view over a fresh list of the use-case configs of attached entries, in
     * insertion order.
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
     * Same walk as getActiveCameraUseCases, but it gathers session configs.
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
     * Copies the cameras while holding the primary lock that addCameras also takes, so a copy
     * never sees a half-finished add.
     */
    public LinkedHashSet copyValues() {
        synchronized (this.primary) {
            return new LinkedHashSet(((LinkedHashMap) this.secondary).values());
        }
    }

    /**
     * On the first call, builds a read-only copy of the camera map in primary and caches it in
     * secondary. Later calls return that cached copy, so changes made to primary afterwards are
     * not seen. The method is synchronized, so concurrent first calls build the copy only once.
     */
    public synchronized Map getUnmodifiableCameras() {
        if (this.secondary == null) {
            this.secondary = Collections.unmodifiableMap(
                    new HashMap<>((HashMap) this.primary));
        }
        return (Map) this.secondary;
    }

    /**
     * Runs under the same lock as copyValues. Ids are deduplicated in their original order. Each
     * id gets a camera created by cameraConfigs and put into the map, replacing any camera already
     * stored under that id.
     */
    public void addCameras(CameraConfigs cameraConfigs) throws CameraRepositoryException {
        synchronized (this.primary) {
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
                // Cameras added before the failing id stay in the map. Only the failure is wrapped
                // as CameraRepositoryException.
                throw new CameraRepositoryException(e2);
            }
        }
    }

    /**
     * Returns the attached flag of a registered camera id, and false for an unknown id.
     */
    public boolean isActive(final String cameraId) {
        final LinkedHashMap<String, UseCaseInfo> useCaseInfoMap = (LinkedHashMap<String, UseCaseInfo>) this.secondary;
        if (useCaseInfoMap.containsKey(cameraId)) {
            return useCaseInfoMap.get(cameraId).attached;
        }
        return false;
    }

    /**
     * Type 28 calls zzd with the token and extras: it returns null when "booleanResult" is true
     * and otherwise throws GoogleAuthException with the "Error" text. Every other type calls zzg
     * with the string in primary and returns Boolean.TRUE when the parsed status equals SUCCESS.
     * Otherwise it passes the error and the recovery intents to zzl.h.
     */
    @Override
    public Object zza(IBinder binder) {
        try {
            switch (this.type) {
                case 28:
                    zzf service = zze.zzb(binder);
                    String token = (String) this.primary;
                    Bundle extras = (Bundle) this.secondary;
                    Bundle clearResult = service.zzd(token, extras);
                    zzl.d(clearResult);
                    String clearError = clearResult.getString("Error");
                    if (clearResult.getBoolean("booleanResult")) {
                        return null;
                    }
                    throw new GoogleAuthException(clearError);
            }
            Bundle result = zze.zzb(binder).zzg((String) this.primary);
            zzl.d(result);
            String error = result.getString("Error");
            Intent intent = (Intent) result.getParcelable("userRecoveryIntent");
            PendingIntent pendingIntent = (PendingIntent) result.getParcelable(
                    "userRecoveryPendingIntent");
            zzby status = zzby.zza(error);
            if (zzby.SUCCESS.equals(status)) {
                return Boolean.TRUE;
            }
            zzl.h((Context) this.secondary,
                    "requestGoogleAccountsAccess", error, intent, pendingIntent);
            // If zzl.h returns, throw null raises NullPointerException.
            throw null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * The second argument goes to secondary and the third to primary, the reverse of the
     * three-argument constructor.
     */
    public PlatformMessageHandler(int type, Object primary, Object secondary, boolean value) {
        this.type = type;
        this.secondary = primary;
        this.primary = secondary;
    }

    /**
     * Type 26 installs a FlutterHandler built on this instance as the handler's delegate, linking
     * the two both ways.
     */
    public PlatformMessageHandler(EventCallback callback, FlutterHandler handler) {
        this.type = 26;
        this.primary = callback;
        this.secondary = handler;
        handler.delegate = new FlutterHandler(this, 14);
    }

    /**
     * Primary starts as an empty map, which onMethodCall returns while the holder has no delegate.
     */
    public PlatformMessageHandler(MethodChannelHolder channelHolder) {
        this.type = 6;
        this.secondary = channelHolder;
        this.primary = new HashMap<>();
    }

    /**
     * Type 23 starts an empty use-case map and keeps the camera id that buildAttachState logs.
     * Every other type stores the output-size quirk and a ChannelRegistry built from the id.
     */
    public PlatformMessageHandler(String id, int type) {
        this.type = type;
        switch (type) {
            case 23:
                this.secondary = new LinkedHashMap();
                this.primary = id;
                break;
            default:
                this.primary = ((ExtraSupportedOutputSizeQuirk) Quirks.INSTANCE.get(
                        ExtraSupportedOutputSizeQuirk.class));
                this.secondary = new ChannelRegistry(id, 3);
                break;
        }
    }

    /**
     * Secondary stays null until a request is stored, so images are tagged with TagBundle.EMPTY
     * until then.
     */
    public PlatformMessageHandler(ImageReader imageReader) {
        this.type = 15;
        this.primary = imageReader;
    }

    /**
     * Registers a JSON method channel and keeps its wrapper in primary. Type 8 uses
     * flutter/platform, 9 uses flutter/platform_views and 12 uses flutter/textinput. Any other
     * type uses flutter/localization with a method-channel holder.
     */
    public PlatformMessageHandler(BinaryMessenger messenger, int type) {
        this.type = type;
        switch (type) {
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
     * Type 21 sets up a lock object and a camera map, type 22 a callback map, and type 25 a camera
     * map whose read-only copy is cached in secondary on first use. Other types leave both slots
     * null.
     */
    public PlatformMessageHandler(int type) {
        this.type = type;
        switch (type) {
            case 21:
                this.primary = new Object();
                this.secondary = new LinkedHashMap();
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
     * Registers the flutter/processtext channel. Only the package manager is kept, not the channel
     * wrapper.
     */
    public PlatformMessageHandler(BinaryMessenger messenger, PackageManager packageManager) {
        this.type = 10;
        FlutterHandler handler = new FlutterHandler(this, 3);
        this.primary = packageManager;
        new ChannelWrapper(messenger, "flutter/processtext", JsonMethodCodec.INSTANCE, null).setHandler(
                handler);
    }

    /**
     * Keeps the application context of the given context, not the context itself.
     */
    public PlatformMessageHandler(Context context, ContextProvider contextProvider) {
        this.type = 24;
        this.primary = context.getApplicationContext();
        this.secondary = contextProvider;
    }

    public PlatformMessageHandler(MediaCodec.CryptoInfo cryptoInfo) {
        this.type = 27;
        this.primary = cryptoInfo;
        this.secondary = Factory.create();
    }

    /**
     * Metadata starts as ImageMetadata(1) and is printed by toString.
     */
    public PlatformMessageHandler(File file) {
        this.type = 3;
        this.primary = file;
        this.secondary = new ImageMetadata(1);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged. This
        // line never returns, and callers write throw sneakyThrow(...) so the compiler sees their
        // branch end.
        throw (T) thrown;
    }
}
