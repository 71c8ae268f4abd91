/*
 * Static wrappers over android.util.Log at info, warning and error level, passing the tag and
 * message through unchanged.
 */
package logging;

import android.util.Log;

/**
 * Logs under a tag.
 */
public final class Logger {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
