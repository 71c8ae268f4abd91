package app.camerax.messages

/**
 * What is dispatched.
 */
class DispatchPayload
