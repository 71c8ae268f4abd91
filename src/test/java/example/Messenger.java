/*
 * Stands in for the engine's messenger in tests. Each channel keeps the handler registered last,
 * because a later put replaces the earlier one. send encodes the text, calls that handler directly
 * and decodes its byte reply back to text. The handler must call its reply before onMessage
 * returns, since send reads the answer straight after.
 */
package example;

import binary.BinaryReply;
import channels.MessageHandler;
import channels.StringCodec;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import messenger.BinaryMessenger;

/**
 * The Flutter engine's part: keeps a handler per channel and hands it a message's bytes.
 */
public final class Messenger implements BinaryMessenger {

    public final Map<String, MessageHandler> handlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        handlers.put(channel, handler);
    }

    /** Sends the text as UTF-8 and gives the reply as text, "null" for an empty reply. */
    public String send(String channel, String message) throws IOException {
        // Holder that the lambda can write into; it stays null until a reply arrives, so an empty
        // reply is first turned into "null" to tell it apart.
        Object[] reply = new Object[1];
        BinaryReply binaryReply = bytes -> reply[0] = bytes == null ? "null"
                : StringCodec.INSTANCE.decodeMessage(bytes);
        // A channel with no registered handler makes handlers.get return null, so this throws
        // NullPointerException.
        handlers.get(channel).onMessage(StringCodec.INSTANCE.encodeMessage(message), binaryReply);
        if (reply[0] == null) {
            throw new IllegalStateException("No reply on " + channel);
        }
        return (String) reply[0];
    }
}
