package p;

/**
 * Stand-in for the Flutter engine's message reply, handed in by the engine.
 */
public interface d_2<T> {
    void k(T reply);
}
