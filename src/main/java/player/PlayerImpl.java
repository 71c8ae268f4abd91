/*
 * updatePlaybackInfo always replaces the current snapshot but writes the discontinuity reason and
 * position only when the update flags one, so earlier values survive updates that don't.
 */
package player;

import analytics.AnalyticsCollector;

import java.util.ArrayList;
import java.util.List;

import timeline.Period;

/**
 * The player's state on the application thread, brought up to date by playback updates.
 */
public final class PlayerImpl {

    public final AnalyticsCollector analyticsCollector = new AnalyticsCollector();
    public final List<SourceHolder> sourceHolders = new ArrayList<>();
    public final Period period = new Period();
    public PlaybackInfo playbackInfo;
    public int pendingOperations;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public int maskingWindowIndex;
    public long maskingPositionMs;
    /**
     * Both discontinuity fields keep these starting values until the first update that sets
     * positionDiscontinuity.
     */
    public int discontinuityReason = -1;
    public long discontinuityPositionUs = -9223372036854775807L;

    public PlayerImpl(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    public void updatePlaybackInfo(PlaybackInfo playbackInfo, int timelineChangeReason,
            boolean positionDiscontinuity, int discontinuityReason, long discontinuityPositionUs,
            int mediaItemTransitionReason) {
        this.playbackInfo = playbackInfo;
        if (positionDiscontinuity) {
            // Written together, so the pair always describes the same discontinuity.
            this.discontinuityReason = discontinuityReason;
            this.discontinuityPositionUs = discontinuityPositionUs;
        }
    }
}
