/*
 * Immutable; EventTask passes this id unchanged to the analytics collector.
 */
package renderer;

/**
 * An event a renderer reports, by its analytics id.
 */
public final class RendererEvent {

    public final int eventId;

    public RendererEvent(int eventId) {
        this.eventId = eventId;
    }
}
