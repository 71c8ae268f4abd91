package app.camerax.messages

/**
 * The Dart side's instance manager, reached through the messenger.
 */
class InstanceManagerApi(val binaryMessenger: t3.f_2)
