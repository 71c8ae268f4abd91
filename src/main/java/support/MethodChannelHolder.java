/*
 * onMethodCall answers every call with notImplemented, whatever its method, without reading the
 * delegate or the owner; the delegate is a mutable StateHolder that starts null.
 */
package support;

import app.camera.PlatformMessageHandler;

import channels.MethodHandler;

import input.StateHolder;

import platform.Result;

/**
 * A channel's handler, with the delegate that serves it; a call it has no delegate for is not
 * implemented.
 */
public final class MethodChannelHolder implements MethodHandler {

    public final PlatformMessageHandler owner;
    public StateHolder delegate;

    public MethodChannelHolder(PlatformMessageHandler owner, int kind) {
        this.owner = owner;
    }

    @Override
    public void onMethodCall(PlatformMessageHandler call, Result result) {
        result.notImplemented();
    }
}
