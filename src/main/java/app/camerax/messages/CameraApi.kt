/*
 * Maps identifiers to instances in a plain HashMap. addInstance replaces any instance already
 * stored under the same identifier.
 */
package app.camerax.messages

import callbacks.InstanceApiCallback

/**
 * The instances the Dart side refers to, by identifier.
 */
class CameraApi(val finalizationListener: InstanceApiCallback) {
    val instances = HashMap<Long, Any>()

    fun addInstance(identifier: Long, instance: Any) {
        instances[identifier] = instance
    }
}
