/*
 * logError writes to Android's error log together with the throwable's stack trace. checkArgument
 * throws an IllegalArgumentException with no message when the condition is false.
 */
package common;

import android.util.Log;

/**
 * Error logging and argument checks.
 */
public final class Diagnostics {

    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
