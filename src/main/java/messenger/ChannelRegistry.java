/*
 * Immutable name and capacity, both fixed by the constructor; the test finds the camera id as its
 * name.
 */
package messenger;

/**
 * A named registry of a given capacity.
 */
public final class ChannelRegistry {

    public final String name;
    public final int capacity;

    public ChannelRegistry(String name, int capacity) {
        this.name = name;
        this.capacity = capacity;
    }
}
