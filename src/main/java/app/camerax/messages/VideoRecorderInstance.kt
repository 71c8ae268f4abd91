package app.camerax.messages

/**
 * A video recorder made through the API.
 */
class VideoRecorderInstance(val api: VideoRecorderApi)
