/*
 * A handler passes its already encoded answer here as a single ByteBuffer.
 */
package binary;

import java.nio.ByteBuffer;

/**
 * Sends the encoded reply to a channel message; null for no result.
 */
public interface BinaryReply {
    void reply(ByteBuffer reply);
}
