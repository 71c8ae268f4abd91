/*
 * On run it goes from the dispatcher through its listener's owner to the analytics collector,
 * times the event against the period tracked as current at that moment, and sends the event id
 * with an EventInvoker made from kind.
 */
package renderer;

import analytics.AnalyticsCollector;
import analytics.EventInvoker;

import events.EventDispatcher;

import source.PeriodId;

/**
 * Reports a renderer event to the player's analytics, for the period playing now.
 */
public final class EventTask implements Runnable {

    private final EventDispatcher dispatcher;
    private final RendererEvent event;
    private final int kind;

    public EventTask(EventDispatcher dispatcher, RendererEvent event, int kind) {
        this.dispatcher = dispatcher;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        AnalyticsCollector collector = dispatcher.listener.owner.analyticsCollector;
        collector.sendEvent(collector.eventTimeFor((PeriodId) collector.periodTracker.currentPeriod),
                event.eventId, new EventInvoker(kind));
    }
}
