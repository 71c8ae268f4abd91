package app.camerax.messages

import android.app.Activity
import androidx.lifecycle.t_2

/**
 * An Activity as a lifecycle owner.
 */
class ActivityLifecycleWrapper(val activity: Activity) : t_2
