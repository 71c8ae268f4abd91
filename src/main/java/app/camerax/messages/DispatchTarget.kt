/*
 * Collects dispatched payloads in an ArrayList, in the order they arrive.
 */
package app.camerax.messages

/**
 * Receives dispatched payloads, in order.
 */
class DispatchTarget {
    val received = ArrayList<DispatchPayload>()
}
