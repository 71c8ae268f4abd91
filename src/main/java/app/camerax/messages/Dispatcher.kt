/*
 * Appends each payload to the target's received list, with no copying or filtering.
 */
package app.camerax.messages

/**
 * Hands payloads to their targets.
 */
object Dispatcher {
    fun dispatch(target: DispatchTarget, payload: DispatchPayload) {
        target.received.add(payload)
    }
}
