package channels;

import app.camera.PlatformMessageHandler;
import platform.Result;

/**
 * Handles a decoded method call.
 */
public interface MethodHandler {
    void onMethodCall(PlatformMessageHandler call, Result result);
}
