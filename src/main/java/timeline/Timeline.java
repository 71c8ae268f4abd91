/*
 * getPeriodByUid writes into the caller's Period and returns that same object, so one instance can
 * be reused. An unknown uid gives a null Long, whose unboxing throws NullPointerException.
 */
package timeline;

import java.util.Map;

/**
 * The periods of a timeline, each with its start in the window.
 */
public class Timeline {

    public final Map<Object, Long> periodPositionsUs;

    public Timeline(Map<Object, Long> periodPositionsUs) {
        this.periodPositionsUs = periodPositionsUs;
    }

    public boolean isEmpty() {
        return periodPositionsUs.isEmpty();
    }

    public Period getPeriodByUid(Object periodUid, Period period) {
        period.positionInWindowUs = periodPositionsUs.get(periodUid);
        return period;
    }
}
