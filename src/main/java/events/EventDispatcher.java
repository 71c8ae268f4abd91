/*
 * Keeps the handler that events are posted on and the listener they reach. Both are passed in at
 * construction and never change.
 */
package events;

import android.os.Handler;

import player.ComponentListener;

/**
 * Passes renderer events to the player's listener, posted on the handler.
 */
public final class EventDispatcher {

    public final Handler handler;
    public final ComponentListener listener;

    public EventDispatcher(Handler handler, ComponentListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
