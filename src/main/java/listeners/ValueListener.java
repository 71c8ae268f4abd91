/*
 * Callback for a single int value, delivered through onValue.
 */
package listeners;

/**
 * Takes a value.
 */
public interface ValueListener {
    void onValue(int value);
}
