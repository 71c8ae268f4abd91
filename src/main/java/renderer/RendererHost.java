/*
 * The dispatcher is fixed at construction and cannot be replaced later.
 */
package renderer;

import events.EventDispatcher;

/**
 * A renderer and the dispatcher of its events.
 */
public final class RendererHost {

    public final EventDispatcher eventDispatcher;

    public RendererHost(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
