/*
 * Checked, so callers of Target.handleMessage must catch or declare it.
 */
package player;

/**
 * Playback failed.
 */
public class PlaybackException extends Exception {

    public PlaybackException(String message) {
        super(message);
    }
}
