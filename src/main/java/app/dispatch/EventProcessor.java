/*
 * Declares one callback that receives each Event to be processed.
 */
package app.dispatch;

/**
 * Processes events.
 */
public interface EventProcessor {
    void process(Event event);
}
