/*
 * Immutable; the number set at construction identifies this message in a pending queue.
 */
package platform;

/**
 * One settings message sent to the engine, by its number.
 */
public final class ConfigGeneration {

    public final int generation;

    public ConfigGeneration(int generation) {
        this.generation = generation;
    }
}
