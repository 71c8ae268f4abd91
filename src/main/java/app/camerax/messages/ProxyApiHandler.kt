package app.camerax.messages

/**
 * One proxy API of a delegate; kind names the API.
 */
class ProxyApiHandler(val registrar: CameraPluginDelegate, val kind: Int)
