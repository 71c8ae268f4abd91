/*
 * Declares how calls are decoded and how their result and error envelopes are encoded.
 */
package channels;

import app.camera.PlatformMessageHandler;

import java.nio.ByteBuffer;

/**
 * Turns method calls and their result envelopes into bytes and back. A decoded call holds the
 * method in primary and the arguments in secondary.
 */
public interface MethodCodec {
    PlatformMessageHandler decodeMethodCall(ByteBuffer message);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String code, String message, Object details);

    /** A handler's failure: its message with the stack trace as details. */
    default ByteBuffer encodeErrorEnvelope(String message, String stackTrace) {
        // Uses "error" as the code. For example, ("Timeout", trace) becomes code "error", message
        // "Timeout", and the trace as details.
        return encodeErrorEnvelope("error", message, stackTrace);
    }
}
