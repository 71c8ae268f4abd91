package app.dispatch;

/**
 * An event to process.
 */
public final class Event {
}
