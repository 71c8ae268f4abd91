/*
 * Stamps player events with the current elapsed-realtime clock and a period, then fans each event
 * out to every registered listener. PeriodTracker keeps the period now playing so it can be read
 * from any thread.
 */
package analytics;

import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import source.PeriodId;

/**
 * Sends player events, stamped with the time and period they belong to, to its listeners.
 */
public final class AnalyticsCollector {

    public final PeriodTracker periodTracker = new PeriodTracker();
    /**
     * A CopyOnWriteArrayList lets sendEvent iterate a snapshot, so listeners added or removed
     * during a dispatch don't disturb it.
     */
    public final List<BiConsumer<EventTime, Integer>> listeners = new CopyOnWriteArrayList<>();

    public EventTime eventTimeFor(PeriodId periodId) {
        // elapsedRealtime counts milliseconds since boot, deep sleep included, so event times stay
        // ordered even if the wall clock is changed.
        return new EventTime(SystemClock.elapsedRealtime(), periodId);
    }

    public void sendEvent(EventTime eventTime, int eventId, EventInvoker invoker) {
        for (BiConsumer<EventTime, Integer> listener : listeners) {
            invoker.invoke(listener, eventTime, eventId);
        }
    }

    /** The period that is playing now, or null. */
    public static final class PeriodTracker {
        /**
         * Volatile, so a period set on one thread is seen by readers on other threads.
         */
        public volatile Object currentPeriod;
    }

    public record EventTime(long realtimeMs, PeriodId periodId) {
    }
}
