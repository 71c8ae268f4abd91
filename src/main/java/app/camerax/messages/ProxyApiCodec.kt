package app.camerax.messages

/**
 * The codec of the proxy APIs of a delegate.
 */
class ProxyApiCodec(val registrar: CameraPluginDelegate) : t3.n_2
