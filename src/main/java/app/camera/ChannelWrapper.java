/*
 * Ties a messenger, a channel name and a codec together, and registers handlers for that name on
 * the messenger.
 */
package app.camera;

import channels.MessageChannel;

import messenger.BinaryMessenger;

/**
 * A named channel on a messenger, with the codec its messages use.
 */
public final class ChannelWrapper {

    public final BinaryMessenger messenger;
    public final String name;
    public final Object codec;

    public ChannelWrapper(BinaryMessenger messenger, String name, Object codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /**
     * A MessageChannel is served as a message channel (type 18), any other handler as a method
     * channel.
     */
    public void setHandler(Object handler) {
        // The kind number is fixed from the handler's type at registration, and this wrapper is
        // passed along as the third argument.
        messenger.setMessageHandler(name, new PlatformMessageHandler(
                handler instanceof MessageChannel ? 18 : 1, handler, this));
    }
}
