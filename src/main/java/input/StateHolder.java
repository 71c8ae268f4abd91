/*
 * Volatile, so a write from one thread becomes visible to other threads.
 */
package input;

/**
 * Holds one value.
 */
public final class StateHolder {
    public volatile Object value;
}
