package app.camerax.messages

/**
 * Work to run on the main thread.
 */
class MainThreadTask(task: Runnable) : Runnable by task
