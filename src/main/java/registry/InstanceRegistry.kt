/*
 * Both properties are nullable, start null, and can be reassigned since they are var.
 */
package registry

import app.camerax.messages.CameraPluginDelegate

/**
 * The instances that a delegate created, by identifier.
 */
class InstanceRegistry {
    var registrar: CameraPluginDelegate? = null
    var instances: HashMap<Long, Any>? = null
}
