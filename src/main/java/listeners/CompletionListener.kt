/*
 * Bridges a Play services Task to a ResultCallback: a successful task sends its result to success,
 * a failed one its exception to error.
 */
package listeners

import auth.ResultCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Replies the outcome of a finished task.
 */
class CompletionListener(val callback: ResultCallback, val kind: Int) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        if (task.isSuccessful) callback.success(task.result) else callback.error(task.exception!!)
    }
}
