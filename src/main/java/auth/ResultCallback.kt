/*
 * On success, the result goes in at index 0 of wrapped and that list is sent. On error,
 * ErrorUtils' list is sent instead. A null reply makes either method throw.
 */
package auth

import errors.ErrorUtils

/**
 * Replies a call's result, or its error, to the Dart side.
 */
class ResultCallback(val wrapped: MutableList<Any?>, val reply: p.d_2<Any>?, val kind: Int) {
    fun success(result: Any?) {
        wrapped.add(0, result)
        reply!!.k(wrapped)
    }

    fun error(error: Throwable) {
        reply!!.k(ErrorUtils.wrapError(error))
    }
}
