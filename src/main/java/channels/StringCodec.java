/*
 * Converts strings to and from UTF-8 bytes. A null message passes through as null in both
 * directions.
 */
package channels;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Strings as UTF-8 bytes.
 */
public final class StringCodec implements MessageCodec {

    public static final StringCodec INSTANCE = new StringCodec();

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        // A message that is not a String throws ClassCastException here.
        byte[] bytes = ((String) message).getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        // Flipping resets the position to 0 and sets the limit to the byte count, so readers see
        // the whole string. For example, "é" gives a buffer with limit 2.
        return buffer.flip();
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Reads from the current position to the limit, which leaves the buffer consumed:
        // afterwards, position equals limit.
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
