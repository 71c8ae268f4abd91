package common;

import android.os.Build;

/**
 * The Android version the code runs on.
 */
public final class Platform {
    public static final int version = Build.VERSION.SDK_INT;
}
