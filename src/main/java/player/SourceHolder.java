/*
 * The timeline field is mutable and null until a caller sets it.
 */
package player;

import timeline.Timeline;

/**
 * One source of the playlist and its current timeline.
 */
public final class SourceHolder {
    public Timeline timeline;
}
