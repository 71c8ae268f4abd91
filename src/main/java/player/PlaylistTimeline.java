/*
 * Child maps are merged in argument order, so a period uid shared by two children takes the later
 * child's position. The array is stored as passed, not copied.
 */
package player;

import java.util.HashMap;
import java.util.Map;

import timeline.Timeline;

/**
 * The timeline of a playlist, made of one timeline per source.
 */
public final class PlaylistTimeline extends Timeline {

    public final Timeline[] timelines;

    public PlaylistTimeline(Timeline... timelines) {
        super(merge(timelines));
        this.timelines = timelines;
    }

    private static Map<Object, Long> merge(Timeline[] timelines) {
        Map<Object, Long> periods = new HashMap<>();
        for (Timeline timeline : timelines) {
            periods.putAll(timeline.periodPositionsUs);
        }
        return periods;
    }
}
