package app.camerax.messages

/**
 * The video recorder API of a delegate.
 */
class VideoRecorderApi(val registrar: CameraPluginDelegate, val kind: Int)
