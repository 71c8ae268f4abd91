package callbacks

import app.camerax.messages.InstanceManagerApi

/**
 * Tells the Dart side, through the instance manager API, of instances that are gone.
 */
class InstanceApiCallback(val api: InstanceManagerApi, val kind: Int)
