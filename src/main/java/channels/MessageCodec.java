/*
 * Converts between message objects and ByteBuffers, with one method for each direction.
 */
package channels;

import java.nio.ByteBuffer;

/**
 * Turns messages into bytes and back.
 */
public interface MessageCodec {
    ByteBuffer encodeMessage(Object message);

    Object decodeMessage(ByteBuffer message);
}
