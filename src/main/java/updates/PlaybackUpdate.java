/*
 * All four fields are final and set once. PlayerImpl.updatePlaybackInfo stores a discontinuity
 * reason only when its flag is true, so a reason given with positionDiscontinuity false would be
 * dropped there.
 */
package updates;

import player.PlaybackInfo;

/**
 * A playback change from the playback thread, acknowledging some pending operations.
 */
public final class PlaybackUpdate {

    public final PlaybackInfo playbackInfo;
    public final int operationAcks;
    public final boolean positionDiscontinuity;
    public final int discontinuityReason;

    public PlaybackUpdate(PlaybackInfo playbackInfo, int operationAcks,
            boolean positionDiscontinuity, int discontinuityReason) {
        this.playbackInfo = playbackInfo;
        this.operationAcks = operationAcks;
        this.positionDiscontinuity = positionDiscontinuity;
        this.discontinuityReason = discontinuityReason;
    }
}
