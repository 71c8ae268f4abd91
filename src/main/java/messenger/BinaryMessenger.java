/*
 * Adds to its parent interface a setter that binds one MessageHandler to a named channel.
 */
package messenger;

import channels.MessageHandler;

/**
 * Sends a channel's messages to the handler set on it; the Flutter engine hands it in.
 */
public interface BinaryMessenger extends t3.f_2 {
    void setMessageHandler(String channel, MessageHandler handler);
}
