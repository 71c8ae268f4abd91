/*
 * Hands one event to one listener by passing the event time and id straight to its accept;
 * sendEvent calls invoke once per registered listener.
 */
package analytics;

import java.util.function.BiConsumer;

/**
 * Hands one event to one listener.
 */
public final class EventInvoker {

    public final int kind;

    public EventInvoker(int kind) {
        this.kind = kind;
    }

    public void invoke(BiConsumer<AnalyticsCollector.EventTime, Integer> listener,
            AnalyticsCollector.EventTime eventTime, int eventId) {
        listener.accept(eventTime, eventId);
    }
}
