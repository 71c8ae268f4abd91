/*
 * success and error encode an envelope with the codec from the channel's secondary field, a
 * ChannelWrapper, and pass it to the reply; notImplemented sends null, so it needs no codec.
 */
package platform;

import app.camera.ChannelWrapper;
import app.camera.PlatformMessageHandler;

import binary.BinaryReply;

import channels.MethodCodec;

/**
 * Answers a method call through the reply, encoded by the channel's codec.
 */
public final class Result {

    private final PlatformMessageHandler channel;
    private final BinaryReply reply;

    public Result(int kind, PlatformMessageHandler channel, BinaryReply reply) {
        this.channel = channel;
        this.reply = reply;
    }

    public void success(Object result) {
        reply.reply(codec().encodeSuccessEnvelope(result));
    }

    public void error(String code, String message, Object details) {
        reply.reply(codec().encodeErrorEnvelope(code, message, details));
    }

    public void notImplemented() {
        reply.reply(null);
    }

    /**
     * Fetched on each reply, not at construction.
     */
    private MethodCodec codec() {
        return (MethodCodec) ((ChannelWrapper) channel.secondary).codec;
    }
}
