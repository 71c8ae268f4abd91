/*
 * Turns errors into the three-element list the Dart side reads. A FlutterError's own code, message
 * and details are used as they are.
 */
package errors

import android.util.Log

/**
 * An error as the Dart side gets it.
 */
class FlutterError(val code: String, message: String?, val details: Any?) : Throwable(message)

/**
 * Turns errors into the reply list the Dart side reads: code, message, details.
 */
object ErrorUtils {
    fun wrapError(exception: Throwable): List<Any?> =
        if (exception is FlutterError) {
            listOf(exception.code, exception.message, exception.details)
        } else {
            // For example, IllegalStateException("x") gives ["IllegalStateException",
            // "java.lang.IllegalStateException: x", "Cause: null, Stacktrace: …"].
            listOf(exception.javaClass.simpleName, exception.toString(),
                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception))
        }

    /**
     * The code is always "unknown" and the details are always null.
     */
    fun toFlutterError(exception: Exception): FlutterError =
        FlutterError("unknown", exception.message, null)
}
