/*
 * Immutable snapshot; PlayerImpl replaces the whole object on each update instead of changing
 * fields, so a reference held elsewhere keeps its old values.
 */
package player;

import source.PeriodId;
import timeline.Timeline;

/**
 * What the player plays and where.
 */
public final class PlaybackInfo {

    public final Timeline timeline;
    public final PeriodId periodId;
    public final long startPositionUs;
    public final long positionUs;

    public PlaybackInfo(Timeline timeline, PeriodId periodId, long startPositionUs,
            long positionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.startPositionUs = startPositionUs;
        this.positionUs = positionUs;
    }
}
