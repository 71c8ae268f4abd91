/*
 * Encodes and decodes method calls as JSON text, using StringCodec for the UTF-8 bytes. Calls are
 * decoded into a PlatformMessageHandler, and results or errors are encoded as JSON arrays. wrap
 * converts Java values, turning map keys into strings on the way.
 */
package channels;

import app.camera.PlatformMessageHandler;

import java.nio.ByteBuffer;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Method calls as UTF-8 JSON: a call is {"method": name, "args": arguments}, a success envelope
 * [result], an error envelope [code, message, details].
 */
public final class JsonMethodCodec implements MethodCodec {

    public static final JsonMethodCodec INSTANCE = new JsonMethodCodec();

    @Override
    public PlatformMessageHandler decodeMethodCall(ByteBuffer message) {
        try {
            // A missing "method" key or malformed text raises JSONException, which is rethrown as
            // IllegalArgumentException.
            JSONObject call = new JSONObject((String) StringCodec.INSTANCE.decodeMessage(message));
            // opt returns null for an absent "args" key and JSONObject.NULL for an explicit null,
            // so both become null. Nested objects stay as org.json types. For example,
            // {"method":"open","args":{"id":1}} gives "open" with a JSONObject argument.
            Object args = call.opt("args");
            return new PlatformMessageHandler(0, call.getString("method"),
                    args == JSONObject.NULL ? null : args);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid method call: " + e.getMessage(), e);
        }
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        // The result becomes the one element of an array. A null result is written as [null].
        return encode(new JSONArray().put(wrap(result)));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        // The code is put as it is, while message and details go through JSONObject.wrap, so nulls
        // become JSON null. For example, ("error", "boom", null) encodes as ["error","boom",null].
        return encode(new JSONArray().put(code).put(JSONObject.wrap(message))
                .put(JSONObject.wrap(details)));
    }

    /** JSON keys are strings, so a map's keys are written as text. */
    private static Object wrap(Object value) {
        // Recursion follows map values only. Any other value, including a map reached through a
        // list, is left to JSONObject.wrap.
        if (!(value instanceof Map)) {
            return JSONObject.wrap(value);
        }
        JSONObject object = new JSONObject();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            try {
                // Keys go through String.valueOf, so a key of 1 becomes "1" and a null key becomes
                // "null".
                object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return object;
    }

    private static ByteBuffer encode(JSONArray envelope) {
        // The whole envelope is serialised once and then encoded as UTF-8.
        return StringCodec.INSTANCE.encodeMessage(envelope.toString());
    }
}
