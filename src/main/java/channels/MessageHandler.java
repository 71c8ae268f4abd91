/*
 * Receives raw, undecoded bytes along with the reply to answer through. It may throw IOException
 * to its caller.
 */
package channels;

import binary.BinaryReply;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Takes the bytes a channel receives.
 */
public interface MessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply) throws IOException;
}
