/*
 * Holds the one Activity the platform channel acts on, fixed at construction.
 */
package events;

import android.app.Activity;

/**
 * The Activity side of the platform channel.
 */
public final class EventCallback {

    public final Activity activity;

    public EventCallback(Activity activity) {
        this.activity = activity;
    }
}
