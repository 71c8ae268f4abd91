package common;

/**
 * A value that can change; currentValue() reads it now.
 */
public class ValueSource {

    /**
     * Volatile, so currentValue sees the latest write from any thread.
     */
    public volatile int value;

    public int currentValue() {
        return value;
    }
}
