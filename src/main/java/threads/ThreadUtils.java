/*
 * checkMainThread compares the calling thread's looper with the main looper, so threads with no
 * looper fail too.
 */
package threads;

import android.os.Looper;

/**
 * Thread checks.
 */
public class ThreadUtils {

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
